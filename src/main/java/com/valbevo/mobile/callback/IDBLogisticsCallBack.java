/*
 * Parses a single JSON object body into an IDBOrderLogistics bean, without logging.
 */
package com.valbevo.mobile.callback;

import com.google.gson.Gson;
import com.valbevo.mobile.bean.IDBOrderLogistics;
import com.zhy.http.okhttp.callback.IDBRequestCallBack;

import okhttp3.Call;

public class IDBLogisticsCallBack extends IDBRequestCallBack<IDBOrderLogistics> {

    @Override
    public IDBOrderLogistics parseNetworkResponse(String data) throws Exception {
        Gson gson = new Gson();
        // Gson fills fields by name and leaves missing ones at their defaults; an empty body
        // returns null, and malformed JSON throws.
        return gson.fromJson(data, IDBOrderLogistics.class);
    }
    @Override
    public void onError(Call call, Exception e) {

    }
    @Override
    public void onResponse(IDBOrderLogistics response) {

    }
    @Override
    public void onRequstResponse(IDBOrderLogistics response, int taskCode, String state) {

    }
}
