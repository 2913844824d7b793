/*
 * Shows an order's number, time and amount and lets the user pick a payment method, then runs that
 * method's flow. The order and the hasG flag come from the launching intent and decide both the
 * adapter's list and how callPay maps a row index to a method. A list tap stores the row index as
 * the confirm button's tag, and onClickEvent reads that tag back. The payment paths are the
 * PayUtil calls, a server WeChat prepay request and a balance lookup that opens a password dialog.
 * Success from the Alipay listener or the request-1356 result both go through intentAct. The
 * activity registers with EventBus when its layout is set and unregisters in onDestroy.
 */
package com.valbevo.mobile.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valbevo.mobile.R;
import com.valbevo.mobile.adapter.IDBSettPayStyleAdapter;
import com.valbevo.mobile.app.IDBApplication;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.bean.IDBOrderPayInfo;
import com.valbevo.mobile.bean.IDBUser;
import com.valbevo.mobile.bean.IDBUserMoney;
import com.valbevo.mobile.bean.IDBWeiXinPay;
import com.valbevo.mobile.cache.CacheConfig;
import com.valbevo.mobile.callback.IDBGetMemberMoneyCallBack;
import com.valbevo.mobile.callback.IDBWxPayCallBack;
import com.valbevo.mobile.config.Constant;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.pay.PayUtil;
import com.valbevo.mobile.utils.ActivityManager;
import com.valbevo.mobile.utils.CommonTools;
import com.valbevo.mobile.utils.DateTimeUtils;
import com.valbevo.mobile.utils.DecimalUtil;
import com.valbevo.mobile.view.EmptyLayout;
import com.valbevo.mobile.view.MyTitleBar;
import com.valbevo.mobile.view.dialog.PredepositDialog;

import java.math.BigDecimal;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description  ：支付方式
 */
public class IDBPayStyleActivity extends IDBBaseActivity {
    private ListView paystyle_lv;//支付列表
    private TextView order_num, order_time, actual_amount_tv;//订单编号，时间，实付款
    private Button btn_enter_pay;//确认支付
    private IDBSettPayStyleAdapter idbSettPayStyleAdapter;//数据适配器
    /**
     * Order passed in as the "orderInfo" extra; stays null when the intent has no extras, and only
     * setOrderInfo checks for that.
     */
    private IDBOrderPayInfo idbCreateOrder;
    /**
     * Read from the "hasG" extra, default false; chooses the adapter mode and which branch of
     * callPay runs.
     */
    private boolean hasG;


    @Override
    public void setContentLayout() {
        // Static application flag set each time this screen is created.
        IDBApplication.isOrder = true;
        setContentView(R.layout.activity_paystyle);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            idbCreateOrder = (IDBOrderPayInfo) bundle.getSerializable("orderInfo");
            hasG = bundle.getBoolean("hasG",false);
        }

        // Registers this activity with ActivityManager so finishAllActivity, used on back, can
        // close it along with the rest.
        ActivityManager.getInstance().pushOneActivity(this);
        //注册
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setTitleView() {
        myTitleBar = (MyTitleBar) findViewById(R.id.title_bar);
        myTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exit steps as onBackPressed: close every tracked activity and post the two
                // refresh events to subscribers.
                ActivityManager.getInstance().finishAllActivity();
                EventBus.getDefault().post("REFRESH_SHOPCAR");
                EventBus.getDefault().post("FORM_CAR");
                finish();
            }
        });

        myTitleBar.setTitle(getResources().getString(R.string.pay_style));
    }

    @Override
    public void initView() {
        paystyle_lv = (ListView) findViewById(R.id.paystyle_lv);
        order_num = (TextView) findViewById(R.id.order_num);
        order_time = (TextView) findViewById(R.id.order_time);
        actual_amount_tv = (TextView) findViewById(R.id.actual_amount_tv);
        btn_enter_pay = (Button) findViewById(R.id.btn_enter_pay);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
    }

    @Override
    public void initEvents() {
        btn_enter_pay.setOnClickListener(this);
    }

    @Override
    public void objectLogic() {
        mEmptyLayout.setIsList(true);
        // Posts FORM_CAR as soon as the screen opens, as well as again on exit.
        EventBus.getDefault().post("FORM_CAR");
        setOrderInfo();
        setPayStyle();
    }

    //设置订单详情
    private void setOrderInfo() {
        if (idbCreateOrder != null) {
            // add_time is cast to long before formatting; each text below fills a format string
            // resource with one order value.
            String time = DateTimeUtils.dateToStrLong((long) idbCreateOrder.getAdd_time());
            order_num.setText(String.format(getResources().getString(R.string.order_sn), idbCreateOrder.getOrder_sn()));
            order_time.setText(String.format(getResources().getString(R.string.order_time), time));
            actual_amount_tv.setText(String.format(getResources().getString(R.string.order_price), idbCreateOrder.getOrder_price()));
            btn_enter_pay.setText(String.format(getResources().getString(R.string.order_enter_pay), idbCreateOrder.getOrder_price()));
        }
    }

    //付款方式
    private void setPayStyle() {
        idbSettPayStyleAdapter = new IDBSettPayStyleAdapter(mActThis,hasG);
        paystyle_lv.setAdapter(idbSettPayStyleAdapter);
        paystyle_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row index is kept on the button as its tag; onClickEvent treats a missing
                // tag as "no method chosen".
                btn_enter_pay.setTag(position);
            }
        });
    }

    private void callPay(int position) {
        // When hasG is true, only row 0 does anything, sending the pay_sn, a price built from
        // order price and "100" at scale 0, and Constant.Bussiness to PayUtil.assistPay; other
        // rows are ignored.
        if (hasG){
            if (position == 0){
                String orderPrice = DecimalUtil.multiplyWithScale(String.valueOf(idbCreateOrder.getOrder_price()), "100", 0);
                PayUtil.assistPay(mActThis, idbCreateOrder.getPay_sn(), orderPrice, Constant.Bussiness);
            }
        }else {
            // Without hasG, rows 0, 1 and 2 map to Alipay, WeChat and balance payment; any other
            // index does nothing.
            if (position == 0) {
                //支付宝
                alipayRequest();
            } else if (position == 1) {
                //微信
                WeiXinPay();
            } else if (position == 2) {
                //余额支付
                GetMemberMoney();
            }
        }

    }

    /**
     * 支付宝请求
     */
    private void alipayRequest() {
        // Starts Alipay with a subject of the fixed purchase label plus "_" and the pay_sn, then
        // registers a result listener that routes success to intentAct and shows a toast
        // otherwise.
        PayUtil.check(mActThis, "商品购买" + "_" + idbCreateOrder.getPay_sn(), idbCreateOrder.getPay_sn(),
                String.valueOf(idbCreateOrder.getOrder_price()), idbCreateOrder.getPay_sn(), Constant.ORDER_PAY);
        PayUtil.onAlipayLisener(new PayUtil.AlipayLisener() {
            @Override
            public void getAlipayRequstCode(String resultStatus) {
                if (TextUtils.equals(resultStatus, "9000")) {
                    //支付成功
                    intentAct();
                } else {
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(mActThis, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        Toast.makeText(mActThis, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        // Any view reaching here without a tag gets the "choose a method" toast; only the confirm
        // button has its tag set by the list.
        if (v.getTag() != null) {
            int position = (int) v.getTag();
            if (v == btn_enter_pay) {
                callPay(position);
            }
        }else {
            CommonTools.ToastMessage(mActThis,"您还未选择任何支付方式,请选择");
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, closes all tracked activities and posts the same events
        // as the title bar's left button.
        super.onBackPressed();
        ActivityManager.getInstance().finishAllActivity();
        EventBus.getDefault().post("REFRESH_SHOPCAR");
        EventBus.getDefault().post("FORM_CAR");
    }

    /**
     * 获取会员余额支付密码
     */
    private void getMenberPayPassW(String userMoney) {
        IDBUser userInfo = (IDBUser) CacheConfig.getInst().getIDBUser();
        // A non-null pay_password on the cached user counts as having a payment password set.
        String pass = userInfo.getPay_password();
        boolean isPassword ;
        if (pass == null){
            isPassword = false;
        }else {
            isPassword = true;
        }
        showPredepositDialog(isPassword, userMoney);
    }

    /**
     * 弹出 支付窗口
     * 输入密码或是现在去设置
     */
    private void showPredepositDialog(boolean isPassWord, String price) {
        // The dialog gets the balance, order price, pay_sn, order id and whether a password
        // exists.
        PredepositDialog.Builder builder = new PredepositDialog.Builder(mActThis, price,
                String.valueOf(idbCreateOrder.getOrder_price()),
                idbCreateOrder.getPay_sn(), idbCreateOrder.getOrder_id(), isPassWord);
        builder.setOnClickListener_ok(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The OK button opens the payment password screen with isSet true, then closes
                // this dialog.
                Intent intent = new Intent(mActThis, IDBPayPasswordActivity.class);
                intent.putExtra("isSet", true);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.createDialog().show();
    }

    /**
     * 微信支付
     */
    private void WeiXinPay() {
        // Sends pay_sn and order price to the server; only code 100 goes on to the WeChat SDK,
        // using the returned prepay_id.
        IDBApi.WxOrderPay(idbCreateOrder.getPay_sn(),
                String.valueOf(idbCreateOrder.getOrder_price()),
                new IDBWxPayCallBack() {
                    @Override
                    public void onRequstResponse(IDBWeiXinPay response, int code, String message) {
                        super.onRequstResponse(response, code, message);
                        if (code == 100) {
                            mEmptyLayout.setErrorType(4, -1);
                            // Caches the order id before launching WeChat pay, so the id is stored
                            // before the WeChat flow starts.
                            CacheConfig.getInst().setOrderId(idbCreateOrder.getOrder_id());
                            PayUtil.wxPay(mActThis, response.getPrepay_id());

                        } else {
                            mEmptyLayout.setErrorType(4, -1);
                            CommonTools.ToastMessage(mActThis, message);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        mEmptyLayout.setErrorType(4, -1);
                        CommonTools.ToastMessage(mActThis, "操作失败");
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // Puts the empty layout into state 2 before the request; every branch
                        // above resets it to state 4.
                        mEmptyLayout.setErrorType(2, -1);
                    }
                });
    }

    /**
     * 余额支付
     */
    private void GetMemberMoney() {
        // Fetches the member's money for the cached user id; on code 100 the two amounts are
        // summed and passed on to open the payment dialog.
        IDBApi.GetMemberMoney(CacheConfig.getInst().getUserID(), new IDBGetMemberMoneyCallBack() {
            @Override
            public void onRequstResponse(IDBUserMoney response, int code, String message) {
                super.onRequstResponse(response, code, message);
                if (code == 100) {
                    // Tracks this activity again in ActivityManager before the dialog opens.
                    ActivityManager.getInstance().pushOneActivity(mActThis);
                    mEmptyLayout.setErrorType(4, -1);
                    // Both amounts go through BigDecimal so the sum is exact decimal addition
                    // rather than floating-point addition.
                    BigDecimal drpMoneyDecimal = BigDecimal.valueOf(response.getDrpMoney());
                    BigDecimal userMoneyDecimal = BigDecimal.valueOf(response.getUserMoney());
                    BigDecimal totalMoney = drpMoneyDecimal.add(userMoneyDecimal);

                    getMenberPayPassW(String.valueOf(totalMoney));

                } else if (code == 904) {
                    CommonTools.ToastMessage(mActThis, "密码错误");
                    mEmptyLayout.setErrorType(4, -1);
                } else if (code == 999) {
                    CommonTools.ToastMessage(mActThis, "操作失败");
                    mEmptyLayout.setErrorType(4, -1);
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
                // Switches the layout to state 2 while the balance request runs.
                mEmptyLayout.setErrorType(2, -1);
            }
        });
    }

    @Subscribe
    public void onEvent(String event) {
        // A "REFRESH_USERINFO" event re-runs the balance lookup, which reopens the payment dialog
        // with fresh totals.
        if (event.equals("REFRESH_USERINFO")) {
            //余额支付
            GetMemberMoney();
        }
    }

    /**
     * Shared success path: posts refresh events for the cart and service orders, shows a toast and
     * opens the result screen with the order id; this activity is not finished here.
     */
    private void intentAct() {
        EventBus.getDefault().post("REFRESH_SHOPCAR");
        EventBus.getDefault().post("REFRESH_SERVICE_ORDER");
        Toast.makeText(mActThis, "支付成功", Toast.LENGTH_SHORT).show();
        ActivityManager.getInstance().pushOneActivity(mActThis);
        Intent intent = new Intent(mActThis, IDBOrderPayResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("orderId", idbCreateOrder.getOrder_id());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 1356 results that carry data; the "result" extra is parsed as
        // JSON.
        if (1356 == requestCode&&data != null){
            String payRes = null;
            String payAmount = null;
            String payTime = null;
            String payOrderId = null;
            // If parsing throws, fields read before the failing key keep their values and the rest
            // stay null.
            try {
                JSONObject resultJson = new JSONObject(data.getExtras().getString("result"));
                payRes = resultJson.getString("allinpay_pay_res");
                payAmount = resultJson.getString("payAmount");
                payTime = resultJson.getString("payTime");
                payOrderId = resultJson.getString("payOrderId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only a result of "allinpay_pay_success" counts as paid; anything else, including a
            // parse failure, shows the failure toast.
            if (payRes!= null && payRes.equals("allinpay_pay_success")) {
                Log.e("payAmount",payAmount);
                Log.e("payTime",payTime);
                Log.e("payOrderId",payOrderId);
                intentAct();
            } else {
                CommonTools.ToastMessage(mActThis, "支付失败！");
            }
        }
    }
}
