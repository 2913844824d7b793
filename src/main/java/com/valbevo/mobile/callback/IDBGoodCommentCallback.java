/*
 * Logs the product review reply and returns it as unparsed text.
 */
package com.valbevo.mobile.callback;

import android.util.Log;

import com.zhy.http.okhttp.callback.IDBRequestCallBack;

import okhttp3.Call;

/**
 * 商品评价（Evalua）
 */
public class IDBGoodCommentCallback extends IDBRequestCallBack {

    /**
     * The logged string is returned as the result. The raw base class means handlers see it typed
     * as Object, not String.
     */
    @Override
    public Object parseNetworkResponse(String data) throws Exception {
        Log.e("data",data);
        return data;
    }
    @Override
    public void onError(Call call, Exception e) {

    }
    @Override
    public void onResponse(Object response) {

    }
    @Override
    public void onRequstResponse(Object response, int taskCode, String state) {

    }
}
