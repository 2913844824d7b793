/*
 * Logs the body and parses it as a JSON array of IDBHomeBanner beans.
 */
package com.valbevo.mobile.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valbevo.mobile.bean.IDBHomeBanner;
import com.zhy.http.okhttp.callback.IDBRequestCallBack;

import java.util.List;

import okhttp3.Call;

public class IDBHomeBannerListCallBack extends IDBRequestCallBack<List<IDBHomeBanner>> {

    @Override
    public List<IDBHomeBanner> parseNetworkResponse(String data) throws Exception {
        // Logged at error level under tag "data", so the body is visible even when parsing below
        // throws.
        Log.e("data",data);
        Gson gson = new Gson();
        // An empty body produces null instead of an empty list.
        return gson.fromJson(data, new TypeToken<List<IDBHomeBanner>>() {
        }.getType());
    }
    @Override
    public void onError(Call call, Exception e) {

    }
    @Override
    public void onResponse(List<IDBHomeBanner> response) {

    }

    @Override
    public void onRequstResponse(List<IDBHomeBanner> response, int taskCode, String state) {

    }
}
