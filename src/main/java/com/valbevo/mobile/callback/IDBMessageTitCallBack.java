/*
 * Logs the body and parses it as a JSON array of IDBMessageTit beans, typed through the generic
 * callback parameter.
 */
package com.valbevo.mobile.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valbevo.mobile.bean.IDBMessageTit;
import com.zhy.http.okhttp.callback.IDBRequestCallBack;

import java.util.List;

import okhttp3.Call;

public class IDBMessageTitCallBack extends IDBRequestCallBack<List<IDBMessageTit>> {

    @Override
    public List<IDBMessageTit> parseNetworkResponse(String data) throws Exception {
        Log.e("data",data);
        Gson gson = new Gson();
        // Because the superclass is parameterised, the list comes back typed with no cast needed;
        // an empty body still yields null.
        return gson.fromJson(data, new TypeToken<List<IDBMessageTit>>() {
        }.getType());
    }
    @Override
    public void onError(Call call, Exception e) {

    }
    @Override
    public void onResponse(List<IDBMessageTit> response) {

    }
    @Override
    public void onRequstResponse(List<IDBMessageTit> response, int taskCode, String state) {
    }
}
