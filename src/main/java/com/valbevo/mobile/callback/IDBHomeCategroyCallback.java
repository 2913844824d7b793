/*
 * Logs the body with a method-name prefix, then parses it as a JSON array of IDBHomeCategroy
 * beans.
 */
package com.valbevo.mobile.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valbevo.mobile.bean.IDBHomeCategroy;
import com.zhy.http.okhttp.callback.IDBRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class IDBHomeCategroyCallback extends IDBRequestCallBack<List<IDBHomeCategroy>> {

    @Override
    public List<IDBHomeCategroy> parseNetworkResponse(String data) throws Exception {
        // Tags the log with the base class name and prefixes the method name, unlike the sibling
        // callbacks that use the tag "data".
        Log.e("IDBRequestCallBack","parseNetworkResponse: "+data);
        List<IDBHomeCategroy> categories = new ArrayList<>();
        Gson gson = new Gson();
        // Returns whatever Gson builds from the array; an empty body gives null.
        categories = gson.fromJson(data, new TypeToken<List<IDBHomeCategroy>>() {
        }.getType());
        return categories;
    }
    @Override
    public void onError(Call call, Exception e) {

    }
    @Override
    public void onResponse(List<IDBHomeCategroy> response) {

    }

    @Override
    public void onRequstResponse(List<IDBHomeCategroy> response, int taskCode, String state) {

    }
}
