/*
 * Logs the response body, then parses a single JSON object into an IDBArticleDetail bean.
 */
package com.valbevo.mobile.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.valbevo.mobile.bean.IDBArticleDetail;
import com.zhy.http.okhttp.callback.IDBRequestCallBack;

import okhttp3.Call;

public class IDBArticleDetailCallBack extends IDBRequestCallBack {

    @Override
    public Object parseNetworkResponse(String data) throws Exception {
        Log.e("data",data);
        Gson gson = new Gson();
        return gson.fromJson(data, IDBArticleDetail.class);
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
