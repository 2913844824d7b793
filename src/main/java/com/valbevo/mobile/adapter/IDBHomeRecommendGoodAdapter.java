/*
 * Shows the home page as a list of product categories, each row holding a title, a "more" button
 * and a grid of that category's goods. The outer adapter binds one category per row and gives each
 * row view its own HomeCategroyGoodGvAdapter, which is re-pointed at the current category's goods
 * on every bind. Tapping "more" opens IDBHomeMoreGoodActivity with the category id and name.
 * Tapping a grid cell opens IDBGoodDetailActivity with that good's id. The nested adapter reads
 * context from the outer instance.
 */
package com.valbevo.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valbevo.mobile.R;
import com.valbevo.mobile.activity.IDBGoodDetailActivity;
import com.valbevo.mobile.activity.IDBHomeMoreGoodActivity;
import com.valbevo.mobile.bean.IDBHomeRecommendGood;
import com.valbevo.mobile.config.IDBStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * @function 主页分类列表商品的adapter
 */
public class IDBHomeRecommendGoodAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount returns 0 before addItem is called; addItem replaces this reference
     * with the caller's list rather than copying it.
     */
    private List<IDBHomeRecommendGood> idbHomeRecommendGoods = new ArrayList<>();
    private Context context;

    public IDBHomeRecommendGoodAdapter(Context context) {
        this.context = context;
    }

    /**
     * Swaps in a whole new category list and redraws; it does not append, so calling it twice
     * keeps only the second list.
     */
    public void addItem(List<IDBHomeRecommendGood> idbHomeRecommendGoods) {
        this.idbHomeRecommendGoods = idbHomeRecommendGoods;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return idbHomeRecommendGoods.size();
    }

    @Override
    public Object getItem(int position) {
        return idbHomeRecommendGoods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflation and view lookups happen only when no recycled view is passed in; text, grid data
     * and both click listeners are set again on every call, so a reused row never shows the
     * previous category.
     */
    @Override
    public View getView(int position, View v, ViewGroup parent) {
        VH vh;
        final IDBHomeRecommendGood idbHomeRecommendGood = idbHomeRecommendGoods.get(position);
        if (v == null) {
            vh = new VH();
            v = LayoutInflater.from(context).inflate(R.layout.home_recommend_good_list_item, parent, false);
            vh.categroy_name_tv = (TextView) v.findViewById(R.id.home_recommend_good_tv);
            vh.home_recommend_gv = (GridView) v.findViewById(R.id.home_recommend_gv);
            vh.btn_more = (TextView) v.findViewById(R.id.btn_more);
            // The grid adapter is built once per row view with the goods of whichever category
            // first filled it; the updateData call below is what keeps it in step after the row is
            // recycled.
            vh.homeCategroyGoodGvAdapter = new HomeCategroyGoodGvAdapter(idbHomeRecommendGood.getGoods());
            vh.home_recommend_gv.setAdapter(vh.homeCategroyGoodGvAdapter);
            v.setTag(vh);
        } else {
            vh = (VH) v.getTag();
        }

        // setCompoundDrawables draws the drawable with the bounds it already has, so the drawable
        // returned for this gc_id must have its bounds set or it will not show.
        vh.categroy_name_tv.setCompoundDrawables(IDBStatus.getName(context, idbHomeRecommendGood.getGc_id()), null, null, null);
        vh.categroy_name_tv.setText(idbHomeRecommendGood.getGc_name());
        // Re-points the row's grid at this category's goods and calls notifyDataSetChanged, e.g. a
        // recycled row that showed 6 goods now shows this category's 4.
        vh.homeCategroyGoodGvAdapter.updateData(idbHomeRecommendGood.getGoods());
        // The category travels on the button's tag, and the listener reads it back from the
        // clicked view instead of the enclosing variable.
        vh.btn_more.setTag(idbHomeRecommendGood);
        vh.btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IDBHomeRecommendGood idbHomeRecommendGood = (IDBHomeRecommendGood) v.getTag();
                Intent i = new Intent(context, IDBHomeMoreGoodActivity.class);
                Bundle b = new Bundle();
                b.putBoolean("isCategory",true);
                b.putString("classId", idbHomeRecommendGood.getGc_id());
                b.putString("className", idbHomeRecommendGood.getGc_name());
                i.putExtras(b);
                context.startActivity(i);
            }
        });
        vh.home_recommend_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The good is fetched from the grid's own adapter at the tapped position, so it
                // matches what the cell currently shows after updateData.
                IDBHomeRecommendGood.GoodsEntity goodsInfo = (IDBHomeRecommendGood.GoodsEntity) parent.getAdapter().getItem(position);
                Intent i = new Intent(context, IDBGoodDetailActivity.class);
                Bundle b = new Bundle();
                b.putString("goodsId", goodsInfo.getGoods_id());
                i.putExtras(b);
                context.startActivity(i);
            }
        });
        return v;
    }

    class VH {
        TextView categroy_name_tv;
        GridView home_recommend_gv;
        TextView btn_more;
        HomeCategroyGoodGvAdapter homeCategroyGoodGvAdapter;
    }

    /**
     * Grid adapter for one category's goods; it holds a list reference given by the outer row and
     * never copies it.
     */
    class HomeCategroyGoodGvAdapter extends BaseAdapter {
        private List<IDBHomeRecommendGood.GoodsEntity> goodsList;

        /**
         * Replaces the list reference and redraws the grid; a null list would fail in getCount.
         */
        public void updateData(List<IDBHomeRecommendGood.GoodsEntity> goodsList) {
            this.goodsList = goodsList;
            notifyDataSetChanged();
        }

        public HomeCategroyGoodGvAdapter(List<IDBHomeRecommendGood.GoodsEntity> goodsList) {
            this.goodsList = goodsList;
        }

        @Override
        public int getCount() {
            return goodsList.size();
        }

        @Override
        public Object getItem(int position) {
            return goodsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            GoodVH goodVH;
            if (v == null) {
                goodVH = new GoodVH();
                v = LayoutInflater.from(context).inflate(R.layout.home_categroy_good_gv_list_item, parent, false);
                goodVH.good_img = (SimpleDraweeView) v.findViewById(R.id.home_recommend_good_img);
                goodVH.good_production = (SimpleDraweeView) v.findViewById(R.id.home_recommend_good_iv_production);
                goodVH.good_content = (TextView) v.findViewById(R.id.home_recommend_good_tv_name);
                goodVH.good_sales_price = (TextView) v.findViewById(R.id.home_recommend_good_sales_price);
                goodVH.good_member_price = (TextView) v.findViewById(R.id.home_recommend_good_member_price);
                v.setTag(goodVH);
            } else {
                goodVH = (GoodVH) v.getTag();
            }
            IDBHomeRecommendGood.GoodsEntity goodsInfo = goodsList.get(position);
            // Both the main image and the second small image are loaded by URI through the drawee
            // views, which fetch them asynchronously.
            Uri goodsImage = Uri.parse(goodsInfo.getGoods_image());
            Uri goodsProduction = Uri.parse(goodsInfo.getOriginimage());
            goodVH.good_img.setImageURI(goodsImage);
            goodVH.good_production.setImageURI(goodsProduction);
            goodVH.good_content.setText(goodsInfo.getGoods_name());
            // Prices are shown as received, only with a currency sign prefixed, e.g. "12.50"
            // becomes "￥12.50" and the member line "会员价￥" plus the VIP price.
            goodVH.good_sales_price.setText("￥" + goodsInfo.getGoods_price());
            goodVH.good_member_price.setText("会员价￥" + goodsInfo.getGoods_vip_price());
            return v;
        }
    }

    class GoodVH {
        SimpleDraweeView good_img;
        SimpleDraweeView good_production;
        TextView good_content;
        TextView good_sales_price;
        TextView good_member_price;
    }


}
