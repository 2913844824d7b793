// Stand-in for PhotoView's PhotoViewAttacher (uk.co.senab.photoview), whose served 1.2.4 lacks onOutsidePhotoTap: only its tap listener interface.
package uk.co.senab.photoview;

import android.view.View;

public class PhotoViewAttacher {

    public interface OnPhotoTapListener {
        /**
         * A tap on the image; x and y are fractions (0 to 1) of the image's width and height.
         */
        void onPhotoTap(View view, float x, float y);

        /**
         * A tap on the view outside the image.
         */
        void onOutsidePhotoTap();
    }
}
