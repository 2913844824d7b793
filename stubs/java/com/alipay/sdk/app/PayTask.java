// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): no Alipay behind it; every order answers unpaid (cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /**
     * The stand-in's answer to every order: false = resultStatus 6001 (cancelled, unpaid),
     * true = 9000 (paid). Only test code sets it; the app never does.
     */
    public static boolean answerPaid = false;

    public PayTask(Activity activity) {
    }

    /**
     * Blocks like the SDK (call it off the main thread) and returns the result text
     * "resultStatus={…};memo={…};result={…}".
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (answerPaid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
