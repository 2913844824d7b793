/*
 * Parses a JSON array from the response body into IDBScreenAdrress beans with Gson. The class
 * extends the raw IDBRequestCallBack, so the list leaves parseNetworkResponse as Object and
 * whoever uses it must cast it to List<IDBScreenAdrress>.
 */
package com.valbevo.mobile.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valbevo.mobile.bean.IDBScreenAdrress;
import com.zhy.http.okhttp.callback.IDBRequestCallBack;

import java.util.List;

import okhttp3.Call;

/**
 * 通过IDBProductAdressCallBack 发送网络请求，实现解析网络请求回来的数据
 * 1.通过 parseNetworkResponse 方法来实现对相应回来的数据进行解析的处理
 * 2.onError  网络异常时做处理
 * 3.onResponse  访问网络请求成功时做的事情
 */

public class IDBProductAdressCallBack extends IDBRequestCallBack {
    @Override
    public Object parseNetworkResponse(String s) throws Exception {

        // The body is logged before parsing, so it still shows in logcat when Gson throws on it.
        Log.e("adress_data", s);
        Gson gson = new Gson();

        return gson.fromJson(s, new TypeToken<List<IDBScreenAdrress>>() {
        }.getType());
    }

    @Override
    public void onError(Call call, Exception e) {

    }

    @Override
    public void onResponse(Object o) {


    }

    @Override
    public void onRequstResponse(Object o, int code, String message) {

    }
}
