/*
 * Starts sign-in through the QQ, WeChat or Weibo SDKs from an Activity. Each entry point stores
 * the Activity in a static field that the callback classes use for toasts, so toasts appear on the
 * most recent caller's Activity. QQ starts a login when no session is valid and logs out
 * otherwise. WeChat sends an auth request only if the app is installed and supports the API. Weibo
 * authorizes through one cached SSO handler and saves a valid token with AccessTokenKeeper.
 */
package com.valbevo.mobile.utils;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class OtherLoginUtil {
    /**
     * App IDs passed to the QQ and WeChat SDK factories and to registerApp.
     */
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
	 /** 微博 Web 登录 SDK 的 App Key，请自行替换。 */
    public static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
    /** 微博 Web 登录 SDK 的回调页。请与微博开放平台中应用设置的登录回调地址相同。*/
    public static final String REDIRECT_URL = "http://www.sina.com";
    /** 应用程序所需的微博权限。*/
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog,invitation_write";
    
    /**
     * Shared by all three logins and overwritten by each call.
     */
    private static Activity mContext;
    
    private static IWXAPI iwxapi;
    
    public static QQAuth mQQAuth;
    private static Tencent mTencent;
    
    private static SsoHandler mSsoHandler;
    private static AuthInfo mAuthInfo;
    /**
     * One listener instance is reused for every Weibo authorization.
     */
    private static AuthListener mLoginListener = new AuthListener();
    
    
	/**
	 *  QQ登录
	 */
	public static void qqLogin(Activity context){
		mContext = context;
		// New QQAuth and Tencent instances are made on every call, and login below starts on both
		// with the same listener.
		mQQAuth = QQAuth.createInstance(QQ_APP_ID, context);
		mTencent = Tencent.createInstance(QQ_APP_ID, context);
        // With a valid session this call logs out instead, so repeated calls alternate between
        // login and logout.
        if (!mQQAuth.isSessionValid()){
            // The doComplete override is empty. The base onComplete shows the success toast and
            // does not call doComplete.
            IUiListener listener = new BaseUiListener() {
                @Override
                protected void doComplete(JSONObject values) {
                }
            };
            mQQAuth.login(context, "all", listener);
            mTencent.login(context,"all", listener);
        } else {
            mQQAuth.logout(context);
        }
	}
	/**
	 * QQ登录的回调
	 */
	private static class BaseUiListener implements IUiListener {

	    @Override
	    public void onComplete(Object response) {
	    	Toast.makeText(mContext, "登录成功！", Toast.LENGTH_SHORT).show();
	    }

	    protected void doComplete(JSONObject values) {
	        
	    }

	    @Override
	    public void onError(UiError e) {
	        
	    }

	    @Override
	    public void onCancel() {
	        
	    }
	}
	
	
	/**
	 * 微信登录
	 * 
	 */
	public static void wxLogin(Activity context){
		mContext = context;
		iwxapi = WXAPIFactory.createWXAPI(context, WX_APP_ID); //初始化IWXAPI
		// Registers the app ID with WeChat before any request is sent.
		iwxapi.registerApp(WX_APP_ID);
		
		if(!iwxapi.isWXAppInstalled()){
			Toast.makeText(context, "请先安装微信应用", Toast.LENGTH_SHORT).show();
		}else if(!iwxapi.isWXAppSupportAPI()){
			Toast.makeText(context, "请先更新微信应用", Toast.LENGTH_SHORT).show();
		}else{
			final SendAuth.Req req = new SendAuth.Req();
			// The scope asks for user info. The state string is returned with the response so the
			// request can be matched to it.
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo_test";
			// sendReq only dispatches the request, and no result is handled in this class.
			iwxapi.sendReq(req);
		}
	}
	
	
	/**
	 * 新浪微博登录 
	 */
	public static void sinaLogin(Activity context , Button login){
		mContext = context;
		mAuthInfo = new AuthInfo(mContext, SINA_APP_KEY, REDIRECT_URL, SCOPE);
        // The SsoHandler is created once and kept, so later calls reuse it with its first Activity
        // and AuthInfo even though mAuthInfo is rebuilt.
        if (null == mSsoHandler && null != mAuthInfo) {
            mSsoHandler = new SsoHandler(mContext, mAuthInfo);
        }
        if(mSsoHandler != null){
        	mSsoHandler.authorize(mLoginListener);
        }
	}
	
	
	/**
	 * 微博认证授权回调
	 */
	private static class AuthListener implements WeiboAuthListener{
		@Override
		public void onComplete(Bundle values) {
            // Parses the token from the returned bundle. Only a token with a valid session is
            // shown and saved.
            Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (mAccessToken != null && mAccessToken.isSessionValid()) {
                // The expiry time in milliseconds is formatted as year/month/day
                // hours:minutes:seconds in the default locale.
                String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").
                        format(new Date(mAccessToken.getExpiresTime()));
                Toast.makeText(mContext, date, Toast.LENGTH_SHORT).show();
                AccessTokenKeeper.writeAccessToken(mContext, mAccessToken);
            }
		}

		@Override
		public void onWeiboException(WeiboException e) {
		Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onCancel() {
			Toast.makeText(mContext, "取消授权", Toast.LENGTH_SHORT).show();
		}
	}
}
