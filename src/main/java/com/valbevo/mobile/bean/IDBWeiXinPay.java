/*
 * Carries the prepay_id that PayUtil.wxPay takes to start a WeChat payment.
 */
package com.valbevo.mobile.bean;

import java.io.Serializable;

public class IDBWeiXinPay implements Serializable {

    private String prepay_id;

    public String getPrepay_id() {
        return prepay_id;
    }
}
