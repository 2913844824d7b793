/*
 * Logs the body, then parses one JSON object into an IDBOrderDetails bean.
 */
package com.valbevo.mobile.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.valbevo.mobile.bean.IDBOrderDetails;
import com.zhy.http.okhttp.callback.IDBRequestCallBack;

import okhttp3.Call;

public class IDBOrderDetailsCallBack extends IDBRequestCallBack<IDBOrderDetails> {
    /**
     * Public constant holding the simple class name, for use as a log tag.
     */
    public static final String TAG = "IDBOrderDetailsCallBack";
    @Override
    public IDBOrderDetails parseNetworkResponse(String data) throws Exception {
        Log.e("data",data);
        Gson gson = new Gson();
        // Gson fills fields by name; an empty body yields null, and malformed JSON throws.
        return gson.fromJson(data, IDBOrderDetails.class);
    }
    @Override
    public void onError(Call call, Exception e) {

    }
    @Override
    public void onResponse(IDBOrderDetails mOrderDetails) {

    }
    @Override
    public void onRequstResponse(IDBOrderDetails response, int taskCode, String state) {
    }
}
