package com.valbevo.mobile.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.allinpay.appayassistex.APPayAssistEx;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valbevo.mobile.config.Constant;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * 支付：支付宝、微信支付、通联支付。
 * Each method hands the order to the payment SDK; the result comes back to the caller: Alipay's
 * resultStatus to the AlipayLisener, WeChat's answer to wxapi/WXPayEntryActivity.onResp,
 * Allinpay's to the activity's onActivityResult with request code 1356.
 */
public class PayUtil {
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String ALIPAY_PARTNER = "YOUR_ALIPAY_PARTNER";
    private static final String ALIPAY_SELLER = "YOUR_ALIPAY_SELLER";

    /**
     * One listener for the whole app; the latest registration wins.
     */
    private static AlipayLisener alipayLisener;

    public interface AlipayLisener {
        /**
         * @param resultStatus "9000" paid, "8000" waiting for confirmation, others failed or
         *                     cancelled
         */
        void getAlipayRequstCode(String resultStatus);
    }

    public static void onAlipayLisener(AlipayLisener lisener) {
        alipayLisener = lisener;
    }

    /**
     * 支付宝支付. The SDK call blocks, so it runs on a worker thread; the resultStatus goes to the
     * listener on the main thread.
     */
    public static void check(final Activity activity, String subject, String body, String price,
                             String outTradeNo, String notifyUrl) {
        final String orderInfo = getAlipayOrderInfo(subject, body, price, outTradeNo, notifyUrl);
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(orderInfo, true);
                final String resultStatus = getResultStatus(result);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (alipayLisener != null) {
                            alipayLisener.getAlipayRequstCode(resultStatus);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The order in Alipay's key="value" form. It goes unsigned: the app holds no signing key.
     */
    private static String getAlipayOrderInfo(String subject, String body, String price, String outTradeNo, String notifyUrl) {
        return "partner=\"" + ALIPAY_PARTNER + "\""
                + "&seller_id=\"" + ALIPAY_SELLER + "\""
                + "&out_trade_no=\"" + outTradeNo + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + price + "\""
                + "&notify_url=\"" + notifyUrl + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\"";
    }

    /**
     * The value between "resultStatus={" and "}" of the SDK's result text, or "" if none.
     */
    private static String getResultStatus(String result) {
        String prefix = "resultStatus={";
        if (result == null || !result.contains(prefix)) {
            return "";
        }
        int start = result.indexOf(prefix) + prefix.length();
        int end = result.indexOf("}", start);
        return end < 0 ? "" : result.substring(start, end);
    }

    /**
     * 微信支付 of the prepay id the server made for the order.
     */
    public static void wxPay(Activity activity, String prepayId) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APP_ID);
        api.registerApp(WX_APP_ID);
        PayReq req = new PayReq();
        req.appId = WX_APP_ID;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = UUID.randomUUID().toString().replace("-", "");
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        api.sendReq(req);
    }

    /**
     * 通联支付.
     *
     * @param orderNo    the order's pay_sn
     * @param amount     the amount in fen, e.g. "1234" for 12.34
     * @param merchantId the merchant number (Constant.Bussiness)
     */
    public static void assistPay(Activity activity, String orderNo, String amount, String merchantId) {
        JSONObject payData = new JSONObject();
        try {
            payData.put("merchantId", merchantId);
            payData.put("orderNo", orderNo);
            payData.put("orderAmount", amount);
            payData.put("orderDatetime", new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()));
            payData.put("productName", "商品购买");
            payData.put("receiveUrl", Constant.ASSIST_PAY);
        } catch (JSONException e) {
            Log.e("PayUtil", "assistPay", e);
        }
        APPayAssistEx.startPay(activity, payData.toString(), APPayAssistEx.MODE_PRODUCT);
    }
}
