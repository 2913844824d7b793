/*
 * Decodes a server reply, given as a JSON string in the constructor, and parses it right away. The
 * keys are the encrypted forms of "code", "data" and "message", and each value is decrypted before
 * it is stored. If the JSON is invalid, a key is missing or decryption fails, the stack trace is
 * printed and the remaining fields keep their defaults (code 0, null strings).
 */
package com.valbevo.mobile.http;

import android.text.TextUtils;

import com.valbevo.mobile.utils.AesUtil;

import org.json.JSONException;
import org.json.JSONObject;

//服务器数据解密，判断
public class HttpRespones {
	private int code;
	private String message;
	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	private String response;

	public HttpRespones(String mResponse) {
		this.response = mResponse;
		getHttpRespones();

	}

	public void getHttpRespones() {
		if(!TextUtils.isEmpty(response)){
			try {
				JSONObject jsonObject = new JSONObject(response);
				try {
					// All three lookups come before any setter, so one missing key leaves every
					// field unset; a decrypt failure later keeps whatever was already set, e.g.
					// code set and message still null.
					String code = jsonObject.getString(AesUtil.encrypt("code").trim());
					String data = jsonObject.getString(AesUtil.encrypt("data").trim());
					String message = jsonObject.getString(AesUtil.encrypt("message").trim());

					setCode(Integer.valueOf(AesUtil.desEncrypt(code)));
					setMessage(AesUtil.desEncrypt(message));
					setData(AesUtil.desEncrypt(data));
				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

}
