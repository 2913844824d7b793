/*
 * Passes the response body through unparsed as a String, logging it twice on the way.
 */
package com.valbevo.mobile.callback;

import android.util.Log;

import com.socks.library.KLog;
import com.zhy.http.okhttp.callback.IDBRequestCallBack;

import okhttp3.Call;

public class IDBGuidListCallBack extends IDBRequestCallBack<String> {

    @Override
    public String parseNetworkResponse(String data) throws Exception {
        Log.d("msg", "parseNetworkResponse: "+data);
        // KLog also logs the text as JSON; the string returned is the original body, unchanged.
        KLog.json(data);

        return data;
    }
    @Override
    public void onError(Call call, Exception e) {

    }
    @Override
    public void onResponse(String response) {

    }

    @Override
    public void onRequstResponse(String response, int taskCode, String state) {

    }
}
