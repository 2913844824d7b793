/*
 * Logs the body through KLog, then parses it as a JSON array of IDBNewPreferential beans.
 */
package com.valbevo.mobile.callback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valbevo.mobile.bean.IDBNewPreferential;
import com.socks.library.KLog;
import com.zhy.http.okhttp.callback.IDBRequestCallBack;

import java.util.List;

import okhttp3.Call;

public class IDBNewPreferentialCallBack extends IDBRequestCallBack<List<IDBNewPreferential>> {

    @Override
    public List<IDBNewPreferential> parseNetworkResponse(String data) throws Exception {
        // KLog formats the body as JSON in the log before parsing, which keeps the payload visible
        // when Gson fails.
        KLog.json(data);
        Gson gson = new Gson();
        // An empty body returns null rather than an empty list.
        return gson.fromJson(data, new TypeToken<List<IDBNewPreferential>>() {
        }.getType());
    }
    @Override
    public void onError(Call call, Exception e) {

    }
    @Override
    public void onResponse(List<IDBNewPreferential> response) {

    }
    @Override
    public void onRequstResponse(List<IDBNewPreferential> response, int taskCode, String state) {
    }
}
