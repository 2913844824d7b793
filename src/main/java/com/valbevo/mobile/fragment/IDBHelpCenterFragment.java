/*
 * Shows one page of help-center articles in a list and opens a detail screen for the tapped
 * article. The owner hands in the articles and a page index through updateData, which may arrive
 * before or after the view is built. objectLogic creates the adapter and replays the stored list,
 * so both orders end with the same rows. A tap sends the page index plus one and the article id to
 * IDBApi.getArticle, and a successful reply starts IDBQuestionDetailActivity with the fetched
 * detail.
 */
package com.valbevo.mobile.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.activity.IDBQuestionDetailActivity;
import com.valbevo.mobile.adapter.IDBArcticleAdapter;
import com.valbevo.mobile.base.IDBBaseFragment;
import com.valbevo.mobile.bean.IDBArticle;
import com.valbevo.mobile.bean.IDBArticleDetail;
import com.valbevo.mobile.callback.IDBArticleDetailCallBack;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

@SuppressLint("ValidFragment")
public class IDBHelpCenterFragment extends IDBBaseFragment {


    private ListView question_lv;

    /**
     * Starts as an empty list so objectLogic or a tap before any updateData does not meet null,
     * though updateData may later store null here.
     */
    private List<IDBArticle> articleList = new ArrayList<IDBArticle>();

    private IDBArticleDetail articleDetail;
    private IDBArcticleAdapter arcticleAdapter;
    /**
     * Zero-based page index from the owner; requests send it plus one as the article type.
     */
    private int pos;

    /**
     * Old rows are cleared first so rows do not pile up across calls; a null list leaves the
     * adapter empty.
     */
    public void updateData(List<IDBArticle> articleList, int pos){
        if(arcticleAdapter != null){
            arcticleAdapter.removeAll();
        }
        this.articleList = articleList;
        this.pos = pos;

        // A reply can come before the page's view exists; objectLogic then fills the rows.
        if(this.articleList != null && arcticleAdapter != null){
            for (IDBArticle article : articleList){
                arcticleAdapter.addNoNotifyUI(article);
                arcticleAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help_center, null);
        return view;
    }

    @Override
    public void initView(View v) {
        question_lv = (ListView) v.findViewById(R.id.question_lv);
    }

    @Override
    public void initTitle(View v) {

    }

    @Override
    public void objectLogic() {
        // Needs initView to have run first, since question_lv is read here.
        arcticleAdapter = new IDBArcticleAdapter(mActThis);
        question_lv.setAdapter(arcticleAdapter);
        updateData(articleList, pos);

    }

    @Override
    public void initEvents() {
        question_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int poition, long id) {

                Log.e("pos", pos + ":" + articleList.get(poition).getTitle() );
                // The tapped row picks the article and pos picks the type: for pos 0 and an id of
                // "42" the request is getArticle(1, 42). Integer.valueOf throws if the id is not a
                // decimal number.
                articleDetail(pos + 1, Integer.valueOf(articleList.get(poition).getId()));
            }
        });

    }

    @Override
    public void OnClickEvents(View v) {

    }

    /**
     * 帮助中心
     */
    private void articleDetail(int type, int id) {
        IDBApi.getArticle(type, id, new IDBArticleDetailCallBack() {
            @Override
            public void onRequstResponse(Object response, int code, String message) {
                // Only a success code opens the detail screen; other codes and onError show
                // nothing to the user.
                if (code == IDBStatus.REQUEST_OK) {
                    articleDetail = (IDBArticleDetail) response;
                    Intent intent = new Intent(mActThis, IDBQuestionDetailActivity.class);
                    intent.putExtra("articleDetail", articleDetail);
                    mActThis.startActivity(intent);

                }
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public String getFragmentName() {
        return "IDBHelpCenterFragment";
    }
}
