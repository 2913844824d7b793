/*
 * Logs the body and parses it as a JSON array of IDBCategory beans for the raw-typed callback
 * base.
 */
package com.valbevo.mobile.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valbevo.mobile.bean.IDBCategory;
import com.zhy.http.okhttp.callback.IDBRequestCallBack;

import java.util.List;

import okhttp3.Call;

public class IDBCategoryCallback extends IDBRequestCallBack {

    @Override
    public Object parseNetworkResponse(String data) throws Exception {
        Log.e("data",data);
        Gson gson = new Gson();
        // Gson throws on malformed JSON and returns null for an empty body; the exception leaves
        // this method and the null is returned as is.
        return gson.fromJson(data, new TypeToken<List<IDBCategory>>() {
        }.getType());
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
