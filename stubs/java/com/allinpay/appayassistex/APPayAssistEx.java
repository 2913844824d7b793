// Stand-in for the Allinpay SDK (com.allinpay.appayassistex.APPayAssistEx): no Allinpay behind it; every payment answers unpaid.
package com.allinpay.appayassistex;

import android.app.Activity;
import android.content.Intent;

public class APPayAssistEx {

    /** The request code the payment result comes back with to the caller's onActivityResult. */
    public static final int REQUEST_CODE = 1356;
    public static final String MODE_PRODUCT = "00";

    /**
     * The stand-in's answer to every payment: false = "allinpay_pay_fail" (unpaid), true =
     * "allinpay_pay_success". Only test code sets it; the app never does.
     */
    public static boolean answerPaid = false;

    /**
     * Starts the stand-in payment screen, which answers at once; the answer arrives in the
     * activity's onActivityResult with REQUEST_CODE and a "result" JSON extra.
     */
    public static void startPay(Activity activity, String payData, String mode) {
        Intent intent = new Intent(activity, APPayActivity.class);
        intent.putExtra(APPayActivity.EXTRA_PAY_DATA, payData);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
