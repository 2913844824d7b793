/*
 * Shows one row per goods group in a settlement, with the group's title, its total count, a "more"
 * icon, and a nested grid of product images. addItem swaps in a new list and refreshes. getView
 * binds each row and gives its grid a fresh SettlementGoodsAdapter over that group's goods. The
 * inner adapter reads the outer one's context to inflate its cells and shows at most three images.
 */
package com.valbevo.mobile.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valbevo.mobile.R;
import com.valbevo.mobile.bean.IDBSettlement;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单列表项
 */
public class IDBSettlementGoodsAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount returns 0 until addItem is called; after that it holds the caller's
     * own list, so later edits to that list show on the next refresh.
     */
    private List<IDBSettlement.GoodsListEntity> goodsListEntities = new ArrayList<>();
    private Context context;

    public IDBSettlementGoodsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole list rather than appending to it; passing null would make the next
     * getCount throw a NullPointerException.
     */
    public void addItem(List<IDBSettlement.GoodsListEntity> goodsListEntities) {
        this.goodsListEntities = goodsListEntities;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return goodsListEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsListEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Stored in each row's tag so a recycled row reuses its looked-up views instead of calling
     * findViewById again.
     */
    class VH {
        TextView deliver_name;
        GridView goods_gv;
        TextView goods_num;
        ImageView iv_more;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH vh = null;
        if (convertView == null) {
            vh = new VH();
            convertView = LayoutInflater.from(context).inflate(R.layout.settlement_list_item, null);
            vh.deliver_name = (TextView) convertView.findViewById(R.id.deliver_name);
            vh.goods_gv = (GridView) convertView.findViewById(R.id.goods_gv);
            vh.goods_num = (TextView) convertView.findViewById(R.id.goods_num);
            vh.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
            convertView.setTag(vh);
        } else {
            vh = (VH) convertView.getTag();
        }
        // The nested grid shows at most three cells, so the icon appears only when some goods are
        // hidden: a group of 5 shows it, and a group of exactly 3 hides it.
        if (goodsListEntities.get(position).getValue().size() > 3) {
            vh.iv_more.setVisibility(View.VISIBLE);
        } else {
            vh.iv_more.setVisibility(View.GONE);
        }
        vh.deliver_name.setText(goodsListEntities.get(position).getTitle());
        // Counts the whole group, not just the cells shown: a group of 5 reads "共5件" even though
        // only 3 images appear.
        vh.goods_num.setText("共" + goodsListEntities.get(position).getValue().size() + "件");
        // A new adapter is built on every bind, so a recycled row's grid never keeps the images of
        // the group it showed before.
        SettlementGoodsAdapter settlementGoodsAdapter = new SettlementGoodsAdapter(goodsListEntities.get(position).getValue());
        vh.goods_gv.setAdapter(settlementGoodsAdapter);
        return convertView;
    }

    /**
     * 商品
     */
    class SettlementGoodsAdapter extends BaseAdapter {

        private List<IDBSettlement.GoodsListEntity.ValueEntity> valueEntities;

        public SettlementGoodsAdapter(List<IDBSettlement.GoodsListEntity.ValueEntity> valueEntities) {
            this.valueEntities = valueEntities;
        }

        @Override
        public int getCount() {
            // Caps the grid at three cells, so getView's position stays below three and below the
            // list size: 5 goods give 3 cells, and 2 goods give 2.
            return valueEntities.size() > 3 ? 3 : valueEntities.size();
        }

        @Override
        public Object getItem(int position) {
            return valueEntities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        class VH {
            SimpleDraweeView goodsImage;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VH vh = null;
            if (convertView == null) {
                vh = new VH();
                // The nested adapter holds no context of its own, so it borrows the outer
                // adapter's context.
                convertView = LayoutInflater.from(IDBSettlementGoodsAdapter.this.context).inflate(R.layout.settlement_goods_list_item, null);
                vh.goodsImage = (SimpleDraweeView) convertView.findViewById(R.id.goods_imag);
                convertView.setTag(vh);
            } else {
                vh = (VH) convertView.getTag();
            }

            Uri uri = Uri.parse(valueEntities.get(position).getGoods_image());
            vh.goodsImage.setImageURI(uri);
            return convertView;
        }
    }
}
