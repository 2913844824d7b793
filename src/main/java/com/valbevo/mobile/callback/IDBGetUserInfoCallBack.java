/*
 * Builds an IDBUser from the JSON user-info reply after logging the raw text.
 */
package com.valbevo.mobile.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.valbevo.mobile.bean.IDBUser;
import com.zhy.http.okhttp.callback.IDBRequestCallBack;

import okhttp3.Call;

/**
 * 用户信息（GetUserInfo），解析为 IDBUser
 */
public class IDBGetUserInfoCallBack extends IDBRequestCallBack {

    /**
     * Gson matches the object's keys to IDBUser's field names. Keys without a matching field are
     * skipped, and malformed JSON throws out of this method.
     */
    @Override
    public Object parseNetworkResponse(String data) throws Exception {
        Log.e("data",data);
        Gson gson = new Gson();
        return gson.fromJson(data, IDBUser.class);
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
