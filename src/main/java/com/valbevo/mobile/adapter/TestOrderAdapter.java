/*
 * Binds a list of shop orders into a RecyclerView, one card per order, with a nested list of that
 * order's goods inside each card. Each bind reads the order's state code ("10", "20", "30", "40"
 * or "0") and sets the status label, the two action buttons' text, look and visibility, the pay
 * button and, for unpaid orders, a countdown that cancels the order when it runs out. Button
 * clicks are routed by the button's current text, so the label chosen during binding decides which
 * action runs: pay, remind to ship, confirm receipt, view logistics, review, refund or buy again.
 * Network actions go through IDBApi callbacks that show the server message, remove a row, or post
 * an EventBus string so other screens reload. The host activity is kept for the whole adapter's
 * life and starts every follow-on screen.
 */
package com.valbevo.mobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.valbevo.mobile.R;
import com.valbevo.mobile.activity.IDBGoodCommentActivity;
import com.valbevo.mobile.activity.IDBOrderDetailsActivity;
import com.valbevo.mobile.activity.IDBPayStyleActivity;
import com.valbevo.mobile.activity.IDBShowLogisticsActivity;
import com.valbevo.mobile.bean.IDBGoodsSpecsName;
import com.valbevo.mobile.bean.IDBOrderDetails;
import com.valbevo.mobile.bean.IDBOrderList;
import com.valbevo.mobile.bean.IDBOrderPayInfo;
import com.valbevo.mobile.bean.IDBServiceAddGoodsInfo;
import com.valbevo.mobile.cache.CacheConfig;
import com.valbevo.mobile.callback.IDBAddShopCarCallBack;
import com.valbevo.mobile.callback.IDBCancelOrderCallBack;
import com.valbevo.mobile.callback.IDBCollistCallback;
import com.valbevo.mobile.callback.IDBOrderConfirmCallback;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBGoodsSpecs;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.fragment.IDBGoodOrderFragment;
import com.valbevo.mobile.utils.CommonTools;
import com.valbevo.mobile.utils.DateTimeUtils;
import com.valbevo.mobile.view.MyLinearLayoutManager;
import com.valbevo.mobile.view.dialog.ShippingAddressDelDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * Also acts as the click listener for each whole order card, registered in onCreateViewHolder and
 * forwarded to onRecyclerViewItemClickListener.
 */
public class TestOrderAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private LayoutInflater layoutInflater;
    private Activity activity;
    /**
     * Backing list for getItemCount and binding; starts empty, grows through addAll and can be
     * replaced outright by refreshItem.
     */
    private List<IDBOrderList> idbOrderLists = new ArrayList<>();

    /**
     * Both listener fields stay null until their setters are called, and each use checks for null
     * first.
     */
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener = null;
    private OnItemButtomClickListener onItemButtomClickListener = null;
    public IDBGoodOrderFragment idbGoodOrderFragment;

    public TestOrderAdapter(Activity context) {
        this.activity = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * New orders go after the current last row; with 5 rows and 3 new orders the inserted range
     * starts at 5 and covers 3 rows. The full notifyDataSetChanged runs either way, so the list
     * also rebinds when an empty list is passed.
     */
    public void addAll(List<IDBOrderList> idbOrderLists) {
        int lastIndex = this.idbOrderLists.size();
        if (this.idbOrderLists.addAll(idbOrderLists)) {
             notifyItemRangeInserted(lastIndex, idbOrderLists.size());
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later changes the caller makes
     * to that list are seen here at the next notify.
     */
    public void refreshItem(List<IDBOrderList> idbOrderLists) {
        this.idbOrderLists = idbOrderLists;
        notifyDataSetChanged();
    }

    public void removeAll() {
        idbOrderLists.clear();
        notifyDataSetChanged();
    }

    /**
     * Negative or out-of-range positions are ignored, so a stale index does nothing instead of
     * throwing.
     */
    public void remove(int position) {
        if(idbOrderLists != null && idbOrderLists.size() > 0 && position >= 0 && position < idbOrderLists.size()) {
            idbOrderLists.remove(position);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed only for layout params; attachToRoot is false because RecyclerView
        // attaches the view itself.
        View v = layoutInflater.inflate(R.layout.order_item, viewGroup, false);
        OrderViewHolder vh = new OrderViewHolder(v);
        // Whole-card taps go to this adapter's onClick, which reports the card view's tag to the
        // item listener.
        v.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder_, final int position) {
        final IDBOrderList idbOrderList = idbOrderLists.get(position);
        OrderViewHolder vh = (OrderViewHolder) holder_;
        // add_time is a Unix time in seconds held as a string; multiplying by 1000L gives the
        // milliseconds Date expects, so "1500000000" becomes 1500000000000. Non-numeric text
        // throws NumberFormatException.
        vh.order_time.setText("下单时间：" + DateTimeUtils.dateToStr(new Date(Long.valueOf(idbOrderList.getAdd_time()) * 1000L)));
        vh.pay_money.setText("￥" + idbOrderList.getOrder_amount());
        // Every button setting below depends on this string; a state other than the five handled
        // leaves the buttons as the recycled holder last had them.
        String state = idbOrderList.getOrder_state();
        // Holders are recycled, so the countdown from the order this holder showed before is
        // stopped and its tag cleared; the end listener only cancels when the tag is non-null, so
        // an old timer cannot cancel a different order.
        vh.mCvCountdownView.stop();
        vh.mCvCountdownView.setTag(null);
        // State "10", awaiting payment: btn1 is hidden, btn2 reads 取消 and the pay button and
        // countdown are shown.
        if (state.equals("10")) {
            //待付款
            vh.order_state.setText("待付款");
            vh.btn1.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.order_item_bg2));
            vh.btn1.setVisibility(View.GONE);
            vh.btn2.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.order_item_bg1));
            vh.btn2.setText("取消");
            vh.btn2.setVisibility(View.VISIBLE);
            vh.btn_pay.setVisibility(View.VISIBLE);

            // The countdown length comes from DateTimeUtils.getLongNextDay, given the order's add
            // time and the server time, both parsed as longs.
            vh.mCvCountdownView.start(DateTimeUtils.getLongNextDay(
                    Long.valueOf(idbOrderList.getAdd_time()), Long.valueOf(idbOrderList.getServerTime())));
            vh.btn_pay.setTag(idbOrderList.getOrder_id());
            vh.btn_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String orderId = (String) v.getTag();
                    Intent intent = new Intent(activity, IDBPayStyleActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isOrderList", true);
                    // The pay screen gets a model built by getPayInfo from the captured row, plus
                    // a flag telling it the call came from the order list.
                    bundle.putSerializable("orderInfo", getPayInfo(idbOrderList));
                    // hasG turns true when any goods item has send code "G"; the loop does not
                    // stop early, so every item is checked.
                    boolean hasG = false;
                    List<IDBOrderList.GoodsEntity> goodsEntities = idbOrderList.getGoods();
                    for (IDBOrderList.GoodsEntity goodsEntity : goodsEntities) {
                        if (goodsEntity.getSend_code().equals("G")) {
                            hasG = true;
                        }
                    }
                    bundle.putBoolean("hasG", hasG);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });

            // Only this branch sets the tag, after the stop and clear above, so only unpaid orders
            // carry an id for the end listener.
            vh.mCvCountdownView.setTag(idbOrderList.getOrder_id());
            vh.mCvCountdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    String orderId = (String) cv.getTag();
                    if (orderId != null) {
                        // Runs cancel directly, without the confirm dialog; on success cancel
                        // posts REFRESH_SERVICE_ORDER.
                        cancel(orderId);
                    }
                }
            });
        }else if(state.equals("20")){
            //待发货
            vh.order_state.setText("待发货");
            // State "20", awaiting shipment: btn1 becomes 提醒发货 (shipping reminder) and btn2
            // becomes 申请退款 (refund), both handled by the text-based listeners set after the
            // branches.
            vh.btn1.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.order_item_bg4));
            vh.btn1.setText("提醒发货");
            vh.btn1.setVisibility(View.VISIBLE);
            vh.btn1.setTextColor(activity.getResources().getColor(R.color.home_recommend_goods_tv_sales_price));

            vh.btn2.setVisibility(View.VISIBLE);
            vh.btn2.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.order_item_bg3));
            vh.btn2.setText("申请退款");
            vh.btn_pay.setVisibility(View.GONE);
        }else if(state.equals("30")){
            //待收货
            vh.order_state.setText("待收货");
            // State "30", awaiting receipt: btn1 becomes 确认收货, which opens the confirm-receipt
            // dialog, and btn2 becomes 查看物流.
            vh.btn1.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.order_item_bg4));
            vh.btn1.setText("确认收货");
            vh.btn1.setVisibility(View.VISIBLE);
            vh.btn1.setTextColor(activity.getResources().getColor(R.color.home_recommend_goods_tv_sales_price));

            vh.btn2.setVisibility(View.VISIBLE);
            vh.btn2.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.order_item_bg1));
            vh.btn2.setText("查看物流");

            vh.btn_pay.setVisibility(View.GONE);

            vh.btn1.setTag(position);
            //第二个按钮查看物流
            vh.btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds a details model holding only the order id and passes it to the
                    // logistics screen under "orderInfo".
                    IDBOrderDetails idbOrderDetails = new IDBOrderDetails();
                    idbOrderDetails.setOrder_id(idbOrderList.getOrder_id());
                    Intent intent = new Intent(activity, IDBShowLogisticsActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("orderInfo", idbOrderDetails);
                    intent.putExtras(b);
                    activity.startActivity(intent);
                }
            });
        }else if(state.equals("40")) {
            //订单完成
            if (idbOrderList.getEvaluation_state().equals("1")) {
                //已评价
                vh.order_state.setText("已评价");
                // Evaluation state "1" means already reviewed, so only 再次购买 is offered; any other
                // value adds the 评价 button on btn2.
                vh.btn1.setTextColor(activity.getResources().getColor(R.color.home_recommend_goods_tv_sales_price));
                vh.btn1.setVisibility(View.VISIBLE);
                vh.btn1.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.order_item_bg4));
                vh.btn1.setText("再次购买");

                vh.btn2.setVisibility(View.GONE);
            } else {
                //待评价
                vh.order_state.setText("待评价");
                vh.btn2.setVisibility(View.VISIBLE);
                vh.btn2.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.order_item_bg1));
                vh.btn2.setText("评价");
                vh.btn_pay.setVisibility(View.GONE);

                vh.btn1.setVisibility(View.VISIBLE);
                vh.btn1.setTextColor(activity.getResources().getColor(R.color.home_recommend_goods_tv_sales_price));
                vh.btn1.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.order_item_bg4));
                vh.btn1.setText("再次购买");
            }

            // Covers both review sub-cases; the reviewed branch does not hide btn_pay on its own.
            vh.btn_pay.setVisibility(View.GONE);
        }else if(state.equals("0")) {
            //订单已取消
            vh.order_state.setText("已取消");
            // State "0", cancelled: only btn1 shows, as 重新购买, which adds the goods to the cart
            // just like 再次购买.
            vh.btn1.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.order_item_bg4));
            vh.btn2.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.order_item_bg1));

            vh.btn1.setTextColor(activity.getResources().getColor(R.color.home_recommend_goods_tv_sales_price));
            vh.btn2.setVisibility(View.GONE);
            vh.btn1.setText("重新购买");
            vh.btn1.setVisibility(View.VISIBLE);
            vh.btn_pay.setVisibility(View.GONE);
        }

        // A new goods adapter is made on every bind and holds this order's id, so a tap on any
        // goods row opens this order's details.
        IDBOrderGoodAdapter idbOrderGoodAdapter = new IDBOrderGoodAdapter(activity, idbOrderList.getOrder_id());
        vh.order_good_lv.setAdapter(idbOrderGoodAdapter);
        idbOrderGoodAdapter.addAll(idbOrderList.getGoods());
        // MyLinearLayoutManager lays the goods rows out vertically inside the card.
        vh.order_good_lv.setLayoutManager(new MyLinearLayoutManager(activity));

        vh.order_view.setTag(idbOrderList.getOrder_id());

        // The nested list takes neither focus nor clicks itself; goods rows still handle taps
        // through their own listener.
        vh.order_good_lv.setFocusable(false);
        vh.order_good_lv.setClickable(false);

        // btn1's action is picked from its text at click time, so these strings must match the
        // state branches exactly; text that matches none does nothing.
        vh.btn1.setTag(position);
        vh.btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(((Button)view).getText().toString().equals("提醒发货")) {
                    // The reminder request sends the cached user id with the order id.
                    Collist(CacheConfig.getInst().getUserID(), idbOrderList.getOrder_id());
                }else if(((Button)view).getText().toString().equals("重新购买")) {
                    CartAdd(idbOrderList);
                }else if(((Button)view).getText().toString().equals("确认收货")) {
                    // false selects the confirm-receipt version of the dialog, which calls
                    // OrderConfirm on OK.
                    cancleOrderDialog(idbOrderList.getOrder_id(), false);
                }else if(((Button)view).getText().toString().equals("再次购买")) {
                    CartAdd(idbOrderList);
                }
            }
        });

        vh.btn2.setTag(position);
        // Set after the state branches, so this is the btn2 listener in effect for every state,
        // with the action chosen from btn2's text at click time.
        vh.btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(((Button)view).getText().toString().equals("评价")) {
                    Intent intent = new Intent(activity, IDBGoodCommentActivity.class);
                    // IDBGoodsSpecs.getServiceOrder turns the order's goods into the review
                    // screen's list, passed as a Serializable extra along with the order id.
                    intent.putExtra("goodsEntityList", (Serializable) IDBGoodsSpecs.getServiceOrder(idbOrderList));
                    intent.putExtra("orderId", idbOrderList.getOrder_id());
                    activity.startActivity(intent);
                } else if (((Button)view).getText().toString().equals("取消")) {
                    // true selects the cancel-order version of the dialog, which calls cancel on
                    // OK.
                    cancleOrderDialog(idbOrderList.getOrder_id(), true);
                } else if (((Button)view).getText().toString().equals("删除")) {
                } else if (((Button)view).getText().toString().equals("查看物流")) {
                    // showLogistics receives the add time and order number too, but only the id
                    // ends up in the intent.
                    showLogistics(idbOrderList.getOrder_id(), idbOrderList.getAdd_time(), idbOrderList.getOrder_sn());
                } else if(((Button)view).getText().toString().equals("申请退款")) {
                    if (onItemButtomClickListener != null) {
                        // Refund is left to the host through the listener; with no listener set
                        // the tap does nothing.
                        onItemButtomClickListener.onButtomClick(idbOrderList.getOrder_id(), idbOrderList.getOrder_sn());
                    }
                }
            }
        });
    }

    /**
     * Looks up each child view once per inflated card so binding does not repeat findViewById.
     */
    private class OrderViewHolder extends RecyclerView.ViewHolder {

        TextView order_time;
        TextView order_state;
        TextView pay_money;
        Button btn1;
        Button btn2;
        RecyclerView order_good_lv;
        LinearLayout order_view;
        CountdownView mCvCountdownView;
        LinearLayout btn_pay;

        public OrderViewHolder(View itemView) {
            super(itemView);
            order_time = (TextView) itemView.findViewById(R.id.order_time);
            order_state = (TextView) itemView.findViewById(R.id.order_state);
            pay_money = (TextView) itemView.findViewById(R.id.pay_money);
            btn1 = (Button) itemView.findViewById(R.id.btn1);
            btn2 = (Button) itemView.findViewById(R.id.btn2);
            order_good_lv = (RecyclerView) itemView.findViewById(R.id.order_good_lv);
            order_view = (LinearLayout) itemView.findViewById(R.id.order_view);
            // The countdown view is found under the layout id pay_time.
            mCvCountdownView = (CountdownView) itemView.findViewById(R.id.pay_time);
            btn_pay = (LinearLayout) itemView.findViewById(R.id.btn_pay);
        }
    }

    public void setOnItemButtomClickListener(TestOrderAdapter.OnItemButtomClickListener listener) {
        onItemButtomClickListener = listener;
    }

    /**
     * Called with the order id and order number when a refund button is tapped.
     */
    public interface OnItemButtomClickListener {
        void onButtomClick(String orderId, String orderSn);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        onRecyclerViewItemClickListener = listener;
    }

    /**
     * Called with the tapped card view and its tag read as the order id.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String orderId);
    }

    @Override
    public int getItemCount() {
        return idbOrderLists.size();
    }

    @Override
    public void onClick(View v) {
        if (onRecyclerViewItemClickListener != null) {
            // The tag is cast to String, so a tag of another type would throw ClassCastException;
            // a null tag is passed through as null.
            onRecyclerViewItemClickListener.onItemClick(v, (String) v.getTag());
        }
    }

    //取消订单
    private void cancel(String orderId) {
        // Success posts REFRESH_SERVICE_ORDER on the default EventBus so subscribers reload their
        // orders; failure only shows the server message.
        IDBApi.cancelOrder(orderId, new IDBCancelOrderCallBack() {
            @Override
            public void onRequstResponse(Object response, int responseState, String message) {
                if (IDBStatus.REQUEST_OK == responseState) {
                    EventBus.getDefault().post("REFRESH_SERVICE_ORDER");
                } else {
                    CommonTools.ToastMessage(activity, message);
                }
            }
        });
    }

    //提醒发货
    private void Collist(String userId, String orderId) {
        // The server's message is shown in both outcomes; the lifecycle overrides only call
        // through to the base callback.
        IDBApi.collist(userId, orderId, new IDBCollistCallback(){
            @Override
            public void onRequstResponse(Object response, int state, String message) {
                super.onRequstResponse(response, state, message);
                if (state == IDBStatus.REQUEST_OK) {
                    CommonTools.ToastMessage(activity, message);
                }else {
                    CommonTools.ToastMessage(activity, message);
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }
        });
    }

    //订单删除
    private void OrderDel() {

    }

    //确认收货
    private void OrderConfirm(final String orderId) {
        IDBApi.OrderConfirm(orderId, new IDBOrderConfirmCallback(){
            @Override
            public void onRequstResponse(Object response, int state, String message) {
                super.onRequstResponse(response, state, message);
                Log.d("IDBRequestCallBack", "onRequstResponse: " + message);
                Log.d("IDBRequestCallBack", "onRequstResponse: " + state);
                if(state == IDBStatus.REQUEST_OK) {
                    // On success, finds the first row with the confirmed order id and removes it
                    // through remove, which refreshes the list; if no row still has that id,
                    // nothing is removed.
                    for (int i = 0; i < idbOrderLists.size(); i++) {
                        if (orderId.equals(idbOrderLists.get(i).getOrder_id())) {
                            remove(i);
                            break;
                        }
                    }
                }
                // The server message is shown whatever the result state.
                CommonTools.ToastMessage(activity, message);
            }
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }
            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }
        });
    }

    /**
     * Builds one confirm dialog for two actions. isCancleOrder true cancels the order, and false
     * confirms receipt. The confirm-receipt path finds its row by order id.
     */
    public void cancleOrderDialog(final String orderId, final boolean isCancleOrder) {
        ShippingAddressDelDialog.Builder builder = null;
        if (isCancleOrder) {
            builder = new ShippingAddressDelDialog.Builder(activity, "取消订单", "确定要取消此订单吗?", "暂不取消", "确定");
        }else {
            builder = new ShippingAddressDelDialog.Builder(activity, "确认收货", "确认收到此商品了吗?", "取消", "确认");
        }
        // show() is later called on the dialog from a second createDialog, made after both button
        // listeners are registered.
        builder.createDialog();
        builder.setOnClickListener_cancle(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling only closes the dialog; no request is sent.
                dialog.dismiss();
            }
        });
        builder.setOnClickListener_ok(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(isCancleOrder) {
                    cancel(orderId);
                }else {
                    OrderConfirm(orderId);
                }
                // The dialog closes at once; the outcome is reported later by the request's
                // callback.
                dialog.dismiss();
            }
        });
        builder.createDialog().show();
    }

    private void showLogistics(String orderId, String addTime, String orderSn) {
        // Only the order id goes into the extras, under the key "orderId".
        Intent intent = new Intent(activity, IDBShowLogisticsActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("orderId", orderId);
        intent.putExtras(b);
        activity.startActivity(intent);
    }

    /**
     * Copies the list row into the pay screen's model. add_time is parsed as an Integer and the
     * amount as a Double, so "128.00" becomes 128.0; non-numeric text throws
     * NumberFormatException.
     */
    private IDBOrderPayInfo getPayInfo(IDBOrderList idbOrderList) {
        IDBOrderPayInfo idbOrderPayInfo = new IDBOrderPayInfo();
        idbOrderPayInfo.setAdd_time(Integer.valueOf(idbOrderList.getAdd_time()));
        idbOrderPayInfo.setOrder_id(idbOrderList.getOrder_id());
        idbOrderPayInfo.setOrder_price(Double.valueOf(idbOrderList.getOrder_amount()));
        idbOrderPayInfo.setOrder_sn(idbOrderList.getOrder_sn());
        idbOrderPayInfo.setPay_sn(idbOrderList.getPay_sn());
        return idbOrderPayInfo;
    }

    private void CartAdd(IDBOrderList idbOrderList) {
        // The goods list is sent as a JSON string built by getGoodsInfoJson.
        String goodsInfo = getGoodsInfoJson(idbOrderList);
        IDBApi.CartAddAll(CacheConfig.getInst().getUserID(), goodsInfo, new IDBAddShopCarCallBack(){
            @Override
            public void onRequstResponse(Object response, int responseState, String Message) {
                super.onRequstResponse(response, responseState, Message);
                if(responseState == IDBStatus.REQUEST_OK) {
                    // REPURCHASE is posted before the host closes, so subscribers hear it while
                    // this screen is still open.
                    EventBus.getDefault().post("REPURCHASE");
                    // Closes the host activity once the goods are in the cart;
                    // overridePendingTransition(0, 0) removes the exit animation.
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                } else {
                    CommonTools.ToastMessage(activity, Message);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }
        });
    }

    /**
     * Static, so it can also be used without an adapter; it needs only the order row.
     */
    public static String getGoodsInfoJson(IDBOrderList idbOrderList) {
        List<IDBServiceAddGoodsInfo> idbServiceAddGoodsInfos = new ArrayList<>();
        // Each goods item adds one element with its goods id and count, so two goods give a
        // two-element JSON array and an empty goods list gives "[]".
        for(int i=0; i<idbOrderList.getGoods().size(); i++) {
            IDBOrderList.GoodsEntity goodsEntity = idbOrderList.getGoods().get(i);
            IDBServiceAddGoodsInfo idbServiceAddGoodsInfo = new IDBServiceAddGoodsInfo();
            idbServiceAddGoodsInfo.setGoodsId(goodsEntity.getGoods_id());
            idbServiceAddGoodsInfo.setNum(goodsEntity.getGoods_num());
            idbServiceAddGoodsInfos.add(idbServiceAddGoodsInfo);
        }
        Gson gson = new Gson();
        // Gson names the JSON fields after IDBServiceAddGoodsInfo's fields.
        return gson.toJson(idbServiceAddGoodsInfos);
    }

    /**
     * An inner, non-static class, so its click handler can use the outer adapter's activity to
     * start the details screen.
     */
    class IDBOrderGoodAdapter extends RecyclerView.Adapter {
        /**
         * Holds only the goods of the one order whose id is kept in orderId.
         */
        private List<IDBOrderList.GoodsEntity> goodsEntities = new ArrayList<>();
        private Context context;
        private String orderId;

        public IDBOrderGoodAdapter(Context context, String orderId) {
            this.context = context;
            this.orderId = orderId;
        }

        public void addAll(List<IDBOrderList.GoodsEntity> goodsEntities) {
            int lastIndex = this.goodsEntities.size();
            // Same pattern as the outer addAll: a range insert from the old size, then a full
            // refresh.
            if (this.goodsEntities.addAll(goodsEntities)) {
                notifyItemRangeInserted(lastIndex, goodsEntities.size());
            }
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflates with the context given at construction, not attaching to the parent.
            return new GoodsViewHolder(LayoutInflater.from(context).inflate(R.layout.order_goods_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder_, int position) {
            IDBOrderList.GoodsEntity goodsEntity = goodsEntities.get(position);
            GoodsViewHolder vh = (GoodsViewHolder) holder_;
            vh.order_goods_name.setText(goodsEntity.getGoods_name());
            // Spec text is built only when goods_spec is non-null;
            // IDBGoodsSpecs.getIdbGoodsSpecsNames turns it into a list of names.
            if (goodsEntity.getGoods_spec() != null) {
                List<IDBGoodsSpecsName> goodsSpecsNameList = IDBGoodsSpecs.getIdbGoodsSpecsNames(goodsEntity.getGoods_spec());
                StringBuffer buffer = new StringBuffer();
                for(IDBGoodsSpecsName specsName : goodsSpecsNameList) {
                    // Each name is followed by a space, so names "Red" and "XL" give "Red XL "
                    // with a trailing space.
                    buffer.append(specsName.getGoodsSpecsName() + " ");
                }
                vh.order_goods_specs.setText(buffer.toString());
            }
            vh.order_goods_price.setText("￥" + goodsEntity.getGoods_price());
            vh.order_goods_menber_price.setText("会员价￥" + goodsEntity.getGoods_vip_price());
            vh.order_goods_num.setText("x" + goodsEntity.getGoods_num());
            // The image string is parsed into a Uri for the SimpleDraweeView to load.
            Uri uri = Uri.parse(goodsEntity.getGoods_image());
            vh.order_goods_iv.setImageURI(uri);
            // Every goods row of one order opens the same order-details screen, keyed by the
            // parent order's id.
            vh.order_goods_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, IDBOrderDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", orderId);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return goodsEntities.size();
        }

        /**
         * Caches the goods row's child views once per inflated row.
         */
        private class GoodsViewHolder extends RecyclerView.ViewHolder {

            SimpleDraweeView order_goods_iv;
            TextView order_goods_name;
            TextView order_goods_specs;
            TextView order_goods_price;
            TextView order_goods_menber_price;
            TextView order_goods_num;

            LinearLayout order_goods_view;

            public GoodsViewHolder(View itemView) {
                super(itemView);
                order_goods_iv = (SimpleDraweeView) itemView.findViewById(R.id.order_goods_iv);
                order_goods_name = (TextView) itemView.findViewById(R.id.order_goods_name);
                order_goods_specs = (TextView) itemView.findViewById(R.id.order_goods_specs);
                order_goods_price = (TextView) itemView.findViewById(R.id.order_goods_price);
                order_goods_menber_price = (TextView) itemView.findViewById(R.id.order_goods_menber_price);
                order_goods_num = (TextView) itemView.findViewById(R.id.order_goods_num);
                order_goods_view = (LinearLayout) itemView.findViewById(R.id.order_goods_view);
            }
        }
    }
}
