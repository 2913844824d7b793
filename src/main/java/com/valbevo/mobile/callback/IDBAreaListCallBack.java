/*
 * Parses a JSON array response body into a list of IDBAreaList beans for the request callback
 * framework.
 */
package com.valbevo.mobile.callback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valbevo.mobile.bean.IDBAreaList;
import com.zhy.http.okhttp.callback.IDBRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class IDBAreaListCallBack extends IDBRequestCallBack<List<IDBAreaList>> {

    @Override
    public List<IDBAreaList> parseNetworkResponse(String data) throws Exception {
        List<IDBAreaList> allArea = new ArrayList<>();
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the List<IDBAreaList> type past erasure, so Gson
        // builds typed elements; an empty body yields null, and malformed JSON throws.
        allArea = gson.fromJson(data, new TypeToken<List<IDBAreaList>>() {
        }.getType());
        return allArea;
    }
    @Override
    public void onError(Call call, Exception e) {

    }

    @Override
    public void onResponse(List<IDBAreaList> response) {

    }
    @Override
    public void onRequstResponse(List<IDBAreaList> response, int taskCode, String state) {

    }
}
