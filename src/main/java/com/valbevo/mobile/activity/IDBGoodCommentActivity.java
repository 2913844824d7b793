/*
 * Collects a star rating and a text review for each item of one order and submits them together.
 * The goods list and the order id come from the intent, and objectLogic loads each item into
 * IDBCommonGoodAdapter. On commit, getCommitData builds one IDBEvaluate per adapter comment item
 * and turns the list into a JSON string with Gson. It then sends that string with the cached
 * user's member id and the anonymous flag. On success it posts "REFRESH_SERVICE_ORDER" on the
 * default EventBus and closes the screen.
 */
package com.valbevo.mobile.activity;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valbevo.mobile.R;
import com.valbevo.mobile.adapter.IDBCommonGoodAdapter;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.bean.IDBApplyServiceOrder;
import com.valbevo.mobile.bean.IDBCommentItem;
import com.valbevo.mobile.bean.IDBEvaluate;
import com.valbevo.mobile.bean.IDBUser;
import com.valbevo.mobile.cache.CacheConfig;
import com.valbevo.mobile.callback.IDBGoodCommentCallback;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.utils.CommonTools;
import com.valbevo.mobile.view.MyListView;
import com.valbevo.mobile.view.MyTitleBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class IDBGoodCommentActivity extends IDBBaseActivity {
    /**
     * Anonymous flag, kept as 0 or 1 and sent to the server as the string "0" or "1".
     */
    private int isanonymous = 0;
    private TextView commit_tv;
    private List<IDBApplyServiceOrder> goodsEntityList;
    private MyTitleBar myTitleBar;
    private MyListView common_lv;
    private IDBCommonGoodAdapter commonGoodAdapter;
    private ImageView nimin_common;
    /**
     * Reused across submit attempts; getCommitData clears it first, so a retry after a failed
     * request does not send duplicates.
     */
    private List<IDBEvaluate> evaluateList = new ArrayList<IDBEvaluate>();
    private String orderId;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_good_comment);
        if (getIntent() != null) {
            // Precondition: the caller must supply "goodsEntityList", because objectLogic iterates
            // it and getCommitData indexes it.
            goodsEntityList = (List<IDBApplyServiceOrder>) getIntent().getSerializableExtra("goodsEntityList");
            orderId = getIntent().getStringExtra("orderId");
        }
    }

    @Override
    public void setTitleView() {
        myTitleBar = (MyTitleBar) findViewById(R.id.comment_titlebar);
        myTitleBar.setTitle("评价");
        myTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        common_lv = (MyListView) findViewById(R.id.common_lv);
        nimin_common = (ImageView) findViewById(R.id.nimin_common);
        commit_tv = (TextView) findViewById(R.id.commit_tv);
    }

    @Override
    public void initEvents() {
        commit_tv.setOnClickListener(this);
        nimin_common.setOnClickListener(this);
    }

    @Override
    public void objectLogic() {
        commonGoodAdapter = new IDBCommonGoodAdapter(mActThis);
        common_lv.setAdapter(commonGoodAdapter);
        for (IDBApplyServiceOrder entity : goodsEntityList) {
            commonGoodAdapter.addNoNotifyUI(entity);
            commonGoodAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClickEvent(View v) {
        if (v == commit_tv) {
            getCommitData();
        } else if (v == nimin_common) {
            if (isanonymous == 0) {
                isanonymous = 1;
                nimin_common.setImageResource(R.mipmap.gouxuan_cli_zc);
            } else {
                isanonymous = 0;
                nimin_common.setImageResource(R.mipmap.gouxuan_nor_zc);
            }
        }
    }

    private void getCommitData() {

        evaluateList.clear();
        // The adapter's public list holds each row's widgets plus its position, which maps the row
        // back to goodsEntityList.
        List<IDBCommentItem> commentItemList = commonGoodAdapter.commentItemList;
        if (commentItemList != null && commentItemList.size() > 0) {
            for (IDBCommentItem commentItem : commentItemList) {
                RatingBar ratingBar = commentItem.getRatingBar();
                EditText common_edt = commentItem.getCommon_edt();
                int position = commentItem.getPosition();
                IDBEvaluate evaluate = new IDBEvaluate();
                // An unrated item counts as five stars
                if ((int) ratingBar.getRating() == 0) {
                    evaluate.setStar("5");
                } else {
                    // The rating is truncated to a whole number; for example, 3.5 stars is sent as
                    // "3", while 0 stars, handled just above, becomes "5".
                    evaluate.setStar((int) ratingBar.getRating() + "");
                }
                evaluate.setContent(common_edt.getText().toString().trim());
                // Looks up the goods id through the row's stored position, so the adapter rows
                // must keep the same order as goodsEntityList.
                evaluate.setGoodsId(goodsEntityList.get(position).getGoods_id());
                evaluateList.add(evaluate);

            }
        }

        Gson gson = new Gson();
        // The whole list goes as one JSON array string; with no comment items it is "[]".
        String evaluateJson = gson.toJson(evaluateList);
        Log.e("evaluateJson", evaluateJson);
        IDBUser idbUser = (IDBUser) CacheConfig.getInst().getIDBUser();
        if (idbUser != null) {
            getComment(orderId, idbUser.getMember_id(), evaluateJson, isanonymous + "");
        } else {
            // Without a cached user nothing is sent, and the collected list waits for the next
            // attempt.
            CommonTools.ToastMessage(mActThis, "请先登录");
        }
    }

    private void getComment(String orderId, String userId, String evaluate, String isanonymous) {
        IDBApi.addComment(orderId, userId, evaluate, isanonymous, new IDBGoodCommentCallback() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onRequstResponse(Object response, int code, String message) {
                Log.e("code", code + "");
                Log.e("message", message + "");
                Log.e("response", response + "");
                if (IDBStatus.REQUEST_OK == code) {
                    CommonTools.ToastMessage(mActThis, "评论成功");
                    // Posts a plain string event so that subscribers listening for it can refresh
                    // after a successful review.
                    EventBus.getDefault().post("REFRESH_SERVICE_ORDER");
                    finish();
                } else {
                    CommonTools.ToastMessage(mActThis, message);
                }

            }
        });
    }
}
