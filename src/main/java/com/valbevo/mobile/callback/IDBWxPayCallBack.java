/*
 * Parses a single JSON object from the response body into an IDBWeiXinPay bean with Gson, typed by
 * the class's generic argument.
 */
package com.valbevo.mobile.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.valbevo.mobile.bean.IDBWeiXinPay;
import com.zhy.http.okhttp.callback.IDBRequestCallBack;

import okhttp3.Call;

/**
 * 通过IDBWxPayCallBack 发送网络请求，实现解析网络请求回来的数据
 * 1.通过 parseNetworkResponse 方法来实现对相应回来的数据进行解析的处理
 * 2.onError  网络异常时做处理
 * 3.onResponse  访问网络请求成功时做的事情
 */

public class IDBWxPayCallBack extends IDBRequestCallBack<IDBWeiXinPay> {
    @Override
    public IDBWeiXinPay parseNetworkResponse(String s) throws Exception {


        // The body is logged before parsing, so a body that Gson rejects can still be inspected.
        Log.e("data", s);
        Gson gson = new Gson();
        // A body that is the JSON literal null parses to a null IDBWeiXinPay, and that null is
        // returned unchanged.
        IDBWeiXinPay idbUser = gson.fromJson(s, IDBWeiXinPay.class);


        return idbUser;
    }

    @Override
    public void onError(Call call, Exception e) {

    }

    @Override
    public void onResponse(IDBWeiXinPay response) {

    }

    @Override
    public void onRequstResponse(IDBWeiXinPay response, int code, String message) {


    }
}
