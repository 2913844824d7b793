/*
 * Parses a JSON array body into a list of IDBCollection beans, without logging it.
 */
package com.valbevo.mobile.callback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valbevo.mobile.bean.IDBCollection;
import com.zhy.http.okhttp.callback.IDBRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class IDBMyCollectionCallBack extends IDBRequestCallBack<List<IDBCollection>> {

    @Override
    public List<IDBCollection> parseNetworkResponse(String data) throws Exception {
        List<IDBCollection> collections = new ArrayList<>();
        Gson gson = new Gson();
        // TypeToken keeps the List<IDBCollection> type past erasure; the returned reference is the
        // list Gson creates, which is null for an empty body, and malformed JSON throws to the
        // caller.
        collections = gson.fromJson(data, new TypeToken<List<IDBCollection>>() {
        }.getType());
        return collections;
    }

    @Override
    public void onError(Call call, Exception e) {

    }
    @Override
    public void onResponse(List<IDBCollection> response) {

    }
    @Override
    public void onRequstResponse(List<IDBCollection> response, int taskCode, String state) {

    }
}
