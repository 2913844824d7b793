// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.modelpay.PayReq): the WeChat pay request; the stand-in answers unpaid.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    /**
     * The stand-in's answer to every pay request: false = cancelled (unpaid), true = paid.
     * Only test code sets it; the app never does.
     */
    public static boolean answerPaid = false;

    public String appId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }
}
