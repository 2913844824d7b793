/*
 * Parses a single JSON object body into one IDBCreateOrder bean.
 */
package com.valbevo.mobile.callback;

import com.google.gson.Gson;
import com.valbevo.mobile.bean.IDBCreateOrder;
import com.zhy.http.okhttp.callback.IDBRequestCallBack;

import okhttp3.Call;

public class IDBCreateOrderCallBack extends IDBRequestCallBack<IDBCreateOrder> {

    @Override
    public IDBCreateOrder parseNetworkResponse(String requestStrCallBack) throws Exception {
        IDBCreateOrder idbCreateOrder;
        Gson gson = new Gson();
        // Gson maps JSON fields onto IDBCreateOrder by field name and leaves fields absent from
        // the body at their defaults; malformed JSON throws, and an empty body leaves the result
        // null.
        idbCreateOrder = gson.fromJson(requestStrCallBack, IDBCreateOrder.class);
        return idbCreateOrder;
    }
    @Override
    public void onError(Call call, Exception e) {

    }
    @Override
    public void onResponse(IDBCreateOrder response) {

    }
    @Override
    public void onRequstResponse(IDBCreateOrder response, int taskCode, String state) {
    }
}
