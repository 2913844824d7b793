/*
 * Parses a JSON array body into IDBArticle beans, the same element type IDBArticleCallBack
 * produces, without logging.
 */
package com.valbevo.mobile.callback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valbevo.mobile.bean.IDBArticle;
import com.zhy.http.okhttp.callback.IDBRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class IDBHelpCallBack extends IDBRequestCallBack<List<IDBArticle>> {

    @Override
    public List<IDBArticle> parseNetworkResponse(String data) throws Exception {
        Gson gson = new Gson();
        List<IDBArticle> articles = new ArrayList<>();
        // Gson returns the list it builds from the TypeToken's generic type; an empty body makes
        // it null, and malformed JSON throws to the caller.
        articles = gson.fromJson(data, new TypeToken<List<IDBArticle>>() {
        }.getType());
        return articles;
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
