// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory): makes the stand-in WeChat handle.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInWXAPI(context);
    }

    /**
     * No WeChat app behind it. A pay request is answered at once, as WeChat answers: the
     * app's <package>.wxapi.WXPayEntryActivity is started and its handleIntent hands it a
     * PayResp, cancelled (-2) unless PayReq.answerPaid is set. Sign-in and share requests would
     * be answered to <package>.wxapi.WXEntryActivity, which the app does not have, so they get no
     * answer.
     */
    private static class StandInWXAPI implements IWXAPI {

        private static final String EXTRA_COMMAND = "_wxapi_command_type";
        private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
        private static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";
        private static final String EXTRA_PREPAY_ID = "_wxapi_payresp_prepayid";

        private final Context context;

        StandInWXAPI(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            // Always true in this stub; the WeChat SDK checks whether WeChat is actually installed
            // on the device.
            return true;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            // Also a fixed true here, whatever the WeChat version; the WeChat SDK answers from the
            // installed app.
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Sign-in and share requests reach no WeChat here, yet the stub still reports them as
            // sent.
            if (!(req instanceof PayReq)) {
                return true;
            }
            Intent answer = new Intent();
            answer.setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity"));
            answer.putExtra(EXTRA_COMMAND, ConstantsAPI.COMMAND_PAY_BY_WX);
            answer.putExtra(EXTRA_ERR_CODE, PayReq.answerPaid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
            answer.putExtra(EXTRA_TRANSACTION, req.transaction);
            answer.putExtra(EXTRA_PREPAY_ID, ((PayReq) req).prepayId);
            if (!(context instanceof android.app.Activity)) {
                answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(answer);
            } catch (ActivityNotFoundException e) {
                Log.e("WXAPI", "no WXPayEntryActivity to answer", e);
            }
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || intent.getIntExtra(EXTRA_COMMAND, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
            handler.onResp(resp);
            return true;
        }
    }
}
