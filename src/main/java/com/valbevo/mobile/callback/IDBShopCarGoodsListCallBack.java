/*
 * Parses a JSON array from the response body into IDBShopCarGoods beans with Gson. The result is
 * typed by the class's generic argument, so handlers get a List<IDBShopCarGoods>.
 */
package com.valbevo.mobile.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valbevo.mobile.bean.IDBShopCarGoods;
import com.zhy.http.okhttp.callback.IDBRequestCallBack;

import java.util.List;

import okhttp3.Call;

/**
 * 通过IDBShopCarGoodsListCallBack 发送网络请求，实现解析网络请求回来的数据
 * 1.通过 parseNetworkResponse 方法来实现对相应回来的数据进行解析的处理
 * 2.onError  网络异常时做处理
 * 3.onResponse  访问网络请求成功时做的事情
 */

public class IDBShopCarGoodsListCallBack extends IDBRequestCallBack<List<IDBShopCarGoods>> {
    @Override
    public List<IDBShopCarGoods> parseNetworkResponse(String s) throws Exception {
        // This logs at debug level under the tag IDBRequestCallBack rather than under this class's
        // name, so a logcat search for this class will not find it. It runs before parsing can
        // fail.
        Log.d("IDBRequestCallBack", "parseNetworkResponse: " + s);

        Gson gson = new Gson();

        return gson.fromJson(s, new TypeToken<List<IDBShopCarGoods>>() {
        }.getType());
    }

    @Override
    public void onError(Call call, Exception e) {


    }

    @Override
    public void onResponse(List<IDBShopCarGoods> response) {


    }

    @Override
    public void onRequstResponse(List<IDBShopCarGoods> response, int code, String message) {

    }
}
