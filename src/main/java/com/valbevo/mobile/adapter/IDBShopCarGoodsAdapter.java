/*
 * Lists single goods from a settlement in a RecyclerView, showing each one's image, name, price,
 * member price and quantity. Items come in through addAll, which appends to the held list, and
 * removeAll empties it. onCreateViewHolder inflates a row and wraps it in VH, which looks up the
 * row's views once. onBindViewHolder then fills those views from the item at that position.
 */
package com.valbevo.mobile.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valbevo.mobile.R;
import com.valbevo.mobile.bean.IDBSettlement;
import com.valbevo.mobile.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class IDBShopCarGoodsAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Owned by the adapter: addAll copies the given elements into it, so later changes to the
     * caller's list don't affect what is shown.
     */
    private List<IDBSettlement.GoodsListEntity.ValueEntity> valueEntities = new ArrayList<>();

    public IDBShopCarGoodsAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public void addAll(List<IDBSettlement.GoodsListEntity.ValueEntity> valueEntities) {
        // The old size is where the new items begin: with 4 items held and 3 added, the inserted
        // range covers positions 4 to 6.
        int lastIndex = this.valueEntities.size();
        if (this.valueEntities.addAll(valueEntities)) {
            notifyItemRangeInserted(lastIndex, valueEntities.size());
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the adapter's own list; getItemCount then returns 0 and no rows are bound.
     */
    public void removeAll() {
        valueEntities.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false gives the view the RecyclerView's layout params without
        // attaching it, since the RecyclerView attaches it itself.
        View view = layoutInflater.inflate(R.layout.sett_goods_list_item, parent, false);
        VH vh = new VH(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IDBSettlement.GoodsListEntity.ValueEntity valueEntity = valueEntities.get(position);
        // The cast holds because onCreateViewHolder only ever returns VH instances.
        VH vh = (VH) holder;
        Uri goodsImage = Uri.parse(valueEntity.getGoods_image());
        vh.simpleDraweeView.setImageURI(goodsImage);
        vh.shopcar_goods_name.setText(StringUtil.ToDBC(valueEntity.getGoods_name()));
        // Price values are joined to their labels as they are, with no number formatting.
        vh.shopcar_goods_price.setText("¥" + valueEntity.getGoods_price());
        vh.shopcar_goods_menber_price.setText("会员价¥" + valueEntity.getGoods_vip_price());
        vh.shopcar_goods_num.setText("x" + valueEntity.getGoods_num());
    }

    @Override
    public int getItemCount() {
        return valueEntities.size();
    }

    /**
     * Looks up every view once when the row is created, so binding a recycled row needs no
     * findViewById calls.
     */
    private class VH extends RecyclerView.ViewHolder {
        TextView shopcar_goods_name, goods_price, shopcar_goods_price, shopcar_goods_menber_price, shopcar_goods_specs, shopcar_goods_num;
        LinearLayout list_item_view;
        SimpleDraweeView simpleDraweeView;

        public VH(View v) {
            super(v);
            shopcar_goods_name = (TextView) v.findViewById(R.id.shopcar_goods_name);
            simpleDraweeView = (SimpleDraweeView) v.findViewById(R.id.shopcar_goods_iv);
            shopcar_goods_specs = (TextView) v.findViewById(R.id.shopcar_goods_specs);
            shopcar_goods_price = (TextView) v.findViewById(R.id.shopcar_goods_price);
            goods_price = (TextView) v.findViewById(R.id.goods_price);
            shopcar_goods_menber_price = (TextView) v.findViewById(R.id.shopcar_goods_menber_price);
            shopcar_goods_num = (TextView) v.findViewById(R.id.shopcar_goods_num);
            list_item_view = (LinearLayout) v.findViewById(R.id.list_item_view);
        }
    }
}
