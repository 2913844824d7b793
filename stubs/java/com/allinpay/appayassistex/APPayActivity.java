// Stand-in for the Allinpay SDK's payment screen (com.allinpay.appayassistex): answers at once, unpaid unless APPayAssistEx.answerPaid.
package com.allinpay.appayassistex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Returns the "result" extra {allinpay_pay_res, payAmount, payTime, payOrderId} with RESULT_OK
 * and closes, showing nothing.
 */
public class APPayActivity extends Activity {

    static final String EXTRA_PAY_DATA = "payData";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String payData = getIntent().getStringExtra(EXTRA_PAY_DATA);
        JSONObject result = new JSONObject();
        try {
            result.put("allinpay_pay_res", APPayAssistEx.answerPaid ? "allinpay_pay_success" : "allinpay_pay_fail");
            JSONObject order = new JSONObject(payData == null ? "{}" : payData);
            result.put("payAmount", order.optString("orderAmount"));
            result.put("payTime", APPayAssistEx.answerPaid ? order.optString("orderDatetime") : "");
            result.put("payOrderId", order.optString("orderNo"));
        } catch (JSONException e) {
            // an unreadable order leaves the amount, time and order id out
        }
        Intent data = new Intent();
        data.putExtra("result", result.toString());
        setResult(RESULT_OK, data);
        finish();
    }
}
