// Stand-in for okhttputils' Callback<T> (com.zhy.http.okhttp.callback) as customised by the app (decrypted data, code and message).
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Callback of one request. Order: onBefore (before sending, main thread); for a 2xx reply
 * parseNetworkResponse(data) on a worker thread, then onResponse and onRequstResponse with the
 * reply's code and message on the main thread, whatever the code; for a transport failure, a
 * non-2xx status or an exception while parsing, onError on the main thread; last onAfter.
 */
public abstract class IDBRequestCallBack<T> {

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    /**
     * @param data the decrypted data member of the reply
     */
    public abstract T parseNetworkResponse(String data) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);

    public void onRequstResponse(T response, int code, String message) {
    }
}
