/*
 * Shows the goods in an order's details as rows with an image, name, price, member price and
 * quantity. addItem swaps in the caller's list and notifies the view. getView inflates the layout
 * only when it is given no recycled view. It stores the looked-up widgets in a VH tag, so reused
 * rows skip findViewById and only rebind data.
 */
package com.valbevo.mobile.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valbevo.mobile.R;
import com.valbevo.mobile.bean.IDBOrderDetails;
import com.valbevo.mobile.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class IDBOrderGoodsListAdapter extends BaseAdapter {

    private List<IDBOrderDetails.GoodsEntity.ValueEntity> goodsEntityList =
            new ArrayList<IDBOrderDetails.GoodsEntity.ValueEntity>();
    private Context context;

    public IDBOrderGoodsListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is held by reference, so later changes by the caller appear after the next
     * notifyDataSetChanged. A null list makes getCount throw.
     */
    public void addItem(List<IDBOrderDetails.GoodsEntity.ValueEntity> goodsEntityList) {
        this.goodsEntityList = goodsEntityList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goodsEntityList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsEntityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VH vh = null;
        // The first time a row is used, its widgets are found once and stored in the tag; when the
        // row is recycled, the tag is read back, and it must be this class's VH.
        if (convertView == null) {
            vh = new VH();
            convertView = LayoutInflater.from(context).inflate(R.layout.sett_goods_list_item, null);
            vh.shopcar_goods_name = (TextView) convertView
                    .findViewById(R.id.shopcar_goods_name);
            vh.simpleDraweeView = (SimpleDraweeView) convertView
                    .findViewById(R.id.shopcar_goods_iv);
            vh.shopcar_goods_specs = (TextView) convertView
                    .findViewById(R.id.shopcar_goods_specs);
            vh.shopcar_goods_price = (TextView) convertView
                    .findViewById(R.id.shopcar_goods_price);
            vh.goods_price= (TextView) convertView
                    .findViewById(R.id.goods_price);
            vh.shopcar_goods_menber_price = (TextView) convertView
                    .findViewById(R.id.shopcar_goods_menber_price);

            vh.shopcar_goods_num = (TextView) convertView
                    .findViewById(R.id.shopcar_goods_num);
            vh.list_item_view = (LinearLayout) convertView
                    .findViewById(R.id.list_item_view);
            convertView.setTag(vh);
        } else {
            vh = (VH) convertView.getTag();
        }

        // Every data field is rewritten on each call, which stops a recycled row from showing the
        // previous item's values.
        IDBOrderDetails.GoodsEntity.ValueEntity valueEntity = goodsEntityList.get(position);
        // Fresco's SimpleDraweeView loads the parsed image URI itself.
        Uri uri = Uri.parse(valueEntity.getGoods_image());
        vh.simpleDraweeView.setImageURI(uri);
        vh.shopcar_goods_name.setText(StringUtil.ToDBC(valueEntity.getGoods_name()));
        vh.shopcar_goods_price.setText("¥" +
                valueEntity.getGoods_price());
        // Member price is shown as the "会员价" label followed by ¥ and the raw value string, without
        // any number formatting.
        vh.shopcar_goods_menber_price.setText("会员价"
                + "¥" + valueEntity.getGoods_vip_price());
        vh.shopcar_goods_num.setText("x"+valueEntity.getGoods_num());
        return convertView;
    }

    /**
     * One VH exists per inflated row view and lives in that view's tag for as long as the view is
     * reused.
     */
    class VH {
        TextView shopcar_goods_name;// 商品名称
        TextView shopcar_goods_specs;// 商品规格
        TextView shopcar_goods_price;// 商品的价格
        TextView goods_price;// 商品的价格标题栏
        TextView shopcar_goods_menber_price;// 会员商品的价格
        TextView shopcar_goods_num;// 商品的数量
        SimpleDraweeView simpleDraweeView;// 商品的图片
        LinearLayout list_item_view;
    }
}
