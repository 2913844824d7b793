// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk.api.share.IWeiboShareAPI): the app's handle for Weibo shares.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public interface IWeiboShareAPI {
    boolean registerApp();

    /**
     * Shares through the Weibo web page (signing in first); the answer goes to authListener.
     */
    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo, String token,
                        WeiboAuthListener authListener);
}
