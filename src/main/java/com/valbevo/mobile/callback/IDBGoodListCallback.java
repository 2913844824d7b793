/*
 * Logs the body and parses it as a JSON array of IDBGood beans.
 */
package com.valbevo.mobile.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valbevo.mobile.bean.IDBGood;
import com.zhy.http.okhttp.callback.IDBRequestCallBack;

import java.util.List;

import okhttp3.Call;

public class IDBGoodListCallback extends IDBRequestCallBack {

    @Override
    public Object parseNetworkResponse(String data) throws Exception {
        Log.e("data",data);
        Gson gson = new Gson();
        // TypeToken keeps the element type, so Gson creates IDBGood objects rather than generic
        // maps; the value is returned as Object because the class extends the raw base type.
        return gson.fromJson(data, new TypeToken<List<IDBGood>>() {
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
