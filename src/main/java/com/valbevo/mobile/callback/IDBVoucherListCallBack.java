/*
 * Parses a JSON array from the response body into a typed list of IDBVoucherList beans with Gson.
 */
package com.valbevo.mobile.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valbevo.mobile.bean.IDBVoucherList;
import com.zhy.http.okhttp.callback.IDBRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class IDBVoucherListCallBack extends IDBRequestCallBack<List<IDBVoucherList>> {
    @Override
    public List<IDBVoucherList> parseNetworkResponse(String s) throws Exception {
        List<IDBVoucherList> mvoucherLists = new ArrayList<IDBVoucherList>();
        Gson gson = new Gson();

        mvoucherLists = gson.fromJson(s, new TypeToken<List<IDBVoucherList>>() {
        }.getType());

        // The body is logged only after fromJson returns. When parsing throws, this line is
        // skipped and the body never reaches logcat.
        Log.e("data->", s);

        return mvoucherLists;
    }

    @Override
    public void onError(Call call, Exception e) {

    }

    @Override
    public void onResponse(List<IDBVoucherList> response) {

    }

    @Override
    public void onRequstResponse(List<IDBVoucherList> response, int code, String message) {

    }
}
