/*
 * Parses a single JSON object from the response body into an IDBSettlement bean with Gson, after
 * logging the body through KLog.
 */
package com.valbevo.mobile.callback;

import com.google.gson.Gson;
import com.valbevo.mobile.bean.IDBSettlement;
import com.socks.library.KLog;
import com.zhy.http.okhttp.callback.IDBRequestCallBack;

import okhttp3.Call;

public class IDBSettlementCallBack extends IDBRequestCallBack<IDBSettlement> {
    @Override
    public IDBSettlement parseNetworkResponse(String s) throws Exception {

        KLog.json(s);
        Gson gson = new Gson();
        // A field that is absent from the JSON stays at its Java default in the bean and does not
        // cause an error.
        return gson.fromJson(s, IDBSettlement.class);
    }

    @Override
    public void onError(Call call, Exception e) {

    }

    @Override
    public void onResponse(IDBSettlement response) {

    }

    @Override
    public void onRequstResponse(IDBSettlement response, int code, String message) {

    }
}
