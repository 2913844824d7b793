/*
 * Parses a JSON array from the response body into a list of IDBGoodsInfo beans with Gson and
 * returns it as the callback's typed result.
 */
package com.valbevo.mobile.callback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valbevo.mobile.bean.IDBGoodsInfo;
import com.zhy.http.okhttp.callback.IDBRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class IDBServiceOrderApplyReturnGoodsCallback extends IDBRequestCallBack<List<IDBGoodsInfo>> {
    @Override
    public List<IDBGoodsInfo> parseNetworkResponse(String s) throws Exception {

        List<IDBGoodsInfo> goodsList = new ArrayList<IDBGoodsInfo>();
        Gson gson = new Gson();

        // The list returned is the one Gson builds here. Malformed JSON makes fromJson throw a
        // Gson exception, which leaves parseNetworkResponse through its declared Exception.
        goodsList = gson.fromJson(s, new TypeToken<List<IDBGoodsInfo>>() {
        }.getType());
        return goodsList;
    }

    @Override
    public void onError(Call call, Exception e) {

    }

    @Override
    public void onResponse(List<IDBGoodsInfo> response) {

    }

    @Override
    public void onRequstResponse(List<IDBGoodsInfo> response, int code, String message) {

    }
}
