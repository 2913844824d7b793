/*
 * Parses a JSON array from the response body into IDBShippingAddressList beans with Gson and
 * returns the typed list. The body is logged first, so it can be seen even when parsing fails.
 */
package com.valbevo.mobile.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valbevo.mobile.bean.IDBShippingAddressList;
import com.zhy.http.okhttp.callback.IDBRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 通过IDBShippingAdressListCallBack 发送网络请求，实现解析网络请求回来的数据
 * 1.通过 parseNetworkResponse 方法来实现对相应回来的数据进行解析的处理
 * 2.onError  网络异常时做处理
 * 3.onResponse  访问网络请求成功时做的事情
 */

public class IDBShippingAdressListCallBack extends IDBRequestCallBack<List<IDBShippingAddressList>> {
    @Override
    public List<IDBShippingAddressList> parseNetworkResponse(String s) throws Exception {


        Log.e("data",s);

        List<IDBShippingAddressList> mAdressLists = new ArrayList<IDBShippingAddressList>();
        Gson gson = new Gson();

        // Each array element becomes one IDBShippingAddressList, and Gson skips JSON keys that
        // have no matching field.
        mAdressLists = gson.fromJson(s, new TypeToken<List<IDBShippingAddressList>>() {
        }.getType());

        return mAdressLists;
    }

    @Override
    public void onError(Call call, Exception e) {


    }

    @Override
    public void onResponse(List<IDBShippingAddressList> response) {


    }

    @Override
    public void onRequstResponse(List<IDBShippingAddressList> response, int code, String message) {

    }
}
