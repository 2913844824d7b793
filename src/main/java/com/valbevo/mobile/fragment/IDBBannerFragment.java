/*
 * Shows one image from a list of image URLs in a Fresco SimpleDraweeView and, on tap, opens
 * IDBPhotoShowActivity with the whole list and this image's index. setBannerImage must run before
 * objectLogic, because objectLogic reads imageList at position.
 */
package com.valbevo.mobile.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valbevo.mobile.R;
import com.valbevo.mobile.activity.IDBPhotoShowActivity;
import com.valbevo.mobile.base.IDBBaseFragment;

import java.util.ArrayList;

public class IDBBannerFragment extends IDBBaseFragment{

    private SimpleDraweeView imageView;
    private int position;
    private ArrayList<String> imageList;

    /**
     * Keeps the caller's list reference rather than a copy, and that same list is later put into
     * the launch intent. position must be a valid index into it.
     */
    public void setBannerImage(int position, ArrayList<String> imageList){
        this.position = position;
        this.imageList = imageList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home_banner, null);
        return v;
    }

    @Override
    public void initView(View v) {
        imageView = (SimpleDraweeView) v.findViewById(R.id.banner_iv);
    }

    @Override
    public void initTitle(View v) {

    }

    @Override
    public void objectLogic() {
        // This throws if imageList was never set or position is outside 0 to size-1.
        Uri uri = Uri.parse(imageList.get(position));
        imageView.setImageURI(uri);
    }

    @Override
    public void initEvents() {
        // The fragment itself is the listener, so OnClickEvents tells this view apart from others
        // by identity.
        imageView.setOnClickListener(this);
    }

    @Override
    public void OnClickEvents(View v) {
        if(v == imageView){
            Intent intent = new Intent(mActThis, IDBPhotoShowActivity.class);
            // The extra keys "position" and "imageList" are the contract with
            // IDBPhotoShowActivity.
            intent.putExtra("position",position);
            intent.putStringArrayListExtra("imageList",imageList);
            startActivity(intent);
        }
    }

    @Override
    public String getFragmentName() {
        return null;
    }
}
