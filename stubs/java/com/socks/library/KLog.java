// Stand-in for KLog (com.socks.library.KLog): writes to android.util.Log.
package com.socks.library;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public final class KLog {

    private static final String TAG = "KLog";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * Logs a JSON object or array indented; other text as it is.
     */
    public static void json(String json) {
        if (json == null || json.trim().isEmpty()) {
            Log.d(TAG, "Empty/Null json content");
            return;
        }
        String text = json.trim();
        try {
            if (text.startsWith("{")) {
                text = new JSONObject(text).toString(4);
            } else if (text.startsWith("[")) {
                text = new JSONArray(text).toString(4);
            }
        } catch (Exception e) {
            // not JSON: logged unchanged
        }
        Log.d(TAG, text);
    }
}
