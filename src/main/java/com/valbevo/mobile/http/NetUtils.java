package com.valbevo.mobile.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Opens the connections HttpTaskRunner sends its requests through.
 */
public class NetUtils {

    /**
     * An unconnected HttpURLConnection for the URL, or null when the device is offline or the URL
     * is not an http(s) URL.
     */
    public static HttpURLConnection getConncetion(Context context, String url) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return null;
            }
        }
        try {
            URLConnection connection = new URL(url).openConnection();
            if (connection instanceof HttpURLConnection) {
                return (HttpURLConnection) connection;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
