/*
 * Feeds a ListView with the goods of one service order; each row shows the goods name, its spec
 * text and its quantity. Callers hand over the whole list through addItem, which swaps it in and
 * triggers a redraw. getView then reads that list by position and reuses row views through a VH
 * holder kept in the view tag.
 */
package com.valbevo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.bean.IDBServiceOrderDetails;
import com.valbevo.mobile.config.IDBGoodsSpecs;

import java.util.ArrayList;
import java.util.List;

public class IDBServiceGoodsAdapter extends BaseAdapter{
    public IDBServiceGoodsAdapter(Context context) {
        this.context = context;
    }

    private Context context;
    private List<IDBServiceOrderDetails.GoodsEntity> goodsEntities = new ArrayList<>();

    /**
     * Keeps the caller's list itself rather than a copy, so the caller's later edits show after
     * the next notify. The argument must not be null, because getCount calls size() on it.
     */
    public void addItem(List<IDBServiceOrderDetails.GoodsEntity> goodsEntities) {
        this.goodsEntities = goodsEntities;
        notifyDataSetChanged();
    }

    /**
     * Holds the three looked-up TextViews so a recycled row skips findViewById.
     */
    class VH {
        TextView goods_name,goods_specs,goods_num;
    }

    @Override
    public int getCount() {
        return goodsEntities.size();
    }

    @Override
    public Object getItem(int position) {

        return goodsEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH vh;
        if (convertView == null) {
            vh = new VH();
            convertView = LayoutInflater.from(context).inflate(R.layout.service_details_goods_list_item , null);
            vh.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
            vh.goods_specs = (TextView) convertView.findViewById(R.id.goods_specs);
            vh.goods_num = (TextView) convertView.findViewById(R.id.goods_num);
            convertView.setTag(vh);
        } else {
            vh = (VH) convertView.getTag();
        }
        // When there is no spec the spec row is hidden with GONE, so it takes no space. It is made
        // visible again here because a recycled row may have been hidden before.
        if(goodsEntities.get(position).getGoods_spec() != null){
            vh.goods_specs.setVisibility(View.VISIBLE);
            if(IDBGoodsSpecs.getIdbGoodsSpecsNames(goodsEntities.get(position).getGoods_spec()).size() == 1){
                String GoodsSpecsName2 = IDBGoodsSpecs.getIdbGoodsSpecsNames(goodsEntities.get(position).getGoods_spec()).get(0).getGoodsSpecsName();
                vh.goods_specs.setText(GoodsSpecsName2);
            }
            else if(IDBGoodsSpecs.getIdbGoodsSpecsNames(goodsEntities.get(position).getGoods_spec()).size() == 2){
                String GoodsSpecsName2 = IDBGoodsSpecs.getIdbGoodsSpecsNames(goodsEntities.get(position).getGoods_spec()).get(0).getGoodsSpecsName();
                String GoodsSpecsName1 = IDBGoodsSpecs.getIdbGoodsSpecsNames(goodsEntities.get(position).getGoods_spec()).get(1).getGoodsSpecsName();
                vh.goods_specs.setText(GoodsSpecsName1 + ";" + GoodsSpecsName2);
            }
        }else{
            vh.goods_specs.setVisibility(View.GONE);
        }
        vh.goods_name.setText(goodsEntities.get(position).getGoods_name());
        // The quantity is prefixed with x, so 3 shows as x3.
        vh.goods_num.setText("x" + goodsEntities.get(position).getGoods_num());
        return convertView;
    }
}
