/*
 * Shows a single item in a WebView, choosing from the launching intent between an announcement
 * detail (type 1) and a message (type 2). setContentLayout reads type and the matching serialized
 * object, setTitleView takes that object's title, and objectLogic loads HTML into the WebView. The
 * WebView's client switches the EmptyLayout between loading, hidden and error states.
 */
package com.valbevo.mobile.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valbevo.mobile.R;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.bean.IDBMessage;
import com.valbevo.mobile.bean.IDBMessageTitDetail;
import com.valbevo.mobile.view.EmptyLayout;
import com.valbevo.mobile.view.MyTitleBar;

public class IDBMessageDetailActivity extends IDBBaseActivity {
    private IDBMessageTitDetail messageTitDetail;
    private IDBMessage idbMessage;
    private WebView showTv;
    private int type;

    @Override
    public void setContentLayout() {
        if (getIntent() != null) {
            // Defaults to -1 when absent. Any type other than 1 or 2 leaves both objects null, and
            // the title and content switches below then do nothing.
            type = getIntent().getIntExtra("type", -1);
            switch (type) {
                case 1:
                    messageTitDetail = (IDBMessageTitDetail) getIntent().getSerializableExtra("messageTitDetail");
                    break;
                case 2:
                    idbMessage = (IDBMessage) getIntent().getSerializableExtra("idbMessage");
                    break;
            }
        }
        setContentView(R.layout.activity_message_detail);
    }

    @Override
    public void setTitleView() {
        myTitleBar = (MyTitleBar) findViewById(R.id.myTitleBar);
        // Reads the object set in setContentLayout, so type and its extra must already be in place
        // when this runs.
        switch (type) {
            case 1:
                myTitleBar.setTitle(messageTitDetail.getTitle());
                break;
            case 2:
                myTitleBar.setTitle(idbMessage.getTitle());
                break;
        }
        myTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        mEmptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        mEmptyLayout.setIsList(false);
        showTv = (WebView) findViewById(R.id.showTv);
        // Lets scripts inside the loaded HTML run.
        showTv.getSettings().setJavaScriptEnabled(true);
        showTv.setWebViewClient(new WebViewClient() {
            // Maps page events onto mEmptyLayout: loading when a page starts, hidden when it
            // finishes, error on any received error.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING, -1);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, -1);
            }
        });
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void objectLogic() {
        switch (type) {
            case 1:
                // Renders the announcement body as HTML with empty base and history URLs.
                showTv.loadDataWithBaseURL("", messageTitDetail.getBody(), "text/html", "utf-8", "");
                break;
            case 2:
                // For type 2, the message's title string is what gets loaded as the HTML content.
                showTv.loadDataWithBaseURL("", idbMessage.getTitle(), "text/html", "utf-8", "");
                break;
        }

    }

    @Override
    public void onClickEvent(View v) {

    }
}
