/*
 * Collects user feedback. The user picks one feedback type from tags built from
 * IDBStatus.feedStyleList, types content and a contact, and submits them with the cached user id
 * and name. The selection listener turns the picked tag position into a type code held in the
 * field type, and onClickEvent checks that code first. A chain of checks stops at the first
 * failing field with a toast, so only a fully valid form reaches commitFeedBack. A success reply
 * closes the screen, while a failure leaves the form filled so the user can retry.
 */
package com.valbevo.mobile.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.bean.IDBUser;
import com.valbevo.mobile.cache.CacheConfig;
import com.valbevo.mobile.callback.IDBFeedBackCallBack;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.utils.CommonTools;
import com.valbevo.mobile.utils.StringUtil;
import com.valbevo.mobile.view.MyTitleBar;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;
import java.util.Set;

import okhttp3.Call;

public class IDBSugguestionFeedbackActivity extends IDBBaseActivity {

    private TagFlowLayout feed_style;
    private EditText content_et, linkstyle_et;
    private Button commit;
    /**
     * Feedback type code sent to the server. It is null until a tag is chosen, "" after
     * deselecting, and otherwise "10" to "50". TextUtils.isEmpty treats both null and "" as no
     * selection.
     */
    private String type;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_suggestion);
    }

    @Override
    public void setTitleView() {
        myTitleBar = (MyTitleBar) findViewById(R.id.myTitleBar);
        myTitleBar.setTitle("意见反馈");
        myTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        feed_style = (TagFlowLayout) findViewById(R.id.feed_style);
        content_et = (EditText) findViewById(R.id.content_et);
        linkstyle_et = (EditText) findViewById(R.id.linkstyle_et);
        commit = (Button) findViewById(R.id.commit);
        // Prefills the contact field with the cached user's member name when a user is cached. The
        // user can overwrite it before submitting.
        if (CacheConfig.getInst().getIDBUser() != null) {
            IDBUser user = (IDBUser) CacheConfig.getInst().getIDBUser();
            linkstyle_et.setText(user.getMember_name());
        }
    }

    @Override
    public void initEvents() {
        commit.setOnClickListener(this);
        feed_style.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                List<String> styleList = IDBStatus.feedStyleList;
                Log.e("状态", selectPosSet.toString());
                // Only the first position from the set's iterator is used. Positions 0 to 4 map to
                // codes 10 apart, for example position 2 becomes "30". A position outside 0 to 4
                // matches no case and leaves type as it was.
                if (selectPosSet.size() > 0) {
                    int positon = selectPosSet.iterator().next();
                    switch (positon) {
                        case 0:
                            type = "10";
                            break;
                        case 1:
                            type = "20";
                            break;
                        case 2:
                            type = "30";
                            break;
                        case 3:
                            type = "40";
                            break;
                        case 4:
                            type = "50";
                            break;
                    }
                } else {
                    type = "";
                }

            }
        });
    }

    @Override
    public void objectLogic() {
        feed_style.setAdapter(new TagAdapter(IDBStatus.feedStyleList) {
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                // Each tag is a fresh inflation of feed_style_item, and its root is cast directly
                // to TextView. That layout's root must therefore be a TextView, or the cast
                // throws.
                View view = LayoutInflater.from(mActThis).inflate(R.layout.feed_style_item, null);
                TextView style_name = (TextView) view;
                style_name.setText(IDBStatus.feedStyleList.get(position));
                return view;
            }
        });

    }

    @Override
    public void onClickEvent(View v) {
        if (v == commit) {
            String content = content_et.getText().toString().trim();
            String link_way = linkstyle_et.getText().toString().trim();
            // The checks run in this order: type, content, contact present, then contact format.
            // The contact passes if StringUtil accepts it either as a phone number or as an email
            // address.
            if (TextUtils.isEmpty(type) ) {
                CommonTools.ToastMessage(mActThis, "请你选择反馈类型");
            } else if (TextUtils.isEmpty(content)) {
                CommonTools.ToastMessage(mActThis, "请你填写反馈内容");
            } else if (TextUtils.isEmpty(link_way)) {
                CommonTools.ToastMessage(mActThis, "请你填写联系方式");
            } else if (!StringUtil.checkPhoneNum(link_way) && !StringUtil.checkEmailAddress(link_way)) {
                CommonTools.ToastMessage(mActThis, "请你填写正确的联系方式");
            } else {
                commitFeedBack(type, content, link_way);
            }
        }
    }

    private void commitFeedBack(String type, String content, String link_way) {

        // The user id and user name come from the CacheConfig singleton at submit time, not from
        // the contact field.
        IDBApi.feedBack(CacheConfig.getInst().getUserID(), type, content, link_way, CacheConfig.getInst().getUserName(), new IDBFeedBackCallBack() {
            @Override
            public void onRequstResponse(Object idbSureCallBack, int code, String message) {
                Log.e("code", "" + code);
                Log.e("message", "" + message);
                // On success the screen finishes. On any other code the server message is toasted
                // and the form stays as typed.
                if (IDBStatus.REQUEST_OK == code) {

                    CommonTools.ToastMessage(mActThis, "提交成功！");
                    finish();
                } else {
                    CommonTools.ToastMessage(mActThis, message);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                CommonTools.ToastMessage(mActThis, getString(R.string.no_network));
            }
        });
    }
}
