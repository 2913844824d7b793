/*
 * Parses a JSON array from the response body into a list of IDBServiceOrderList beans. The list
 * type comes from the class's generic argument, so onResponse and onRequstResponse receive it
 * without a cast.
 */
package com.valbevo.mobile.callback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valbevo.mobile.bean.IDBServiceOrderList;
import com.zhy.http.okhttp.callback.IDBRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class IDBServiceOrderCallback extends IDBRequestCallBack<List<IDBServiceOrderList>> {
    @Override
    public List<IDBServiceOrderList> parseNetworkResponse(String s) throws Exception {

        List<IDBServiceOrderList> mOrderLists = new ArrayList<IDBServiceOrderList>();
        Gson gson = new Gson();

        // A TypeToken is needed because List<IDBServiceOrderList>.class cannot be written; it
        // keeps the element type so that Gson builds real beans.
        mOrderLists = gson.fromJson(s, new TypeToken<List<IDBServiceOrderList>>() {
        }.getType());
        return mOrderLists;
    }

    @Override
    public void onError(Call call, Exception e) {

    }

    @Override
    public void onResponse(List<IDBServiceOrderList> response) {

    }

    @Override
    public void onRequstResponse(List<IDBServiceOrderList> response, int code, String message) {

    }
}
