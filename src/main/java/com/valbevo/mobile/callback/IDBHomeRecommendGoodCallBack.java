/*
 * Logs the body through KLog, then parses it as a JSON array of IDBHomeRecommendGood beans.
 */
package com.valbevo.mobile.callback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valbevo.mobile.bean.IDBHomeRecommendGood;
import com.socks.library.KLog;
import com.zhy.http.okhttp.callback.IDBRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class IDBHomeRecommendGoodCallBack extends IDBRequestCallBack<List<IDBHomeRecommendGood>> {
    /**
     * Public constant holding the simple class name, for use as a log tag.
     */
    public static final String TAG = "IDBHomeRecommendGoodCallBack";
    @Override
    public List<IDBHomeRecommendGood> parseNetworkResponse(String data) throws Exception {
        // KLog prints the body as JSON before parsing, so the raw payload is visible even when
        // Gson throws.
        KLog.json(data);
        List<IDBHomeRecommendGood> recommendGoods = new ArrayList<>();
        Gson gson = new Gson();
        // An empty body gives null rather than the list created above.
        recommendGoods = gson.fromJson(data, new TypeToken<List<IDBHomeRecommendGood>>() {
        }.getType());
        return recommendGoods;
    }
    @Override
    public void onError(Call call, Exception e) {

    }

    @Override
    public void onResponse(List<IDBHomeRecommendGood> response) {

    }

    @Override
    public void onRequstResponse(List<IDBHomeRecommendGood> response, int taskCode, String state) {

    }

}
