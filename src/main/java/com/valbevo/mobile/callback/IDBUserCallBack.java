/*
 * Parses a single JSON object from the response body into an IDBUser bean with Gson, logging the
 * body through KLog first.
 */
package com.valbevo.mobile.callback;

import com.google.gson.Gson;
import com.valbevo.mobile.bean.IDBUser;
import com.socks.library.KLog;
import com.zhy.http.okhttp.callback.IDBRequestCallBack;

import okhttp3.Call;

/**
 * 通过IDBUserCallBack 发送网络请求，实现解析网络请求回来的数据
 * 1.通过 parseNetworkResponse 方法来实现对相应回来的数据进行解析的处理
 * 2.onError  网络异常时做处理
 * 3.onResponse  访问网络请求成功时做的事情
 */
public class IDBUserCallBack extends IDBRequestCallBack<IDBUser> {

    public static final String TAG = "IDBUserCallBack";
    @Override
    public IDBUser parseNetworkResponse(String s) throws Exception {
        // The body is printed before parsing, so a body that Gson rejects still reaches the log.
        KLog.json(s);
        Gson gson = new Gson();

        return gson.fromJson(s, IDBUser.class);
    }

    @Override
    public void onError(Call call, Exception e) {


    }

    @Override
    public void onResponse(IDBUser response) {


    }

    @Override
    public void onRequstResponse(IDBUser response, int code, String message) {

    }
}
