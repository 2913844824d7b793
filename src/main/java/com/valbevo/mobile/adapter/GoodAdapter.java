/*
 * Adapter for the goods rows of an order. createItemView inflates the order_goods_item layout. The
 * ViewMore holder looks up six child views in setupViewItem. fillViewItem casts each item to
 * IDBOrderList.GoodsEntity and writes its name, spec, price, member price, quantity and image.
 * setupViewItem must run before fillViewItem, because fillViewItem writes to the fields that
 * setupViewItem assigns.
 */
package com.valbevo.mobile.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valbevo.mobile.R;
import com.valbevo.mobile.bean.IDBOrderList;

class GoodAdapter extends VHAdapter {

    public GoodAdapter(Activity c) {
        super(c);
    }

    @Override
    protected View createItemView(int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.order_goods_item,null);
        return view;
    }

    @Override
    protected VH createViewHolder(int position) {
        return new ViewMore();
    }

    class ViewMore extends VH{
        private SimpleDraweeView order_goods_iv;
        private TextView order_goods_name;
        private TextView order_goods_specs;
        private TextView order_goods_price;
        private TextView order_goods_menber_price;
        private TextView order_goods_num;

        @Override
        public void setupViewItem(View view, int postion) {
            // When no view is passed in, a new layout is inflated here. It is used only for the
            // lookups below.
            if (view == null){
                view  = LayoutInflater.from(mContext).inflate(R.layout.order_goods_item,null);
            }
            order_goods_iv = (SimpleDraweeView) view.findViewById(R.id.order_goods_iv);
            order_goods_name = (TextView) view.findViewById(R.id.order_goods_name);
            order_goods_specs = (TextView) view.findViewById(R.id.order_goods_specs);
            order_goods_price = (TextView) view.findViewById(R.id.order_goods_price);
            order_goods_menber_price = (TextView) view.findViewById(R.id.order_goods_menber_price);
            order_goods_num = (TextView) view.findViewById(R.id.order_goods_num);

        }

        @Override
        public void fillViewItem(Object obj, int postion) {
            // A null item returns without touching the views, so the row keeps the texts and image
            // it had before.
            if (obj != null){
                IDBOrderList.GoodsEntity goodsEntity = (IDBOrderList.GoodsEntity) obj;
                order_goods_name.setText(goodsEntity.getGoods_name());
                // When the spec is null the text view is cleared, so a reused row does not keep
                // whatever spec it showed before.
                if (goodsEntity.getGoods_spec() != null){
                    order_goods_specs.setText(goodsEntity.getGoods_spec().toString());
                } else {
                    order_goods_specs.setText("");
                }
                // Each value is appended as-is to its prefix. For example, a price of "12.50", a
                // member price of "10.00" and a quantity of 3 show as "￥12.50", "会员价￥10.00" and
                // "x3".
                order_goods_price.setText("￥"+goodsEntity.getGoods_price());
                order_goods_menber_price.setText("会员价￥"+goodsEntity.getGoods_vip_price());
                order_goods_num.setText("x"+goodsEntity.getGoods_num());
                // The image string is parsed as a URI and handed to the Fresco SimpleDraweeView,
                // which loads it.
                Uri uri = Uri.parse(goodsEntity.getGoods_image());
                order_goods_iv.setImageURI(uri);
            }
        }
    }

}
