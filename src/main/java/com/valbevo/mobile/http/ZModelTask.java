/*
 * Subclass of HttpTaskRunner that decodes the encrypted response envelope (keys and values
 * encrypted, fields code, message and data) into mResult and mHelpMessage, then passes the
 * decrypted data to parseData for subclasses to read.
 */
package com.valbevo.mobile.http;

import android.text.TextUtils;
import android.util.Log;

import com.valbevo.mobile.utils.AesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ZModelTask extends HttpTaskRunner {


    public int mResult;
    public String mHelpMessage;
    public String logistic;

    /**
     * @return true:success;otherwise false
     */
    public boolean responseSuccess() {
        Log.d("msg", "msg CODE_OK : " + CODE_OK);
        Log.d("msg", "msg mOpCode : " + mOpCode);
        return mOpCode == CODE_OK;
    }

    @Override
    public void parse(String aJson) throws JSONException {
        if (!TextUtils.isEmpty(aJson)) {
        	JSONObject jsonObject = new JSONObject(aJson);
			// A missing key or failing data decryption is swallowed here, and so is any
			// JSONException from parseData, so run never sees it; a bad code becomes -1 and a bad
			// message becomes null.
			try {
				String code = jsonObject.getString(AesUtil.encrypt("code").trim());
				String message = jsonObject.getString(AesUtil.encrypt("message").trim());
				String data = jsonObject.getString(AesUtil.encrypt("data").trim());
				try {
					mResult = Integer.valueOf(AesUtil.desEncrypt(code));
					Log.d("msg", "mResult -- >" + mResult);
				} catch (Exception e) {
					mResult = -1;
				}
				try {
					mHelpMessage = AesUtil.desEncrypt(message);
					Log.d("msg", "mHelpMessage -- >" + mHelpMessage);
				} catch (Exception e) {
					mHelpMessage = null;
				}
				String mData = AesUtil.desEncrypt(data);
				parseData(mData);
			} catch (Exception e1) {
			}

        }
    }

    /**
     * 解析
     * @param data 服务器返回解密后的数据
     * @throws JSONException
     */
    public void parseData(String data) throws JSONException {
        Log.d("msg", "mHelpMessage --> "+data);

    }

    /***
     * 对于解析有额外数据
     */
    public void parseExceptVariablesData()
    {
        
    }
}
