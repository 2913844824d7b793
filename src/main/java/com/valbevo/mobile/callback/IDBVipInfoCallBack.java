/*
 * Parses a single JSON object from the response body into an IDBVipInfo bean. The raw
 * IDBRequestCallBack base returns it as Object, so users cast it to IDBVipInfo.
 */
package com.valbevo.mobile.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.valbevo.mobile.bean.IDBVipInfo;
import com.zhy.http.okhttp.callback.IDBRequestCallBack;

import okhttp3.Call;

/**
 * 通过IDBVipInfoCallBack 发送网络请求，实现解析网络请求回来的数据
 * 1.通过 parseNetworkResponse 方法来实现对相应回来的数据进行解析的处理
 * 2.onError  网络异常时做处理
 * 3.onResponse  访问网络请求成功时做的事情
 */

public class IDBVipInfoCallBack extends IDBRequestCallBack {


    @Override
    public Object parseNetworkResponse(String s) throws Exception {

        Log.e("data", s);
        Gson gson = new Gson();
        // Gson maps JSON keys onto IDBVipInfo fields by name and leaves the other fields at their
        // defaults.
        return gson.fromJson(s, IDBVipInfo.class);
    }

    @Override
    public void onError(Call call, Exception e) {

    }

    @Override
    public void onResponse(Object o) {


    }

    @Override
    public void onRequstResponse(Object o, int code, String message) {
    }
}
