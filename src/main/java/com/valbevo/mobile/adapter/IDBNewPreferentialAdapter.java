/*
 * Feeds a RecyclerView with new and discounted goods, each cell showing images, name, price and
 * member price. Tapping a cell opens IDBGoodDetailActivity with the good's id. The list can be
 * replaced with addItem, extended with addAll, or emptied with removeAll, and all three work on
 * the same field. The cell reuses the home category grid item layout.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valbevo.mobile.R;
import com.valbevo.mobile.activity.IDBGoodDetailActivity;
import com.valbevo.mobile.bean.IDBNewPreferential;

import java.util.ArrayList;
import java.util.List;

/**
 * @function 新品特惠商品列表的adapter
 */
public class IDBNewPreferentialAdapter extends RecyclerView.Adapter {

    private List<IDBNewPreferential> idbNewPreferentials = new ArrayList<>();
    private Context context;
    private LayoutInflater layoutInflater;

    public IDBNewPreferentialAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Appends to the current list and notifies the inserted range, e.g. 10 existing plus 5 new
     * gives a start of 10 and a count of 5. A full data-set change is then notified as well.
     */
    public void addAll(List<IDBNewPreferential> idbNewPreferentials) {
        int lastIndex = this.idbNewPreferentials.size();
        if (this.idbNewPreferentials.addAll(idbNewPreferentials)) {
            notifyItemRangeInserted(lastIndex, idbNewPreferentials.size());
        }
        notifyDataSetChanged();
    }

    /**
     * Stores the caller's list as is, so later addAll or removeAll calls change that same list
     * object.
     */
    public void addItem(List<IDBNewPreferential> idbNewPreferentials) {
        this.idbNewPreferentials = idbNewPreferentials;
        notifyDataSetChanged();
    }

    /**
     * Clears the list object in place; if it came from addItem, the caller's list is emptied too.
     */
    public void removeAll() {
        idbNewPreferentials.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(layoutInflater.inflate(R.layout.home_categroy_good_gv_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final IDBNewPreferential idbNewPreferential = idbNewPreferentials.get(position);
        VH vh = (VH) holder;
        Uri goodsImage = Uri.parse(idbNewPreferential.getGoods_image());
        Uri goodsProduction = Uri.parse(idbNewPreferential.getOrigin_image());
        vh.good_img.setImageURI(goodsImage);
        vh.good_production.setImageURI(goodsProduction);
        vh.good_content.setText(idbNewPreferential.getGoods_name());
        vh.good_sales_price.setText("￥" + idbNewPreferential.getGoods_price());
        vh.good_member_price.setText("会员价￥" + idbNewPreferential.getGoods_vip_price());
        // The click listener is set on the cell's root layout on each bind and captures this
        // position's good, so a recycled cell opens the good it now shows.
        vh.good_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, IDBGoodDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("goodsId", idbNewPreferential.getGoods_id());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return idbNewPreferentials.size();
    }

    /**
     * Looks up the cell's views once, when the holder is created, so binding only sets data. The
     * ids must exist in the shared grid item layout, which includes good_layout.
     */
    private class VH extends RecyclerView.ViewHolder {
        RelativeLayout good_layout;
        SimpleDraweeView good_img;
        SimpleDraweeView good_production;
        TextView good_content;
        TextView good_sales_price;
        TextView good_member_price;

        public VH(View v) {
            super(v);
            good_layout = (RelativeLayout) v.findViewById(R.id.good_layout);
            good_img = (SimpleDraweeView) v.findViewById(R.id.home_recommend_good_img);
            good_production = (SimpleDraweeView) v.findViewById(R.id.home_recommend_good_iv_production);
            good_content = (TextView) v.findViewById(R.id.home_recommend_good_tv_name);
            good_sales_price = (TextView) v.findViewById(R.id.home_recommend_good_sales_price);
            good_member_price = (TextView) v.findViewById(R.id.home_recommend_good_member_price);
        }
    }
}
