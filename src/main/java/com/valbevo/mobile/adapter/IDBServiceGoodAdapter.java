/*
 * Shows the goods of a service order as list rows, plugging into VHAdapter through two hooks.
 * createItemView inflates a service_goods_item row and createViewHolder returns a ViewMore.
 * ViewMore caches the row's image and text views in setupViewItem. fillViewItem then fills those
 * views from one goods entry, so setupViewItem must run first for a holder.
 */
package com.valbevo.mobile.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valbevo.mobile.R;
import com.valbevo.mobile.bean.IDBGoodsSpecsName;
import com.valbevo.mobile.bean.IDBServiceOrderList;
import com.valbevo.mobile.config.IDBGoodsSpecs;

import java.util.List;

public class IDBServiceGoodAdapter extends VHAdapter{
    private Activity context;
    public IDBServiceGoodAdapter(Activity c) {
        super(c);
        this.context = c;
    }

    @Override
    protected View createItemView(int position) {
        // Each call inflates a fresh row with no parent.
        final View view = LayoutInflater.from(context).inflate(R.layout.service_goods_item, null);

        return view;
    }

    @Override
    protected VH createViewHolder(int position) {
        return new ViewMore();
    }

    class ViewMore extends VH{

        SimpleDraweeView order_goods_iv;
        TextView order_goods_name, order_goods_specs, order_goods_num;

        @Override
        public void setupViewItem(View view, int i) {
            // A null view is swapped for a fresh inflation, but only this local reference sees it.
            if (view == null){
                view = LayoutInflater.from(context).inflate(R.layout.service_goods_item, null);
            }
            order_goods_iv = (SimpleDraweeView) view.findViewById(R.id.order_goods_iv);
            order_goods_name = (TextView) view.findViewById(R.id.order_goods_name);
            order_goods_specs = (TextView) view.findViewById(R.id.order_goods_specs);
            order_goods_num = (TextView) view.findViewById(R.id.order_goods_num);
        }

        @Override
        public void fillViewItem(Object obj, int position) {
            // A null item leaves the row showing whatever it held before.
            if(obj != null){
                final IDBServiceOrderList.GoodsEntity goods = (IDBServiceOrderList.GoodsEntity) obj;
                order_goods_name.setText(goods.getGoods_name());
                // With no spec data, the specs text is not touched.
                if(goods.getGoods_spec() != null){
                    List<IDBGoodsSpecsName> specses = IDBGoodsSpecs.getIdbGoodsSpecsNames(goods.getGoods_spec());
                    StringBuffer specsName = new StringBuffer();
                    for (IDBGoodsSpecsName spec: specses) {
                        // Spec names are joined with a trailing space each, e.g. names "Red" and
                        // "L" give "Red L ".
                        specsName.append(spec.getGoodsSpecsName() + " ");
                    }
                    order_goods_specs.setText(specsName.toString());
                }
                // Quantity shows with an "x" prefix, e.g. 3 gives "x3".
                order_goods_num.setText("x" + goods.getGoods_num());
                Uri uri = Uri.parse(goods.getGoods_image());
                order_goods_iv.setImageURI(uri);
            }
        }
    }
}
