/*
 * Decodes the JSON detail reply into an IDBMessageTitDetail object after logging the raw text.
 */
package com.valbevo.mobile.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.valbevo.mobile.bean.IDBMessageTitDetail;
import com.zhy.http.okhttp.callback.IDBRequestCallBack;

import okhttp3.Call;

/**
 * 号外详情（MessageCon），解析为 IDBMessageTitDetail
 */
public class IDBMessageTitDetailCallBack extends IDBRequestCallBack {

    /**
     * Gson fills IDBMessageTitDetail's fields from JSON keys of the same names. A malformed reply
     * throws out of this method instead of returning, and empty input yields null.
     */
    @Override
    public Object parseNetworkResponse(String data) throws Exception {
        Log.e("data",data);
        Gson gson = new Gson();
        return gson.fromJson(data, IDBMessageTitDetail.class);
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
