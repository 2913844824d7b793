/*
 * Adapter for the goods section of order details, where each row is one GoodsEntity. A row shows
 * the entity's title, a "共N件" count and a GridView of item thumbnails. Each row gets a new nested
 * OrderDetailsGoodsAdapter over that entity's value list, which caps the grid at three images. The
 * outer row shows iv_more when there are more than three. Both levels reuse recycled views through
 * view holders kept in the view tag.
 */
package com.valbevo.mobile.activity;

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
import com.valbevo.mobile.bean.IDBOrderDetails;

import java.util.ArrayList;
import java.util.List;

public class IDBOrderDetailsGoodsAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts as an empty list so getCount returns 0 before addItem is called.
     */
    private List<IDBOrderDetails.GoodsEntity> goodsEntities = new ArrayList<>();

    public IDBOrderDetailsGoodsAdapter(Context context) {
        this.context = context;
    }

    public void addItem(List<IDBOrderDetails.GoodsEntity> goodsEntities) {
        // Replaces the held list reference rather than appending to it, then asks the list view to
        // redraw.
        this.goodsEntities = goodsEntities;
        notifyDataSetChanged();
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
    public View getView(int position, View v, ViewGroup parent) {
        VH vh;
        // A recycled row already carries its holder in the tag, so inflating and view lookups
        // happen only for new rows.
        if (v == null) {
            vh = new VH();
            v = LayoutInflater.from(context).inflate(R.layout.settlement_list_item, null);
            vh.deliver_name = (TextView) v.findViewById(R.id.deliver_name);
            vh.goods_gv = (GridView) v.findViewById(R.id.goods_gv);
            vh.goods_num = (TextView) v.findViewById(R.id.goods_num);
            vh.iv_more = (ImageView) v.findViewById(R.id.iv_more);
            v.setTag(vh);
        } else {
            vh = (VH) v.getTag();
        }
        // Example: an entity with 5 values shows "共5件", three thumbnails and the more icon. With 3
        // values the count reads "共3件" and the icon is hidden.
        if (goodsEntities.get(position).getValue().size() > 3) {
            vh.iv_more.setVisibility(View.VISIBLE);
        } else {
            vh.iv_more.setVisibility(View.GONE);
        }
        vh.deliver_name.setText(goodsEntities.get(position).getTitle());
        vh.goods_num.setText("共" + goodsEntities.get(position).getValue().size() + "件");
        // A new grid adapter is made on every bind, so a recycled row does not keep the previous
        // row's images.
        OrderDetailsGoodsAdapter orderDetailsGoodsAdapter = new OrderDetailsGoodsAdapter(goodsEntities.get(position).getValue());
        vh.goods_gv.setAdapter(orderDetailsGoodsAdapter);
        return v;
    }

    class VH {
        TextView deliver_name;
        TextView goods_num;
        ImageView iv_more;
        GridView goods_gv;
    }

    /**
     * Feeds one entity's value list to the row's grid and shows at most the first three items.
     */
    class OrderDetailsGoodsAdapter extends BaseAdapter {

        private List<IDBOrderDetails.GoodsEntity.ValueEntity> valueEntities;

        public OrderDetailsGoodsAdapter(List<IDBOrderDetails.GoodsEntity.ValueEntity> valueEntities) {
            this.valueEntities = valueEntities;
        }

        @Override
        public int getCount() {
            int count;
            // Caps the count at 3, the same limit the outer getView uses in its size() > 3 check
            // to show the more icon.
            if (valueEntities.size() > 3) {
                count = 3;
            } else {
                count = valueEntities.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return valueEntities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            // VH here is the holder nested in this class, which holds only the image view, not the
            // outer row holder.
            VH vh;
            if (v == null) {
                vh = new VH();
                v = LayoutInflater.from(context).inflate(R.layout.settlement_goods_list_item, null);
                vh.goodsImage = (SimpleDraweeView) v.findViewById(R.id.goods_imag);
                v.setTag(vh);
            } else {
                vh = (VH) v.getTag();
            }
            // Each thumbnail loads from the item's goods_image string, parsed as a URI.
            Uri uri = Uri.parse(valueEntities.get(position).getGoods_image());
            vh.goodsImage.setImageURI(uri);
            return v;
        }

        class VH {
            SimpleDraweeView goodsImage;
        }
    }
}
