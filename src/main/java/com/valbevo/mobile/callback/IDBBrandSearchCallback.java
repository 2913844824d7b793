/*
 * Turns the brand search reply, a JSON array, into a List of IDBBrand objects after logging the
 * raw text.
 */
package com.valbevo.mobile.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valbevo.mobile.bean.IDBBrand;
import com.zhy.http.okhttp.callback.IDBRequestCallBack;

import java.util.List;

import okhttp3.Call;

/**
 * 品牌搜索（sBrandList），解析为 IDBBrand 列表
 */
public class IDBBrandSearchCallback extends IDBRequestCallBack {

    /**
     * The anonymous TypeToken subclass keeps the List<IDBBrand> element type at runtime, which
     * List.class alone could not, so each array item becomes an IDBBrand. Malformed JSON throws
     * JsonSyntaxException out of this method, and empty input yields null.
     */
    @Override
    public Object parseNetworkResponse(String data) throws Exception {
        Log.e("data",data);
        Gson gson = new Gson();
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
