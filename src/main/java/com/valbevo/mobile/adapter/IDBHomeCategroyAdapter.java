/*
 * Backs the home-page category grid with a BaseAdapter over a list of IDBHomeCategroy. addItem
 * swaps in the list, and getView reuses rows through a holder stored in each view's tag. The icon
 * source depends on position: positions 0 to 5 load each item's remote image URL, while 6 and 7
 * use bundled drawables. The caption is always the category name.
 */
package com.valbevo.mobile.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valbevo.mobile.R;
import com.valbevo.mobile.bean.IDBHomeCategroy;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 首页分类显示适配器
 * PackageName : com.valbevo.mobile.adapter
 */
public class IDBHomeCategroyAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty, so getCount is 0 until addItem is called.
     */
    private List<IDBHomeCategroy> idbHomeCategroyList = new ArrayList<IDBHomeCategroy>();

    public IDBHomeCategroyAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so a list already on
     * screen updates only when the caller notifies or sets the adapter again.
     */
    public void addItem(List<IDBHomeCategroy> newitems) {
        this.idbHomeCategroyList = newitems;
    }

    @Override
    public int getCount() {
        return idbHomeCategroyList.size();
    }

    @Override
    public Object getItem(int position) {
        return idbHomeCategroyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH vh = null;
        // The first inflation stores the looked-up views in the tag, and recycled rows read them
        // back instead of searching again.
        if (convertView == null) {
            vh = new VH();
            convertView = LayoutInflater.from(context).inflate(R.layout.home_categroy_list_item, null);
            vh.imageView = (SimpleDraweeView) convertView.findViewById(R.id.home_categroy_iv);
            vh.textView = (TextView) convertView.findViewById(R.id.home_categroy_tv);
            convertView.setTag(vh);
        } else {
            vh = (VH) convertView.getTag();
        }
        IDBHomeCategroy idbHomeCategroy = idbHomeCategroyList.get(position);
        //分类图片地址
        if(position<=5){
            // Positions 0 to 5 take their icon from the item's image URL; the Log.d call prints
            // that URL for debugging.
            Uri uri = Uri.parse(idbHomeCategroy.getImage());
            Log.d("分类图片地址", "getView: "+idbHomeCategroy.getImage());
            vh.imageView.setImageURI(uri);
        }else {
            // Position 6 and position 7 get fixed drawables, ignoring the item's image; any
            // position above 7 sets no image, so a recycled row keeps its old picture.
            if(position==6) {
                vh.imageView.setImageResource(R.mipmap.tehuishangxin_1_sy);
            }else if(position==7){
                vh.imageView.setImageResource(R.mipmap.quanbufenlei_1_sy);
            }
        }
        vh.textView.setText(idbHomeCategroy.getGc_name());
        return convertView;
    }

    class VH {
        SimpleDraweeView imageView;
        TextView textView;
    }
}
