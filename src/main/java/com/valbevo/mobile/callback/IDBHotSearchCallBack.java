/*
 * Parses a JSON object into an IDBHotSearch bean and turns its value field into a list of strings.
 */
package com.valbevo.mobile.callback;

import com.google.gson.Gson;
import com.valbevo.mobile.bean.IDBHotSearch;
import com.valbevo.mobile.utils.StringUtil;
import com.zhy.http.okhttp.callback.IDBRequestCallBack;

import java.util.List;

import okhttp3.Call;

public class IDBHotSearchCallBack extends IDBRequestCallBack<List<String>> {

    @Override
    public List<String> parseNetworkResponse(String data) throws Exception {
        IDBHotSearch idbHotSearch;
        Gson gson = new Gson();
        idbHotSearch = gson.fromJson(data, IDBHotSearch.class);
        // The value string and a comma delimiter go to StringUtil, whose list becomes the result;
        // an empty body makes idbHotSearch null, so getValue throws a NullPointerException.
        return StringUtil.getStringListByString(idbHotSearch.getValue(),",");
    }
    @Override
    public void onError(Call call, Exception e) {

    }
    @Override
    public void onResponse(List<String> response) {

    }
    @Override
    public void onRequstResponse(List<String> response, int taskCode, String state) {

    }
}
