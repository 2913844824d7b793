// Stand-in for okhttputils' RequestCall (com.zhy.http.okhttp.request): posts through okhttp3 and decodes the app's encrypted reply.
package com.zhy.http.okhttp.request;

import com.valbevo.mobile.http.HttpRespones;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.IDBRequestCallBack;

import java.io.IOException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One built request; {@link #execute(IDBRequestCallBack)} sends it asynchronously.
 */
public class RequestCall {

    private final String url;
    private final Map<String, String> params;
    private final List<PostFormBuilder.FileInput> files;

    public RequestCall(String url, Map<String, String> params, List<PostFormBuilder.FileInput> files) {
        this.url = url;
        this.params = params;
        this.files = files;
    }

    public <T> void execute(final IDBRequestCallBack<T> callback) {
        Request request = new Request.Builder().url(url).post(buildBody()).build();
        callback.onBefore(request);
        // Every call uses the one shared client with its default settings; okhttputils'
        // RequestCall can also set per-call read, write and connect timeouts, which this stub does
        // not offer.
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        sendError(call, new IOException("request failed, response code is: " + response.code()), callback);
                        return;
                    }
                    HttpRespones respones = new HttpRespones(response.body().string());
                    if (respones.getMessage() == null || respones.getData() == null) {
                        throw new IOException("the reply cannot be decoded");
                    }
                    T result = callback.parseNetworkResponse(respones.getData());
                    sendResult(result, respones.getCode(), respones.getMessage(), callback);
                } catch (Exception e) {
                    sendError(call, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private RequestBody buildBody() {
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            multipart.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (PostFormBuilder.FileInput input : files) {
            String type = URLConnection.getFileNameMap().getContentTypeFor(input.filename);
            if (type == null) {
                type = "application/octet-stream";
            }
            multipart.addFormDataPart(input.key, input.filename, RequestBody.create(MediaType.parse(type), input.file));
        }
        return multipart.build();
    }

    private static <T> void sendError(final Call call, final Exception e, final IDBRequestCallBack<T> callback) {
        OkHttpUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
                callback.onAfter();
            }
        });
    }

    private static <T> void sendResult(final T result, final int code, final String message, final IDBRequestCallBack<T> callback) {
        OkHttpUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(result);
                callback.onRequstResponse(result, code, message);
                callback.onAfter();
            }
        });
    }
}
