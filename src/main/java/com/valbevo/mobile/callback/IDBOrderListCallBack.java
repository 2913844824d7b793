/*
 * Logs the body and parses it as a JSON array of IDBOrderList beans, returned as a typed list.
 */
package com.valbevo.mobile.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valbevo.mobile.bean.IDBOrderList;
import com.zhy.http.okhttp.callback.IDBRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class IDBOrderListCallBack extends IDBRequestCallBack<List<IDBOrderList>> {
    /**
     * Public constant holding the simple class name, for use as a log tag.
     */
    public static final String TAG = "IDBOrderListCallBack";
    @Override
    public List<IDBOrderList> parseNetworkResponse(String data) throws Exception {
        Log.e("data",data);
        List<IDBOrderList> mOrderLists = new ArrayList<>();
        Gson gson = new Gson();
        // TypeToken keeps the element type, so Gson builds IDBOrderList objects; an empty body
        // yields null, and malformed JSON throws.
        mOrderLists = gson.fromJson(data, new TypeToken<List<IDBOrderList>>() {
        }.getType());

        return mOrderLists;
    }
    @Override
    public void onError(Call call, Exception e) {

    }
    @Override
    public void onResponse(List<IDBOrderList> mOrderLists) {

    }
    @Override
    public void onRequstResponse(List<IDBOrderList> response, int taskCode, String state) {
    }
}
