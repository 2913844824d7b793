/*
 * Shows one order fetched from the server by the id passed in the launching intent, fills the
 * screen from the response, and turns the bottom status buttons into API calls or launches of
 * other screens. objectLogic creates the goods adapter and then calls orderDetails. On success,
 * orderDetails stores the response in the orderDetails field and passes it to setOrderInfo, and
 * every action handler later reads that field. The order is reloaded after cancel or confirm
 * succeeds, on an "UPDATEORDER" broadcast, and on the EventBus strings "UPDATEORDER" or
 * "REFRESH_SERVICE_ORDER". The receiver and the EventBus subscription are both set up in onCreate
 * and removed in onDestroy.
 */
package com.valbevo.mobile.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valbevo.mobile.R;
import com.valbevo.mobile.adapter.IDBSettMoneyAdapter;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.bean.IDBGoodsInfo;
import com.valbevo.mobile.bean.IDBOrderDetails;
import com.valbevo.mobile.bean.IDBOrderList;
import com.valbevo.mobile.bean.IDBOrderPayInfo;
import com.valbevo.mobile.bean.IDBServiceAddGoodsInfo;
import com.valbevo.mobile.cache.CacheConfig;
import com.valbevo.mobile.callback.IDBAddShopCarCallBack;
import com.valbevo.mobile.callback.IDBCancelOrderCallBack;
import com.valbevo.mobile.callback.IDBCollistCallback;
import com.valbevo.mobile.callback.IDBOrderConfirmCallback;
import com.valbevo.mobile.callback.IDBOrderDetailsCallBack;
import com.valbevo.mobile.callback.IDBServiceOrderApplyReturnGoodsCallback;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBGoodsSpecs;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.utils.ActivityManager;
import com.valbevo.mobile.utils.CommonTools;
import com.valbevo.mobile.utils.DateTimeUtils;
import com.valbevo.mobile.utils.StringUtil;
import com.valbevo.mobile.view.EmptyLayout;
import com.valbevo.mobile.view.IDBOrderDetailsStatusBtnView;
import com.valbevo.mobile.view.MyTitleBar;
import com.valbevo.mobile.view.dialog.ShippingAddressDelDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @describe 订单详情页
 */

public class IDBOrderDetailsActivity extends IDBBaseActivity implements IDBOrderDetailsStatusBtnView.StatusOnClickListener {
    /**
     * Created and registered for the "UPDATEORDER" action in onCreate, and unregistered in
     * onDestroy.
     */
    private UpdateOrderReceiver updateOrderReceiver;
    private ImageView iv_arrow_money;
    private RelativeLayout logistics_info_view;
    private LinearLayout btn_show_service_order, btn_pay_style;
    /**
     * Text views filled by setOrderInfo on each successful load.
     */
    private TextView order_status_tv, order_num, order_time, consignee_tv, consignee_phone, consignee_address, logistics_info, logistics_info_time, choise_pay_style, coupon_tv,goods_price;
    private IDBOrderDetailsStatusBtnView idbOrderDetailsStatusBtnView;
    /**
     * goods_lv lists the order's goods and money_lv lists the settlement amounts.
     */
    private ListView goods_lv, money_lv;

    /**
     * Created once in setOrderDetailsGoods, so every reload adds goods to this same adapter.
     */
    private IDBOrderDetailsGoodsAdapter idbOrderDetailsGoodsAdapter;
    /**
     * Replaced with a fresh adapter on every successful load in setOrderInfo.
     */
    private IDBSettMoneyAdapter idbSettMoneyAdapter;
    /**
     * Null until the first successful response, then overwritten on each reload; the button
     * handlers and onClickEvent read it.
     */
    private IDBOrderDetails orderDetails;

    /**
     * Read from the launch extras under "orderId"; used for the details request and the logistics
     * screen.
     */
    private String orderId;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_order_details);

        // If the intent has no extras, orderId stays null and the details request is sent with
        // null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderId = bundle.getString("orderId");
        }
    }

    @Override
    public void setTitleView() {
        myTitleBar = (MyTitleBar) findViewById(R.id.title_bar);
        myTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        myTitleBar.setTitle(getResources().getString(R.string.order_details));
    }

    @Override
    public void initView() {
        idbOrderDetailsStatusBtnView = (IDBOrderDetailsStatusBtnView) findViewById(R.id.order_details_bottom);
        // Routes the bottom button callbacks (pay, cancel, confirm, refund, evaluate, buy again,
        // remind) back to this activity's handlers.
        idbOrderDetailsStatusBtnView.onStatusOnClickListener(this);


        order_status_tv = (TextView) findViewById(R.id.order_status_tv);
        order_num = (TextView) findViewById(R.id.order_num);
        order_time = (TextView) findViewById(R.id.order_time);
        consignee_tv = (TextView) findViewById(R.id.consignee_tv);
        consignee_phone = (TextView) findViewById(R.id.consignee_phone);
        consignee_address = (TextView) findViewById(R.id.consignee_address);
        logistics_info = (TextView) findViewById(R.id.logistics_info);
        logistics_info_time = (TextView) findViewById(R.id.logistics_info_time);
        choise_pay_style = (TextView) findViewById(R.id.choise_pay_style);
        coupon_tv = (TextView) findViewById(R.id.coupon_tv);
        logistics_info_view = (RelativeLayout) findViewById(R.id.logistics_info_view);
        goods_lv = (ListView) findViewById(R.id.goods_lv);
        money_lv = (ListView) findViewById(R.id.money_lv);
        btn_show_service_order = (LinearLayout) findViewById(R.id.btn_show_service_order);
        btn_pay_style = (LinearLayout) findViewById(R.id.btn_pay_style);
        // mEmptyLayout comes from the base class and shows the loading, error or hidden state
        // around each request.
        mEmptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        goods_price = (TextView) findViewById(R.id.goods_price);
        iv_arrow_money = (ImageView) findViewById(R.id.iv_arrow_money);
    }

    @Override
    public void initEvents() {
        // Both clicks go to the listener this, and onClickEvent tells them apart by comparing the
        // clicked view against these two fields.
        logistics_info_view.setOnClickListener(this);
        btn_show_service_order.setOnClickListener(this);
        goods_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item at the tapped position is a GoodsEntity from the goods adapter; it is
                // passed on whole, serialized under "goodsInfo".
                IDBOrderDetails.GoodsEntity goodsEntity = (IDBOrderDetails.GoodsEntity) parent.getAdapter().getItem(position);
                Intent intent = new Intent(mActThis, IDBOrderGoodsListActivity.class);

                Bundle bundle = new Bundle();
                bundle.putSerializable("goodsInfo", goodsEntity);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void objectLogic() {
        // The adapter must exist before the request, because setOrderInfo adds the goods to it
        // when the response arrives.
        setOrderDetailsGoods();
        orderDetails();
    }

    /**
     * Only code 100 counts as success. It is the only place orderDetails is assigned, so every
     * action handler that reads orderDetails needs one successful load first. Other codes show
     * the error layout and the server message.
     */
    private void orderDetails() {
        IDBApi.orderDetails(orderId, new IDBOrderDetailsCallBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Shows the loading state before the request goes out; success hides it, and
                // failure replaces it with the error state.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING, -1);

            }

            @Override
            public void onRequstResponse(IDBOrderDetails response, int code, String message) {
                super.onRequstResponse(response, code, message);
                if (code == IDBStatus.REQUEST_OK) {
                    orderDetails = response;
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                    setOrderInfo(response);
                } else {
                    // A non-OK code leaves orderDetails unchanged, so a failed reload keeps the
                    // previously loaded order in the field.
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, -1);
                    CommonTools.ToastMessage(mActThis, message);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // A transport failure shows the error layout but no toast, unlike the non-OK-code
                // branch.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, -1);
            }
        });
    }

    private void setOrderInfo(IDBOrderDetails orderInfo) {
        // order_state and evaluation_state arrive as strings and are parsed with Integer.valueOf;
        // a non-numeric value throws NumberFormatException.
        order_status_tv.setText(IDBStatus.setOrderStatus(Integer.valueOf(orderInfo.getOrder_state()), Integer.valueOf(orderInfo.getEvaluation_state())));
        //状态气泡设置
        long time = DateTimeUtils.getLongNextDay(Long.valueOf(orderInfo.getAdd_time()), Long.valueOf(orderInfo.getServerTime()));

        // The button view gets the parsed order state together with a value that
        // DateTimeUtils.getLongNextDay computes from the add time and the server time.
        idbOrderDetailsStatusBtnView.setOrderStatus(Integer.valueOf(orderInfo.getOrder_state()), time);
        Log.d("BaseActivity", "setOrderInfo: " + orderInfo.getAdd_time());
        Log.d("BaseActivity", "setOrderInfo: " + orderInfo.getServerTime());
        // Computes the same getLongNextDay value again from the same two fields and passes it to
        // setTime.
        idbOrderDetailsStatusBtnView.setTime(DateTimeUtils.getLongNextDay(Long.valueOf(orderInfo.getAdd_time()), Long.valueOf(orderInfo.getServerTime())));

        // add_time is parsed as a long, formatted by dateToStrLong, and placed into the
        // R.string.order_time template.
        String orderTime = DateTimeUtils.dateToStrLong(Long.valueOf(orderInfo.getAdd_time()));
        order_time.setText(String.format(getResources().getString(R.string.order_time), orderTime));
        order_num.setText(String.format(getResources().getString(R.string.order_sn), orderInfo.getOrder_sn()));
        consignee_tv.setText(String.format(getResources().getString(R.string.order_details_consignee), orderInfo.getReciver_name()));
        // getAddress() must be non-null, because both the phone and the address text are read from
        // it.
        consignee_phone.setText(orderInfo.getAddress().getPhone());

        // "&nbsp;" sequences are stripped only when present; otherwise the address is shown as
        // received.
        if (orderInfo.getAddress().getAddress().indexOf("&nbsp;") != -1) {
            consignee_address.setText(StringUtil.cleanStrForStr(orderInfo.getAddress().getAddress(), "&nbsp;"));

        } else {
            consignee_address.setText(orderInfo.getAddress().getAddress());
        }


        // A null wayinfo hides the whole logistics row, so the logistics screen cannot be opened
        // from it.
        if (orderInfo.getWayinfo() != null) {
            logistics_info_view.setVisibility(View.VISIBLE);
            // An empty data list shows a fixed placeholder text with the wayinfo update time.
            if (orderInfo.getWayinfo().getData().size() == 0 || orderInfo.getWayinfo().getData().equals("")) {
                logistics_info.setText("暂未查询到该物流信息");
                logistics_info_time.setText(orderInfo.getWayinfo().getUpdateTime());
            } else {
                // Otherwise only entry 0 of the data list is shown, both its content and its time.
                logistics_info.setText(orderInfo.getWayinfo().getData().get(0).getContent());
                logistics_info_time.setText(orderInfo.getWayinfo().getData().get(0).getTime());
            }
        }else {
            logistics_info_view.setVisibility(View.GONE);
        }


        //绑定商品
        idbOrderDetailsGoodsAdapter.addItem(orderInfo.getGoods());

        // The payment code "online" hides the pay style row; any other code is turned into display
        // text by IDBStatus.getPayStyleStr.
        if (orderInfo.getPayment_code().equals("online")) {
            btn_pay_style.setVisibility(View.GONE);
        } else {
            choise_pay_style.setText(IDBStatus.getPayStyleStr(orderInfo.getPayment_code()));
        }
        //优惠
        if (orderInfo.getVoucher_code() == null) {
            coupon_tv.setText("未使用优惠券");
        }

        // The service order entry is shown only when serviceInfo equals 1; any other value hides
        // it.
        if (orderInfo.getServiceInfo() == 1) {
            btn_show_service_order.setVisibility(View.VISIBLE);
        } else {
            btn_show_service_order.setVisibility(View.GONE);
        }

        //绑定结算金额分明信息
        idbSettMoneyAdapter = new IDBSettMoneyAdapter(mActThis);
        // The settlement rows are built by IDBGoodsSpecs.getIdbSettlementMoneys from the whole
        // order and bound to a new adapter.
        idbSettMoneyAdapter.addItem(IDBGoodsSpecs.getIdbSettlementMoneys(orderInfo));
        money_lv.setAdapter(idbSettMoneyAdapter);

        // Builds the settlement list a second time and shows the value of its first row after "¥";
        // the list must have at least one row, or get(0) throws.
        goods_price.setText("¥"+IDBGoodsSpecs.getIdbSettlementMoneys(orderInfo).get(0).getValue());


    }

    private void setOrderDetailsGoods() {
        // Creates the adapter with no items and binds it to goods_lv; the rows are added later in
        // setOrderInfo.
        idbOrderDetailsGoodsAdapter = new IDBOrderDetailsGoodsAdapter(mActThis);
        goods_lv.setAdapter(idbOrderDetailsGoodsAdapter);
    }

    @Override
    public void onClickEvent(View v) {
        // Compares by reference against the two views that were given this listener in initEvents.
        if (v == logistics_info_view) {
            startActLogistics();// 查看物流
        } else if (v == btn_show_service_order) {
            Intent intent = new Intent(mActThis, IDBOrderServiceOrderActivity.class);
            Bundle bundle = new Bundle();
            // Reads the loaded orderDetails, so this branch needs a successful load first.
            bundle.putString("orderId", orderDetails.getOrder_id());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private void startActLogistics() {
        // Passes the orderId field, not the loaded order, so it works even before a successful
        // load.
        Intent intent = new Intent(mActThis, IDBShowLogisticsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderId", orderId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 跳转到 退货 / 退款页面
     */
    public void startActReturn() {
        Intent intent = new Intent(mActThis, IDBApplyReturnActivity.class);
        Bundle bundle = new Bundle();
        // The list from IDBGoodsSpecs.getServiceOrder is cast to Serializable, so it must be a
        // serializable List type.
        bundle.putSerializable("orderGoodsInfo", (Serializable) IDBGoodsSpecs.getServiceOrder(orderDetails));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onDelOrder() {
        // 删除订单
    }

    /**
     * Refund and return-and-refund (onRefundReturn) follow the same path: both call
     * getServiceOrderGoods with the loaded order's id.
     */
    @Override
    public void onRefundOrder() {
        // 退款
        getServiceOrderGoods(orderDetails.getOrder_id());
    }

    @Override
    public void onEvaluateOrder() {
        // The evaluation screen gets the goods list from getServiceOrder and the order id as
        // direct intent extras, not through a Bundle.
        Intent intent = new Intent(mActThis, IDBGoodCommentActivity.class);
        intent.putExtra("goodsEntityList", (Serializable) IDBGoodsSpecs.getServiceOrder(orderDetails));
        intent.putExtra("orderId", orderDetails.getOrder_id());
        mActThis.startActivity(intent);
    }

    /**
     * finishAllActivity runs only after the cart request answers; on code 100 the callback in
     * CartAdd finishes all activities and then this one.
     */
    @Override
    public void onBuyAgain() {
        //再次购买
        CartAdd(orderDetails);
    }

    /**
     * Same call as onRefundOrder.
     */
    @Override
    public void onRefundReturn() {
        //退货退款
        getServiceOrderGoods(orderDetails.getOrder_id());
    }

    /**
     * Sends a delivery reminder for the loaded order through Collist.
     */
    @Override
    public void onRemindDelivery() {
        //提醒发货
        Collist(orderDetails.getOrder_id());
    }

    @Override
    public void onConfirmReceipt() {
        // The confirm-receipt flow shares the dialog with cancel; false selects the confirm texts
        // and the OrderConfirm request.
        cancleOrderDialog(orderDetails.getOrder_id(), false);
    }

    /**
     * true selects the cancel texts and the cancel request.
     */
    @Override
    public void onCancelOrder() {
        //取消
        cancleOrderDialog(orderDetails.getOrder_id(), true);
    }

    @Override
    public void onPayOrder() {
        // 支付订单

        Intent intent = new Intent(mActThis, IDBPayStyleActivity.class);
        Bundle bundle = new Bundle();
        // The pay screen gets an IDBOrderPayInfo built from the loaded order rather than the raw
        // details object.
        bundle.putSerializable("orderInfo", getPayInfo(orderDetails));

        // hasG becomes true if any value entry of any goods item has send_code "G". For example,
        // goods A with entries "X" and "Y" and goods B with entry "G" gives true. send_code must
        // be non-null, or equals throws.
        boolean hasG = false;
        List<IDBOrderDetails.GoodsEntity> goodsEntities = orderDetails.getGoods();
        for (IDBOrderDetails.GoodsEntity goodsEntity : goodsEntities) {
            List<IDBOrderDetails.GoodsEntity.ValueEntity> valueEntities = goodsEntity.getValue();
            for (IDBOrderDetails.GoodsEntity.ValueEntity valueEntity : valueEntities) {
                if (valueEntity.getSend_code().equals("G")) {
                    hasG = true;
                }
            }
        }
        bundle.putBoolean("hasG", hasG);

        intent.putExtras(bundle);
        startActivity(intent);
    }

    private IDBOrderPayInfo getPayInfo(IDBOrderDetails idbOrderDetails) {
        // add_time goes through Integer.valueOf and order_amount through Double.valueOf. For
        // example, "12.50" becomes 12.5; a value outside the int range or a non-numeric string
        // throws NumberFormatException.
        IDBOrderPayInfo idbOrderPayInfo = new IDBOrderPayInfo();
        idbOrderPayInfo.setAdd_time(Integer.valueOf(idbOrderDetails.getAdd_time()));
        idbOrderPayInfo.setOrder_id(idbOrderDetails.getOrder_id());
        idbOrderPayInfo.setOrder_price(Double.valueOf(idbOrderDetails.getOrder_amount()));
        idbOrderPayInfo.setOrder_sn(idbOrderDetails.getOrder_sn());
        idbOrderPayInfo.setPay_sn(idbOrderDetails.getPay_sn());
        return idbOrderPayInfo;
    }

    private void cancel(String orderId) {
        IDBApi.cancelOrder(orderId, new IDBCancelOrderCallBack() {
            @Override
            public void onRequstResponse(Object response, int code, String message) {
                // On success, the "REFRESH_SERVICE_ORDER" post also reaches this activity's own
                // onEvent, which reloads, and orderDetails() then reloads a second time.
                if (IDBStatus.REQUEST_OK == code) {
                    EventBus.getDefault().post("REFRESH_SERVICE_ORDER");//取消后刷新列表
                    orderDetails();
                } else {
                    // A failed cancel leaves the screen unchanged and shows only the server
                    // message.
                    CommonTools.ToastMessage(mActThis, message);
                }
            }
        });
    }

    // 提醒发货
    private void Collist(String orderId) {
        // Sends the cached user id with the order id; both branches show the server message as a
        // toast.
        IDBApi.collist(CacheConfig.getInst().getUserID(), orderId, new IDBCollistCallback() {
            @Override
            public void onRequstResponse(Object response, int code, String message) {
                super.onRequstResponse(response, code, message);
                if (code == IDBStatus.REQUEST_OK) {

                    CommonTools.ToastMessage(mActThis, message);

                } else {
                    CommonTools.ToastMessage(mActThis, message);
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

    private void OrderConfirm(String orderId) {
        IDBApi.OrderConfirm(orderId, new IDBOrderConfirmCallback() {
            @Override
            public void onRequstResponse(Object response, int code, String message) {
                super.onRequstResponse(response, code, message);
                // A successful confirm toasts, notifies subscribers, and reloads the order. As
                // with cancel, the post also triggers this activity's onEvent reload.
                if (code == IDBStatus.REQUEST_OK) {

                    CommonTools.ToastMessage(mActThis, message);

                    EventBus.getDefault().post("REFRESH_SERVICE_ORDER");
                    mEmptyLayout.setIsList(true);
                    orderDetails();
                } else {
                    CommonTools.ToastMessage(mActThis, message);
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

    // 取消订单 - 确认收货
    public void cancleOrderDialog(final String orderId, final boolean isCancleOrder) {
        ShippingAddressDelDialog.Builder builder;
        // The flag picks the title, message and button texts; the dialog class is shared with
        // address deletion.
        if (isCancleOrder) {
            builder = new ShippingAddressDelDialog.Builder(mActThis, "取消订单", "确定要取消此订单吗?", "暂不取消", "确定");
        } else {
            builder = new ShippingAddressDelDialog.Builder(mActThis, "确认收货", "确认收到此商品了吗?", "取消", "确认");
        }
        builder.createDialog();
        // Both listeners are set on the builder before createDialog().show() runs at the end.
        builder.setOnClickListener_cancle(new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setOnClickListener_ok(new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The request is asynchronous, so the dialog closes right away and the result
                // arrives later in the request's callback.
                if (isCancleOrder) {
                    cancel(orderId);
                } else {
                    OrderConfirm(orderId);
                }
                dialog.dismiss();
            }
        });
        builder.createDialog().show();
    }

    private void showLogistics(String orderId, String addtime, String orderSn) {
        // Opens the logistics screen with orderId under the key "orderId", the same way
        // startActLogistics does.
        Intent intent = new Intent(mActThis, IDBShowLogisticsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderId", orderId);
        intent.putExtras(bundle);
        mActThis.startActivity(intent);
    }

    private IDBOrderPayInfo getPayInfo(IDBOrderList idbOrderList) {
        // Same mapping as the IDBOrderDetails overload, applied to an IDBOrderList.
        IDBOrderPayInfo idbOrderPayInfo = new IDBOrderPayInfo();
        idbOrderPayInfo.setAdd_time(Integer.valueOf(idbOrderList.getAdd_time()));
        idbOrderPayInfo.setOrder_id(idbOrderList.getOrder_id());
        idbOrderPayInfo.setOrder_price(Double.valueOf(idbOrderList.getOrder_amount()));
        idbOrderPayInfo.setOrder_sn(idbOrderList.getOrder_sn());
        idbOrderPayInfo.setPay_sn(idbOrderList.getPay_sn());
        return idbOrderPayInfo;
    }

    // 退货 退款
    private void getServiceOrderGoods(String orderId) {
        // setIsList(true) is called before the request, as in onEvent and OrderConfirm.
        mEmptyLayout.setIsList(true);
        IDBApi.ServiceReady(orderId, new IDBServiceOrderApplyReturnGoodsCallback() {
            @Override
            public void onRequstResponse(List<IDBGoodsInfo> response, int code, String message) {
                super.onRequstResponse(response, code, message);
                // Success opens the return screen with the loaded order's order_sn and the goods
                // list returned by the server. Any other code shows a fixed message in place of
                // the server message.
                if (code == IDBStatus.REQUEST_OK) {
                    Intent intent = new Intent(mActThis, IDBApplyReturnActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("orderSn", orderDetails.getOrder_sn());
                    bundle.putSerializable("orderGoodsInfo", (Serializable) response);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    CommonTools.ToastMessage(mActThis, "该订单商品已存在相应服务单");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // onAfter hides the empty layout whatever the outcome, ending the loading state
                // that onBefore started.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING, -1);
            }
        });
    }

    private void CartAdd(IDBOrderDetails idbOrderDetails) {
        // All goods of the loaded order are sent in one request as a JSON array built by
        // getGoodsInfoJson.
        String goodsInfo = getGoodsInfoJson(idbOrderDetails);
        IDBApi.CartAddAll(CacheConfig.getInst().getUserID(), goodsInfo, new IDBAddShopCarCallBack() {
            @Override
            public void onRequstResponse(Object response, int code, String message) {
                super.onRequstResponse(response, code, message);
                if (code == IDBStatus.REQUEST_OK) {
                    // On success it posts "REPURCHASE", finishes every activity tracked by
                    // ActivityManager and then this one; failure only shows the server message.
                    EventBus.getDefault().post("REPURCHASE");
                    ActivityManager.getInstance().finishAllActivity();
                    mActThis.finish();
                    // Zero animation resources remove the transition animation when this activity
                    // closes.
                    mActThis.overridePendingTransition(0, 0);
                } else {
                    CommonTools.ToastMessage(mActThis, message);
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

    public static String getGoodsInfoJson(IDBOrderDetails idbOrderDetails) {
        // Each value entry under each goods item becomes one IDBServiceAddGoodsInfo holding that
        // entry's goods id and count. For example, goods A with 2 entries and goods B with 1 gives
        // a 3-element array. An order with no goods gives "[]".
        List<IDBServiceAddGoodsInfo> idbServiceAddGoodsInfos = new ArrayList<>();
        for (int i = 0; i < idbOrderDetails.getGoods().size(); i++) {
            IDBOrderDetails.GoodsEntity goodsEntity = idbOrderDetails.getGoods().get(i);
            for (int j = 0; j < goodsEntity.getValue().size(); j++) {
                IDBServiceAddGoodsInfo idbServiceAddGoodsInfo = new IDBServiceAddGoodsInfo();
                idbServiceAddGoodsInfo.setGoodsId(goodsEntity.getValue().get(j).getGoods_id());
                idbServiceAddGoodsInfo.setNum(goodsEntity.getValue().get(j).getGoods_num());
                idbServiceAddGoodsInfos.add(idbServiceAddGoodsInfo);
            }
        }
        // Gson serializes the list with the default field naming of IDBServiceAddGoodsInfo.
        Gson gson = new Gson();
        return gson.toJson(idbServiceAddGoodsInfos);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listens for broadcasts with the action "UPDATEORDER" and calls orderDetails when one
        // arrives.
        updateOrderReceiver = new UpdateOrderReceiver();
        registerReceiver(updateOrderReceiver, new IntentFilter("UPDATEORDER"));
        // Subscribes this activity so that onEvent receives String events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both registrations made in onCreate are undone here, which stops reloads after this
        // activity is destroyed.
        unregisterReceiver(updateOrderReceiver);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(String event) {
        // Every String posted on the default bus reaches this method, but only these two values
        // trigger a reload; others are ignored.
        if (event.equals("UPDATEORDER") || event.equals("REFRESH_SERVICE_ORDER")) {
            mEmptyLayout.setIsList(true);//刷新
            orderDetails();
        }
    }

    class UpdateOrderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only "UPDATEORDER". This path reloads without the setIsList(true)
            // call that onEvent makes first.
            if (intent.getAction().equals("UPDATEORDER")) {
                orderDetails();

            }
        }
    }

}
