// Stand-in for PhotoView (uk.co.senab.photoview.PhotoView), whose served 1.2.4 lacks onOutsidePhotoTap: shows its image and reports taps on it and outside it.
package uk.co.senab.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * An ImageView fitted to its bounds (no zoom). A tap inside the shown image calls
 * onPhotoTap with its position as fractions of the image, a tap beside it onOutsidePhotoTap.
 * performClick without a touch counts as a tap in the middle of the view.
 */
public class PhotoView extends ImageView {

    private PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener;
    private float downX;
    private float downY;
    private float tapX = -1;
    private float tapY = -1;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        setClickable(true);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        onPhotoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                tapX = event.getX();
                tapY = event.getY();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        float x = tapX >= 0 ? tapX : getWidth() / 2f;
        float y = tapY >= 0 ? tapY : getHeight() / 2f;
        tapX = -1;
        tapY = -1;
        if (onPhotoTapListener != null) {
            RectF shown = getDisplayRect();
            if (shown != null && shown.width() > 0 && shown.height() > 0 && shown.contains(x, y)) {
                onPhotoTapListener.onPhotoTap(this, (x - shown.left) / shown.width(), (y - shown.top) / shown.height());
            } else {
                onPhotoTapListener.onOutsidePhotoTap();
            }
            return true;
        }
        return handled;
    }

    private RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        RectF rect = width > 0 && height > 0
                ? new RectF(0, 0, width, height)
                : new RectF(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (width > 0 && height > 0) {
            getImageMatrix().mapRect(rect);
        }
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }
}
