/*
 * Shows the product's HTML description in a WebView. The IDBGoodDetail comes through the
 * constructor and initView binds the WebView. objectLogic passes the goods body through
 * HtmlStyleTools.setHtmlImgWidthHeight with the host context and loads the result as a string.
 */
package com.valbevo.mobile.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valbevo.mobile.R;
import com.valbevo.mobile.base.IDBBaseFragment;
import com.valbevo.mobile.bean.IDBGoodDetail;
import com.valbevo.mobile.utils.HtmlStyleTools;

@SuppressLint("ValidFragment")
public class IDBGoodHtmlFragment extends IDBBaseFragment {
    /**
     * 加载html
     */
    private WebView webView;
    private IDBGoodDetail goodDetail;

    /**
     * The detail is passed directly instead of through arguments, hence the ValidFragment
     * suppression above.
     */
    public IDBGoodHtmlFragment(IDBGoodDetail goodDetail) {
        this.goodDetail = goodDetail;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_good_html, null);


        return view;
    }

    @Override
    public void initView(View v) {
        webView=(WebView)v.findViewById(R.id.webView);
    }

    @Override
    public void initTitle(View v) {

    }

    @Override
    public void objectLogic() {
        // Nothing loads if the detail, its goods info or the body is missing or empty, so the
        // WebView stays blank.
        if(goodDetail!=null&&goodDetail.getGoods_info()!=null&&!TextUtils.isEmpty(goodDetail.getGoods_info().getGoods_body())){
            //加载网页
            String html=HtmlStyleTools.setHtmlImgWidthHeight(goodDetail.getGoods_info().getGoods_body(),mActThis);
            webView.getSettings().setJavaScriptEnabled(true);
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webView.setWebViewClient(new WebViewClient());
            // The HTML is given as a string declared as text/html in utf-8, not fetched from a
            // URL.
            webView.loadDataWithBaseURL("",html,"text/html","utf-8","");
        }
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void OnClickEvents(View v) {

    }

    @Override
    public String getFragmentName() {
        return "IDBGoodHtmlFragment";
    }
}
