/*
 * Sends share requests to WeChat, Sina Weibo and QQ through their SDKs. Each register method
 * creates an SDK handle and stores it in a field, and each share method uses the handle its own
 * register method set. WeChat shares build a webpage message around a link, Weibo shares send
 * plain text, and QQ shares pass their settings in a Bundle. Weibo and QQ report the outcome to
 * the two listener fields, which show it as a toast on the constructor's activity.
 */
package com.valbevo.mobile.share;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.valbevo.mobile.R;
import com.valbevo.mobile.utils.OtherLoginUtil;

import java.util.ArrayList;

/**
 * 分享：微信（朋友圈、好友）、新浪微博、QQ好友、QQ空间。
 * Call the three register methods first. WeChat answers to a wxapi.WXEntryActivity (the app has
 * none); Weibo and QQ answer to the listeners here, which toast the outcome.
 */
public class ShareUtil {
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    /** The link shared with the app itself. */
    private static final String APP_URL = "http://www.shop.example";

    /**
     * Set once by the constructor; the listeners and shareQzone show their toasts and start their
     * share on this activity, while most other methods use the activity passed to them.
     */
    private final Activity activity;
    /**
     * The SDK handles stay null until registerWXAPI, registerTencent and registerSina have run.
     */
    private IWXAPI wxApi;
    private Tencent tencent;
    private IWeiboShareAPI weiboShareAPI;
    private AuthInfo weiboAuthInfo;

    /**
     * One listener serves both QQ shares (QQ friends and Qzone), so a success, an error and a
     * cancel each produce the same toast whichever share started it.
     */
    private final IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError e) {
            Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(activity, "取消分享", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Passed with each Weibo request in sendTextToWeibo, so every Weibo share reports through
     * these three callbacks.
     */
    private final WeiboAuthListener weiboShareListener = new WeiboAuthListener() {
        @Override
        public void onComplete(Bundle values) {
            Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(activity, "取消分享", Toast.LENGTH_SHORT).show();
        }
    };

    public ShareUtil(Activity activity) {
        this.activity = activity;
    }

    public void registerWXAPI(Activity activity) {
        // The handle is created with the app id, and registerApp then registers that id with
        // WeChat before any sendReq call.
        wxApi = WXAPIFactory.createWXAPI(activity, WX_APP_ID);
        wxApi.registerApp(WX_APP_ID);
    }

    public void registerTencent(Activity activity) {
        // Built on the application context, so the Tencent handle does not depend on the activity
        // passed in.
        tencent = Tencent.createInstance(QQ_APP_ID, activity.getApplicationContext());
    }

    public void registerSina(Activity activity) {
        // The key, redirect URL and scope come from OtherLoginUtil; the AuthInfo is kept so
        // sendTextToWeibo can pass it with each request.
        weiboAuthInfo = new AuthInfo(activity, OtherLoginUtil.SINA_APP_KEY, OtherLoginUtil.REDIRECT_URL, OtherLoginUtil.SCOPE);
        weiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, OtherLoginUtil.SINA_APP_KEY);
        weiboShareAPI.registerApp();
    }

    /**
     * 微信分享商品网页。
     *
     * @param scene 0 朋友圈, 1 好友
     */
    public void Share2Goods(Activity activity, int scene, String title, String imageUrl, String url) {
        // The goods title serves as both the message title and its description, and url is the
        // link that opens.
        sendWebPageToWX(scene, title, title, url);
    }

    /**
     * 微信分享应用链接。
     *
     * @param scene 0 朋友圈, 1 好友
     */
    public void ShareApp(Activity activity, int scene, String url) {
        // The app name is the title and the same url is both the description and the link.
        sendWebPageToWX(scene, activity.getString(R.string.app_name), url, url);
    }

    private void sendWebPageToWX(int scene, String title, String description, String url) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The clock in milliseconds makes the transaction id different for each request sent.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // The app numbers 0 as Moments and 1 as a friend; WeChat numbers them the other way.
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    /**
     * 新浪微博分享商品。
     */
    public void reqMsg(Activity activity, String title, String imageUrl, String url) {
        // Posts "title url" as one text, with a space between them.
        sendTextToWeibo(activity, title + " " + url);
    }

    /**
     * 新浪微博分享应用。
     */
    public void sendMultiMessageApp(Activity activity) {
        // Uses the fixed APP_URL, not a link passed in by the caller.
        sendTextToWeibo(activity, activity.getString(R.string.app_name) + " " + APP_URL);
    }

    private void sendTextToWeibo(Activity activity, String text) {
        TextObject textObject = new TextObject();
        textObject.text = text;
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.textObject = textObject;
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // A per-request transaction id taken from the clock in milliseconds.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = message;
        weiboShareAPI.sendRequest(activity, request, weiboAuthInfo, "", weiboShareListener);
    }

    /**
     * QQ空间分享商品。
     */
    public void shareQzone(String title, String url, String imageUrl) {
        Bundle params = new Bundle();
        // The image-and-text type with a title and a target link.
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, url);
        ArrayList<String> images = new ArrayList<>();
        // A null imageUrl leaves the list empty, but the image key is still put in the Bundle.
        if (imageUrl != null) {
            images.add(imageUrl);
        }
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, images);
        tencent.shareToQzone(activity, params, qqShareListener);
    }

    /**
     * QQ好友分享应用。
     */
    public void share2QQ(Activity activity, String url) {
        Bundle params = new Bundle();
        // The default type shares a link; the app name is its title.
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, activity.getString(R.string.app_name));
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        tencent.shareToQQ(activity, params, qqShareListener);
    }
}
