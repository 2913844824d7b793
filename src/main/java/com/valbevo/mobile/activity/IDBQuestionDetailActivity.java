/*
 * Shows an article's title in the title bar and renders its HTML body in a WebView with JavaScript
 * enabled. The article arrives as the serializable "articleDetail" extra, read when the layout is
 * set, and is then used by the title and content steps.
 */
package com.valbevo.mobile.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valbevo.mobile.R;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.bean.IDBArticleDetail;
import com.valbevo.mobile.view.MyTitleBar;

public class IDBQuestionDetailActivity extends IDBBaseActivity {
    private WebView quesiton_wv;
    private IDBArticleDetail articleDetail;
    @Override
    public void setContentLayout() {
        if (getIntent() != null){
            // Both setTitleView and objectLogic read from this object, so the extra must be
            // present.
            articleDetail = (IDBArticleDetail) getIntent().getSerializableExtra("articleDetail");
        }
        setContentView(R.layout.activity_question_detail);
    }

    @Override
    public void setTitleView() {
        myTitleBar = (MyTitleBar) findViewById(R.id.myTitleBar);
        myTitleBar.setTitle(articleDetail.getTitle());
        myTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        quesiton_wv = (WebView) findViewById(R.id.quesiton_wv);
        quesiton_wv.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView.
        quesiton_wv.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void objectLogic() {
        quesiton_wv.loadDataWithBaseURL("",articleDetail.getText(), "text/html", "utf-8", "");
    }

    @Override
    public void onClickEvent(View v) {

    }
}
