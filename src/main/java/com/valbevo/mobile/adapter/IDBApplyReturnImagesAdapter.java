package com.valbevo.mobile.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valbevo.mobile.R;

import java.util.ArrayList;

public class IDBApplyReturnImagesAdapter extends BaseAdapter{
    private Context context;
    private ArrayList<String> imageList = new ArrayList<>();

    public IDBApplyReturnImagesAdapter(Context context) {
        this.context = context;
    }

    /**
     * The caller's list is kept as given, not copied, so later changes to it show up on the next
     * redraw.
     */
    public void addImageS(ArrayList<String> imageList){
        this.imageList = imageList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public Object getItem(int i) {
        return imageList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        VH vh;
        // A new row is inflated and tagged with its holder only when no recycled view is offered.
        // Otherwise the stored holder is reused.
        if (view == null){
            vh = new VH();
            view = LayoutInflater.from(context).inflate(R.layout.image_list_item,null);
            vh.goods_iv = (SimpleDraweeView) view.findViewById(R.id.goods_iv);
            view.setTag(vh);
        }else{
            vh = (VH) view.getTag();
        }
        if (imageList.get(i).equals("addImagePath")){
            vh.goods_iv.setImageResource(R.mipmap.tianjia_sqtk);
        }else {
            Uri uri = Uri.parse("file://"+imageList.get(i));
            Log.d("getView", "getView: "+imageList.get(i));
            vh.goods_iv.setImageURI(uri);
        }

        return view;
    }
    class VH{
        SimpleDraweeView goods_iv;
    }

}
