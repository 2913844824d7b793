/*
 * Turns the JSON reply for a single message into an IDBMessage, logging the raw text first.
 */
package com.valbevo.mobile.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.valbevo.mobile.bean.IDBMessage;
import com.zhy.http.okhttp.callback.IDBRequestCallBack;

import okhttp3.Call;

/**
 * 单条消息（GetMessage），解析为 IDBMessage
 */
public class IDBNoticeDetailCallBack extends IDBRequestCallBack {

    /**
     * Gson maps JSON keys onto IDBMessage's fields by name. Malformed JSON raises an exception
     * from this method, and empty input gives null.
     */
    @Override
    public Object parseNetworkResponse(String data) throws Exception {
        Log.e("data",data);
        Gson gson = new Gson();
        return gson.fromJson(data, IDBMessage.class);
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
