/*
 * Returns the reply to changing a cart line's quantity as plain String text.
 */
package com.valbevo.mobile.callback;

import android.util.Log;

import com.zhy.http.okhttp.callback.IDBRequestCallBack;

import okhttp3.Call;

/**
 * 修改购物车商品数量（CartEdit）
 */
public class IDBEditShopCarNumCallback extends IDBRequestCallBack<String> {

    /**
     * Logs and returns the text unchanged. Because the base class is typed with String, handlers
     * receive the reply without a cast.
     */
    @Override
    public String parseNetworkResponse(String data) throws Exception {
        Log.e("data",data);
        return data;
    }
    @Override
    public void onError(Call call, Exception e) {

    }
    @Override
    public void onResponse(String response) {

    }
    @Override
    public void onRequstResponse(String response, int taskCode, String state) {

    }
}
