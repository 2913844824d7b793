/*
 * Parses a single JSON object from the response body into an IDBServiceOrderDetails bean, typed
 * through the generic argument of IDBRequestCallBack.
 */
package com.valbevo.mobile.callback;

import com.google.gson.Gson;
import com.valbevo.mobile.bean.IDBServiceOrderDetails;
import com.socks.library.KLog;
import com.zhy.http.okhttp.callback.IDBRequestCallBack;

import okhttp3.Call;

public class IDBServiceDetailsCallback extends IDBRequestCallBack<IDBServiceOrderDetails> {
    @Override
    public IDBServiceOrderDetails parseNetworkResponse(String s) throws Exception {
        // The body is printed through KLog before parsing, so it is visible even when Gson rejects
        // it.
        KLog.json(s);


        Gson gson = new Gson();


        return gson.fromJson(s, IDBServiceOrderDetails.class);


    }

    @Override
    public void onError(Call call, Exception e) {

    }

    @Override
    public void onResponse(IDBServiceOrderDetails response) {

    }

    @Override
    public void onRequstResponse(IDBServiceOrderDetails response, int code, String message) {

    }
}
