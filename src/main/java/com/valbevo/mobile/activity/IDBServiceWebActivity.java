/*
 * Shows a remote online-service page inside a WebView under a title bar whose left button closes
 * the screen. The view comes from initView, and objectLogic then configures it and loads
 * Constant.SERVICE_URL. This means initView must run before objectLogic, or webView is still null
 * when settingWebView reads it.
 */
package com.valbevo.mobile.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valbevo.mobile.R;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.config.Constant;
import com.valbevo.mobile.view.MyTitleBar;

/**
 * 在线客服页面
 */
public class IDBServiceWebActivity extends IDBBaseActivity {

    private WebView webView;
    private WebSettings settings;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_web_service);
    }

    @Override
    public void setTitleView() {
        myTitleBar = (MyTitleBar) findViewById(R.id.title_bar);
        myTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        myTitleBar.setTitle(getResources().getString(R.string.online_service));
    }

    @Override
    public void initView() {
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void objectLogic() {
        settingWebView();
    }

    private void settingWebView() {
        // The settings object is kept in a field, but only this method uses it.
        settings = webView.getSettings();
        settings.setSupportZoom(true);//支持缩放
        settings.setJavaScriptEnabled(true);//支持JS
        // SINGLE_COLUMN together with overview mode narrows the page to the screen width and
        // starts it fully zoomed out.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);//启用DOM存储
        webView.loadUrl(Constant.SERVICE_URL);
        // With a WebViewClient set, a link the page opens loads in this WebView instead of being
        // handed to another app. The client set just below replaces this one.
        webView.setWebViewClient(new WebViewClient());

        webView.getSettings().setUseWideViewPort(true);
        // This override only calls super, so page-finish behaves like the plain client above.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    @Override
    public void onClickEvent(View v) {

    }
}
