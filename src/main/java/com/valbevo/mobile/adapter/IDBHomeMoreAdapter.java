/*
 * Shows a paged list of goods in a RecyclerView. addAll appends a page, refreshItem replaces the
 * whole list and removeAll empties it. Each bound cell shows the good's image, origin image, name,
 * price and member price, and tapping the image opens the goods detail screen. The list reference
 * is shared with whatever list refreshItem last received.
 */
package com.valbevo.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valbevo.mobile.R;
import com.valbevo.mobile.activity.IDBGoodDetailActivity;
import com.valbevo.mobile.bean.IDBHomeMoreGoods;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多商品显示适配器
 */
public class IDBHomeMoreAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty, so addAll can append to it before any refreshItem call.
     */
    private List<IDBHomeMoreGoods> idbHomeMoreGoodses = new ArrayList<IDBHomeMoreGoods>();
    private Context c;
    private LayoutInflater layoutInflater;
    public IDBHomeMoreAdapter(Context context) {
        this.c = context;
        this.layoutInflater = LayoutInflater.from(context);
    }
    /**
     * 加载更多
     * @param addlist
     */
    public void addAll(List<IDBHomeMoreGoods> addlist) {
        // Records where the new page starts: with 10 items held and 5 appended, the insert is
        // announced as range (10, 5).
        int lastIndex = this.idbHomeMoreGoodses.size();
        // ArrayList.addAll returns false for an empty page, so no range insert is announced then;
        // a null page throws NullPointerException.
        if (this.idbHomeMoreGoodses.addAll(addlist)) {
            notifyItemRangeInserted(lastIndex, addlist.size());
        }
        // A full data-set change is signalled as well, so every row is rebound whether or not the
        // range insert fired.
        notifyDataSetChanged();
    }
    /**
     * 刷新数据
     * @param newItemList
     */
    public void refreshItem(List<IDBHomeMoreGoods> newItemList) {
        // Keeps the caller's list itself, so a later addAll or removeAll changes that same list.
        this.idbHomeMoreGoodses = newItemList;
        notifyDataSetChanged();
    }

    public void removeAll() {
        // Clears the current list in place, which also empties the caller's list if it came from
        // refreshItem.
        idbHomeMoreGoodses.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the grid-cell layout of the home recommendation grid, so both screens share the
        // same view ids.
        return new VH(layoutInflater.inflate(R.layout.home_categroy_good_gv_list_item,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Final so the click listener keeps this cell's good.
        final IDBHomeMoreGoods idbHomeMoreGoods =idbHomeMoreGoodses.get(position);
        VH vh=(VH)holder;
        Uri goodsImage = Uri.parse(idbHomeMoreGoods.getGoods_image());
        // The origin image comes from getOrigin_image, the counterpart of getOriginimage in the
        // home grid's entity.
        Uri goodsProduction = Uri.parse(idbHomeMoreGoods.getOrigin_image());
        vh.good_img.setImageURI(goodsImage);
        vh.good_production.setImageURI(goodsProduction);
        vh.good_content.setText(idbHomeMoreGoods.getGoods_name());
        vh.good_sales_price.setText("￥" + idbHomeMoreGoods.getGoods_price());
        // "会员价" is the member-price label shown before the amount.
        vh.good_member_price.setText("会员价￥" + idbHomeMoreGoods.getGoods_vip_price());

        // A new listener is set on each bind, so a recycled cell always opens the good it
        // currently shows.
        vh.good_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(c, IDBGoodDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("goodsId", idbHomeMoreGoods.getGoods_id());
                intent.putExtras(bundle);
                c.startActivity(intent);
            }
        });

    }


    @Override
    public int getItemCount() {
        return idbHomeMoreGoodses.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        SimpleDraweeView good_img;
        SimpleDraweeView good_production;
        TextView good_content;
        TextView good_sales_price;
        TextView good_member_price;


        public VH(View v) {
            super(v);
            good_img = (SimpleDraweeView) v.findViewById(R.id.home_recommend_good_img);
            good_production = (SimpleDraweeView) v.findViewById(R.id.home_recommend_good_iv_production);
            good_content = (TextView) v.findViewById(R.id.home_recommend_good_tv_name);
            good_sales_price = (TextView) v.findViewById(R.id.home_recommend_good_sales_price);
            good_member_price = (TextView) v.findViewById(R.id.home_recommend_good_member_price);
        }
    }
}
