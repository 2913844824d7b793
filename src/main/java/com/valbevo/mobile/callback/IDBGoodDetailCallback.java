/*
 * Logs the body and parses one JSON object into an IDBGoodDetail bean.
 */
package com.valbevo.mobile.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.valbevo.mobile.bean.IDBGoodDetail;
import com.zhy.http.okhttp.callback.IDBRequestCallBack;

import okhttp3.Call;

public class IDBGoodDetailCallback extends IDBRequestCallBack {

    @Override
    public Object parseNetworkResponse(String data) throws Exception {
        Log.e("data",data);
        Gson gson = new Gson();
        return gson.fromJson(data, IDBGoodDetail.class);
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
