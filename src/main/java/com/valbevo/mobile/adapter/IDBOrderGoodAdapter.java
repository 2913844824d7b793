/*
 * Renders each goods entry of a single order as a row showing its image, name, spec names, price,
 * member price and quantity. IDBOrderAdapter uses this adapter for its nested goods list. The
 * holder ViewMore follows the same setup-then-fill pair as that adapter. The Activity passed in is
 * kept here for inflating rows.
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
import com.valbevo.mobile.bean.IDBOrderList;
import com.valbevo.mobile.config.IDBGoodsSpecs;

import java.util.List;

public class IDBOrderGoodAdapter extends VHAdapter {
	
	private Activity context;
	
	public IDBOrderGoodAdapter(Activity context) {
		super(context);
		this.context=context;
	}
	
	@Override
	protected View createItemView(int position) {
		View v = LayoutInflater.from(context).inflate(R.layout.order_goods_item, null);
		return v;
	}

	@Override
	protected VH createViewHolder(int position) {
		return new ViewMore();
	}

	class ViewMore extends VH{
		SimpleDraweeView order_goods_iv;
		TextView order_goods_name;
		TextView order_goods_specs;
		TextView order_goods_price;
		TextView order_goods_menber_price;
		TextView order_goods_num;

		@Override
		public void setupViewItem(View v, int position) {
			if (v==null) {
				v=LayoutInflater.from(context).inflate(R.layout.order_goods_item, null);
			}
			order_goods_iv=(SimpleDraweeView) v.findViewById(R.id.order_goods_iv);
			order_goods_name=(TextView) v.findViewById(R.id.order_goods_name);
			order_goods_specs=(TextView) v.findViewById(R.id.order_goods_specs);
			order_goods_price=(TextView) v.findViewById(R.id.order_goods_price);
			order_goods_menber_price=(TextView) v.findViewById(R.id.order_goods_menber_price);
			order_goods_num=(TextView) v.findViewById(R.id.order_goods_num);
		}

		@Override
		public void fillViewItem(Object obj, int position) {
			// A null item leaves every widget showing whatever the reused row last held.
			if (obj!=null) {
				IDBOrderList.GoodsEntity goodsEntity=(IDBOrderList.GoodsEntity) obj;
				order_goods_name.setText(goodsEntity.getGoods_name());
				List<IDBGoodsSpecsName> goodsSpecsNameList=null;
				// When goods_spec is null, the spec TextView is not written, so it keeps its
				// current text.
				if (goodsEntity.getGoods_spec()!=null) {
					goodsSpecsNameList=IDBGoodsSpecs.getIdbGoodsSpecsNames(goodsEntity.getGoods_spec());
					StringBuffer sb = new StringBuffer();
					// Each spec name is followed by a space, so the names "Red" and "XL" display
					// as "Red XL ".
					for (IDBGoodsSpecsName s:goodsSpecsNameList) {
						sb.append(s.getGoodsSpecsName()+" ");
					}
					order_goods_specs.setText(sb.toString());
				}
				order_goods_price.setText("￥"+goodsEntity.getGoods_price());
				// The label "会员价" means member price and comes before the amount; a quantity of 3
				// shows as "x3".
				order_goods_menber_price.setText("会员价￥"+goodsEntity.getGoods_vip_price());
				order_goods_num.setText("x"+goodsEntity.getGoods_num());
				// The image string is parsed as a URI, and the SimpleDraweeView from the Fresco
				// library loads it.
				Uri uri = Uri.parse(goodsEntity.getGoods_image());
				order_goods_iv.setImageURI(uri);
			}
		}
	}
}
