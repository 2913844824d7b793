/*
 * Shows home-page banner images in a list and turns each tap into navigation chosen by the
 * banner's type string. Type "1" opens goods detail with the link as the goods id. Type "2" opens
 * the more-goods screen for a category, and type "3" opens it for a brand within a class. Type "5"
 * opens an HTML page at the link, while "4" and any other type do nothing. Rows are recycled
 * through a holder kept in each view's tag.
 */
package com.valbevo.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valbevo.mobile.R;
import com.valbevo.mobile.activity.IDBGoodDetailActivity;
import com.valbevo.mobile.activity.IDBHomeMoreGoodActivity;
import com.valbevo.mobile.activity.IDBShowHtmlActivity;
import com.valbevo.mobile.bean.IDBHomeBanner;

import java.util.List;

/**
 * Description : 首页推荐商品适配器
 * PackageName : com.valbevo.mobile.adapter
 */
public class IDBHomeRecommendAdapter extends BaseAdapter{
    private Context context;
    private List<IDBHomeBanner> idbHomeBannerList;

    /**
     * Keeps the list as given; every method reads it directly, so it must not be null.
     */
    public IDBHomeRecommendAdapter(Context context, List<IDBHomeBanner> idbHomeBannerList) {
        this.context = context;
        this.idbHomeBannerList=idbHomeBannerList;
    }

    @Override
    public int getCount() {
        return idbHomeBannerList.size();
    }

    @Override
    public Object getItem(int position) {
        return idbHomeBannerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH vh = null;
        if (convertView == null) {
            vh = new VH();
            // Inflated with a null root, so the row's own layout params are not applied from a
            // parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.home_recommend_list_item, null);
            vh.simpleDraweeView = (SimpleDraweeView) convertView.findViewById(R.id.iv_commend);
            convertView.setTag(vh);
        } else {
            vh = (VH) convertView.getTag();
        }
        // Final so the click listener below acts on the banner bound at this position.
        final IDBHomeBanner idbHomeBanner=idbHomeBannerList.get(position);
        Uri uri = Uri.parse(idbHomeBanner.getImage());
        vh.simpleDraweeView.setImageURI(uri);
        // A new listener replaces the old one on each bind, so a recycled row follows its current
        // banner.
        vh.simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is compared as a string; a null type throws NullPointerException here.
                if(idbHomeBanner.getType().equals("1")){
                    Intent intent = new Intent(context, IDBGoodDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("goodsId", idbHomeBanner.getLink());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }else if(idbHomeBanner.getType().equals("2")){
                    Intent i=new Intent(context,IDBHomeMoreGoodActivity.class);
                    Bundle b = new Bundle();
                    // Category path: link is the class id, and the category name is added only
                    // when non-empty, so the screen may receive no name.
                    b.putBoolean("isCategory",true);
                    b.putString("classId", idbHomeBanner.getLink());
                    if(!TextUtils.isEmpty(idbHomeBanner.getClassName())) {
                        b.putString("className", idbHomeBanner.getClassName());
                    }
                    i.putExtras(b);
                    context.startActivity(i);

                }else if(idbHomeBanner.getType().equals("3")){
                    Intent i=new Intent(context,IDBHomeMoreGoodActivity.class);
                    Bundle b = new Bundle();
                    // Brand path: isCategory false, the class id comes from class_id and the brand
                    // id from link; the brand name is sent only when non-empty.
                    b.putBoolean("isCategory",false);
                    b.putString("classId", idbHomeBanner.getClass_id());
                    b.putString("brandId", idbHomeBanner.getLink());
                    if(!TextUtils.isEmpty(idbHomeBanner.getBrand_name())) {
                        b.putString("brandName", idbHomeBanner.getBrand_name());
                    }
                    i.putExtras(b);
                    context.startActivity(i);
                }else if(idbHomeBanner.getType().equals("4")){

                }else if(idbHomeBanner.getType().equals("5")){
                    // Type "5" passes the link under "url" to the HTML viewer activity.
                    Intent i=new Intent(context,IDBShowHtmlActivity.class);
                    i.putExtra("url",idbHomeBanner.getLink());
                    context.startActivity(i);

                }


        }
        });
        return convertView;



    }
    class VH {
        SimpleDraweeView simpleDraweeView;
    }
}
