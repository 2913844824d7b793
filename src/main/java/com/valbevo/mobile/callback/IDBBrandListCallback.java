/*
 * Parses a JSON array body into a list of IDBBrand beans, without logging it.
 */
package com.valbevo.mobile.callback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valbevo.mobile.bean.IDBBrand;
import com.zhy.http.okhttp.callback.IDBRequestCallBack;

import java.util.List;

import okhttp3.Call;

public class IDBBrandListCallback extends IDBRequestCallBack {

    @Override
    public Object parseNetworkResponse(String data) throws Exception {
        Gson gson = new Gson();
        // The raw superclass types the result as Object, so callers cast it to List<IDBBrand>;
        // TypeToken preserves the element type that Gson needs.
        return gson.fromJson(data, new TypeToken<List<IDBBrand>>() {
        }.getType());
    }
    @Override
    public void onError(Call call, Exception e) {

    }
    @Override
    public void onResponse(Object response) {

    }
    @Override
    public void onRequstResponse(Object response, int taskCode, String state) {



    }
}
