/*
 * Parses a JSON array body into IDBHomeMoreGoods beans and, alone among these callbacks, logs in
 * its onRequstResponse hook.
 */
package com.valbevo.mobile.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valbevo.mobile.bean.IDBHomeMoreGoods;
import com.socks.library.KLog;
import com.zhy.http.okhttp.callback.IDBRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class IDBHomeMoreGoodsCallBack extends IDBRequestCallBack<List<IDBHomeMoreGoods>> {

    @Override
    public List<IDBHomeMoreGoods> parseNetworkResponse(String data) throws Exception {
        KLog.json(data);
        List<IDBHomeMoreGoods> goodsList = new ArrayList<>();
        Gson gson = new Gson();
        // TypeToken keeps the generic element type; an empty body yields null, and malformed JSON
        // throws.
        goodsList = gson.fromJson(data, new TypeToken<List<IDBHomeMoreGoods>>() {
        }.getType());

        return goodsList;
    }
    @Override
    public void onError(Call call, Exception e) {

    }
    @Override
    public void onResponse(List<IDBHomeMoreGoods> response) {

    }

    @Override
    public void onRequstResponse(List<IDBHomeMoreGoods> response, int taskCode, String state) {
        // Logs only the taskCode argument at debug level; the response list and state are not
        // written.
        Log.d("MSG", "onRequstResponse: "+taskCode);
    }
}
