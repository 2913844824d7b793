/*
 * Converts the response body into an IDBUserMoney bean through the bean's own static factory
 * rather than a Gson call here.
 */
package com.valbevo.mobile.callback;

import com.valbevo.mobile.bean.IDBUserMoney;
import com.zhy.http.okhttp.callback.IDBRequestCallBack;

import okhttp3.Call;

public class IDBGetMemberMoneyCallBack extends IDBRequestCallBack<IDBUserMoney> {

    @Override
    public IDBUserMoney parseNetworkResponse(String requestStrCallBack) throws Exception {
        IDBUserMoney idbUserMoney;
        // Parsing rules, including what happens on empty or malformed text, belong to
        // IDBUserMoney.objectFromData; this method only passes that result through.
        idbUserMoney = IDBUserMoney.objectFromData(requestStrCallBack);
        return idbUserMoney;
    }
    @Override
    public void onError(Call call, Exception e) {

    }
    @Override
    public void onResponse(IDBUserMoney response) {

    }
    @Override
    public void onRequstResponse(IDBUserMoney response, int taskCode, String state) {
    }
}
