/*
 * Logs the response body, then parses it as a JSON array of IDBArticle beans.
 */
package com.valbevo.mobile.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valbevo.mobile.bean.IDBArticle;
import com.zhy.http.okhttp.callback.IDBRequestCallBack;

import java.util.List;

import okhttp3.Call;

public class IDBArticleCallBack extends IDBRequestCallBack<List<IDBArticle>> {

    @Override
    public List<IDBArticle> parseNetworkResponse(String data) throws Exception {
        // Logs the whole unparsed body at error level under the tag "data", before any parsing can
        // fail.
        Log.e("data",data);
        Gson gson = new Gson();
        // TypeToken carries the generic list type to Gson; an empty body gives null.
        return gson.fromJson(data, new TypeToken<List<IDBArticle>>() {
        }.getType());
    }
    @Override
    public void onError(Call call, Exception e) {

    }
    @Override
    public void onResponse(List<IDBArticle> response) {

    }

    @Override
    public void onRequstResponse(List<IDBArticle> response, int taskCode, String state) {

    }
}
