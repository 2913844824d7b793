/*
 * Shows one web page in a WebView and keeps the title bar in step with it. setContentLayout reads
 * the page address from the "url" extra, and initView finds the WebView. objectLogic then
 * configures the WebView, installs the clients and loads the page, so it needs both of those to
 * have run first. Once the page reports a title, the chrome client copies it into the title bar.
 * Back goes through the page history before it leaves the screen.
 */
package com.valbevo.mobile.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valbevo.mobile.R;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.view.MyTitleBar;

/**
 * 网页展示页面: loads the page of the "url" extra in a WebView; the title bar shows the page title.
 */
public class IDBShowHtmlActivity extends IDBBaseActivity {

    private WebView webView;
    private String url;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_web_service);
        // May be null or empty when the extra is missing; objectLogic then loads nothing and the
        // page stays blank.
        url = getIntent().getStringExtra("url");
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
        // Starts empty; onReceivedTitle fills it in once the loaded page reports a title.
        myTitleBar.setTitle("");
    }

    @Override
    public void initView() {
        // objectLogic and onBackPressed use this field, so it must be set before objectLogic runs.
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void objectLogic() {
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);//支持缩放
        settings.setJavaScriptEnabled(true);//支持JS
        settings.setLoadWithOverviewMode(true);
        // Wide viewport plus overview mode lays pages out at their own declared width and then
        // zooms out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);//启用DOM存储
        // Links open inside this WebView rather than in an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty titles are skipped, so the bar keeps whatever it showed before.
                if (!TextUtils.isEmpty(title)) {
                    myTitleBar.setTitle(title);
                }
            }
        });
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's history. Only when no earlier page is left, or the
        // WebView is not set yet, does the default back run and close the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClickEvent(View v) {

    }
}
