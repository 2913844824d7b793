// Stand-in for okhttputils (com.zhy.http.okhttp.OkHttpUtils) as customised by the app: hands every request to one okhttp3 client.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

/**
 * Entry point of the HTTP helper: {@link #post()} starts a form post. All requests share one
 * OkHttpClient; callbacks are delivered on the Android main thread.
 */
public class OkHttpUtils {

    private static OkHttpClient client;

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * Runs the task on the main thread. A new Handler each time, so it always follows the
     * current main looper.
     */
    public static void runOnMainThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
