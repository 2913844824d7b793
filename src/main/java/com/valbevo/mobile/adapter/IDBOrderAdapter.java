/*
 * Renders each order as a row with its order time, state label, total amount, two action buttons
 * and a nested list of the order's goods. The inner holder ViewMore looks up the row's widgets in
 * setupViewItem and fills them in fillViewItem. The button labels set for each state code also
 * choose the action, because the click handlers compare the label text. The second button either
 * opens the comment screen or cancels the order through IDBApi; a successful cancel removes that
 * order from this adapter.
 */
package com.valbevo.mobile.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.activity.IDBGoodCommentActivity;
import com.valbevo.mobile.bean.IDBOrderList;
import com.valbevo.mobile.callback.IDBCancelOrderCallBack;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.utils.CommonTools;
import com.valbevo.mobile.utils.DateTimeUtils;
import com.valbevo.mobile.view.MyListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IDBOrderAdapter extends VHAdapter {
	private List<IDBOrderList> orderLists = new ArrayList<IDBOrderList>();
	
	
	public IDBOrderAdapter(Activity context) {
		super(context);
	}

	@Override
	protected View createItemView(int position) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.order_item,
				null);
		return v;
	}

	@Override
	protected VH createViewHolder(int position) {
		return new ViewMore();
	}

	class ViewMore extends VH {
		TextView order_time;
		TextView order_state;
		TextView pay_money;
		Button btn1;
		Button btn2;
		MyListView order_good_lv;

		/**
		 * Caches the row's widget references so fillViewItem can set them without further lookups.
		 */
		@Override
		public void setupViewItem(View v, int position) {
			if (v == null) {
				v = LayoutInflater.from(mContext).inflate(R.layout.order_item,
						null);
			}
			order_time = (TextView) v.findViewById(R.id.order_time);
			order_state = (TextView) v.findViewById(R.id.order_state);
			pay_money = (TextView) v.findViewById(R.id.pay_money);
			btn1 = (Button) v.findViewById(R.id.btn1);
			btn2 = (Button) v.findViewById(R.id.btn2);
			order_good_lv = (MyListView) v.findViewById(R.id.order_good_lv);
		}

		@Override
		public void fillViewItem(Object obj, final int position) {
			if (obj != null) {
				final IDBOrderList orderList = (IDBOrderList) obj;
				// add_time holds seconds since the epoch as a string, and multiplying by 1000L
				// gives the milliseconds that Date expects; "1500000000" becomes 1500000000000. A
				// non-numeric string makes Long.valueOf throw NumberFormatException.
				order_time.setText("下单时间："
						+ DateTimeUtils
								.dateToStr(new Date(Long.valueOf(orderList
										.getAdd_time()) * 1000L)));
				pay_money.setText("￥"+orderList.getOrder_amount());
				// Codes "10", "20", "30", "40" and "0" mean awaiting payment, awaiting shipment,
				// awaiting receipt, awaiting review and cancelled. For any other code, the label
				// and both buttons keep whatever a reused row last showed. A null state throws at
				// equals.
				String state = orderList.getOrder_state();
				if (state.equals("10")) {
					order_state.setText("待付款");
					btn1.setBackgroundDrawable(mContext.getResources()
							.getDrawable(R.drawable.order_item_bg2));
					btn1.setText("支付");
					// Only the awaiting-payment branch uses white text; every other branch sets a
					// colour resource.
					btn1.setTextColor(Color.WHITE);
					btn2.setBackgroundDrawable(mContext.getResources()
							.getDrawable(R.drawable.order_item_bg1));
					btn2.setText("取消");
				} else if (state.equals("20")) {
					order_state.setText("待发货");
					btn1.setBackgroundDrawable(mContext.getResources()
							.getDrawable(R.drawable.order_item_bg4));
					btn1.setText("提醒发货");
					btn1.setTextColor(mContext.getResources().getColor(R.color.home_recommend_goods_tv_sales_price));
					btn2.setBackgroundDrawable(mContext.getResources()
							.getDrawable(R.drawable.order_item_bg3));
					btn2.setText("申请退款");
				} else if (state.equals("30")) {
					order_state.setText("待收货");
					btn1.setBackgroundDrawable(mContext.getResources()
							.getDrawable(R.drawable.order_item_bg4));
					btn1.setText("确认收货");
					btn1.setTextColor(mContext.getResources().getColor(R.color.home_recommend_goods_tv_sales_price));
					btn2.setBackgroundDrawable(mContext.getResources()
							.getDrawable(R.drawable.order_item_bg1));
					btn2.setText("查看物流");
				} else if (state.equals("40")) {
					order_state.setText("待评价");
					btn1.setBackgroundDrawable(mContext.getResources()
							.getDrawable(R.drawable.order_item_bg4));
					btn1.setText("再次购买");
					btn1.setTextColor(mContext.getResources().getColor(R.color.home_recommend_goods_tv_sales_price));
					btn2.setBackgroundDrawable(mContext.getResources()
							.getDrawable(R.drawable.order_item_bg1));
					btn2.setText("评价");
				} else if (state.equals("0")){
					order_state.setText("已取消");
					btn1.setBackgroundDrawable(mContext.getResources()
							.getDrawable(R.drawable.order_item_bg4));
					btn2.setBackgroundDrawable(mContext.getResources()
							.getDrawable(R.drawable.order_item_bg1));
					btn1.setTextColor(mContext.getResources().getColor(R.color.home_recommend_goods_tv_sales_price));
					btn2.setText("删除");
					btn1.setText("重新购买");
				}
				// A new goods adapter is built on each fill and also stored as the nested list's
				// tag. A null goods list throws when the loop starts.
				List<IDBOrderList.GoodsEntity> goodsEntityList = orderList.getGoods();
				IDBOrderGoodAdapter adapter = new IDBOrderGoodAdapter(
						mContext);
				order_good_lv.setAdapter(adapter);
				order_good_lv.setTag(adapter);
				for (IDBOrderList.GoodsEntity d : goodsEntityList) {
					adapter.addNoNotifyUI(d);
					adapter.notifyDataSetChanged();
				}
				// The first button only toasts its own label, whatever the state.
				btn1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						CommonTools.ToastMessage(mContext,((Button)v).getText().toString());
					}
				});
				btn2.setTag(position);
				btn2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Actions are matched on the visible label, so renaming a label in the
						// branches above also requires changing the matching literal here.
						if (((Button)v).getText().toString().equals("评价")) {
							Intent intent = new Intent(mContext,
									IDBGoodCommentActivity.class);
							// The cast throws ClassCastException at runtime if the goods list's
							// class does not implement Serializable.
							intent.putExtra("goodsEntityList",
									(Serializable) orderList.getGoods());
							intent.putExtra("orderId", orderList.getOrder_id());
							mContext.startActivity(intent);
						}else if (((Button)v).getText().toString().equals("取消")) {
							// The order object is passed along with its id, so the callback can
							// remove that same object from the adapter.
							cancel(orderList,orderList.getOrder_id());
						}else if (((Button)v).getText().toString().equals("删除")) {
							
						}
					}
				});
			}
		}
		/**
		 * Cancels the order on the server. Only message code 100 removes that order's row, wherever
		 * it stands by then; any other code shows the server message.
		 */
		private void cancel(final IDBOrderList order,String orderId){
			IDBApi.cancelOrder(orderId, new IDBCancelOrderCallBack() {  
				
				@Override
				public void onRequstResponse(Object response, int message_code, String message) {
					Log.e("response", response+"");
					Log.e("code", message_code+"");
					Log.e("message", message+"");
					if (IDBStatus.REQUEST_OK==message_code) {
						remove(order);
					} else {
						CommonTools.ToastMessage(mContext, message);
					}
				}
			});
			
		}

	}

}
