/*
 * Builds a message hub with three rows: order messages, announcements and notifications, each
 * showing a latest title and a badge. objectLogic issues five requests: getMessage and
 * getValidateMessage for type 1 (orders) and type 2 (notifications), plus getMessageTit for
 * announcements. Each callback writes only its own row's views and caches its list in a field, and
 * tapping a row opens IDBMessageListActivity with that cached list only when the list is
 * non-empty. The screen listens on EventBus from setContentLayout until onDestroy, and an
 * UPDATE_MESSAGE string event repeats the same five requests.
 */
package com.valbevo.mobile.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.bean.IDBMessage;
import com.valbevo.mobile.bean.IDBMessageTit;
import com.valbevo.mobile.cache.CacheConfig;
import com.valbevo.mobile.callback.IDBGetMessageNumCallBack;
import com.valbevo.mobile.callback.IDBMessageCallBack;
import com.valbevo.mobile.callback.IDBMessageTitCallBack;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.utils.ActivityManager;
import com.valbevo.mobile.view.EmptyLayout;
import com.valbevo.mobile.view.MyTitleBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IDBMessageActivity extends IDBBaseActivity {
    private TextView msg_num, msg_content, notice_content, notice_num, notify_num, notify_content;
    private RelativeLayout btn_msg, btn_notice, btn_notify;
    /**
     * Results of getMessage type 1; previewed in the msg row and passed on from btn_msg.
     */
    private ArrayList<IDBMessage> orderList;
    /**
     * Results of getMessage type 2; previewed in the notify row and passed on from btn_notify.
     */
    private ArrayList<IDBMessage> noticeList;
    /**
     * Results of getMessageTit; previewed in the notice row and passed on from btn_notice.
     */
    private ArrayList<IDBMessageTit> messageTitList;

    @Override
    public void setContentLayout() {
        // The matching unregister is in onDestroy, so onEvent can run for the whole life of the
        // screen.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_message);
        ActivityManager.getInstance().pushOneActivity(mActThis);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setTitleView() {
        myTitleBar = (MyTitleBar) findViewById(R.id.title_bar);
        myTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        myTitleBar.setTitle(getResources().getString(R.string.message));
    }

    @Override
    public void initView() {
        msg_num = (TextView) findViewById(R.id.msg_num);
        msg_content = (TextView) findViewById(R.id.msg_content);
        notice_content = (TextView) findViewById(R.id.notice_content);
        notice_num = (TextView) findViewById(R.id.notice_num);
        notify_num = (TextView) findViewById(R.id.notify_num);
        notify_content = (TextView) findViewById(R.id.notify_content);

        btn_msg = (RelativeLayout) findViewById(R.id.btn_msg);
        btn_notice = (RelativeLayout) findViewById(R.id.btn_notice);
        btn_notify = (RelativeLayout) findViewById(R.id.btn_notify);

        //EmptyLayout
        mEmptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        // Only the getMessage callbacks drive this layout; the count and announcement requests
        // never touch it.
        mEmptyLayout.setIsList(false);
    }

    @Override
    public void initEvents() {
        btn_msg.setOnClickListener(this);
        btn_notice.setOnClickListener(this);
        btn_notify.setOnClickListener(this);
    }

    @Override
    public void objectLogic() {
        // The five requests are independent of each other. Both getMessage calls drive the same
        // mEmptyLayout, so its final state is whatever the last of their callbacks set.
        getMessage("1");
        getValidateMessage("1");
        getMessage("2");
        getValidateMessage("2");
        getMessageTit();
    }

    @Override
    public void onClickEvent(View v) {
        if (v == btn_msg) {
            // An empty or not-yet-loaded list makes the tap do nothing. Each row sends its own
            // type number (1 orders, 2 announcements, 3 notifications) with a differently named
            // list extra.
            if (orderList != null && orderList.size() > 0) {
                Intent intent = new Intent(mActThis, IDBMessageListActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("orderList", orderList);
                startActivity(intent);
            }
        } else if (v == btn_notice) {
            if (messageTitList != null && messageTitList.size() > 0) {
                Intent intent = new Intent(mActThis, IDBMessageListActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("messageTitList", messageTitList);
                startActivity(intent);
            }
        } else if (v == btn_notify) {
            if (noticeList != null && noticeList.size() > 0) {
                Intent intent = new Intent(mActThis, IDBMessageListActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("noticeList", noticeList);
                startActivity(intent);
            }
        }

    }

    /**
     * 获取用户消息列表
     *
     * @param type 1.订单消息。2.通知那个消息
     */
    private void getMessage(final String type) {
        // The second argument is always an empty string here. The final type is captured by the
        // callback to choose which row to fill.
        IDBApi.GetMessage(CacheConfig.getInst().getUserID(), "", type, new IDBMessageCallBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Shows the loading state before each request; either of the two getMessage calls
                // may switch it.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING, -1);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, -1);
            }

            @Override
            public void onRequstResponse(Object info, int state, String errMsg) {
                super.onRequstResponse(info, state, errMsg);
                // The layout is hidden on any response, including a non-OK state, so only the
                // onError path leaves the error view showing.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                if (state == IDBStatus.REQUEST_OK) {
                    if ("1".equals(type)) {
                        // The cast expects the callback to deliver an ArrayList; a null or empty
                        // list falls back to placeholder text, and only the first entry's title is
                        // previewed.
                        orderList = (ArrayList<IDBMessage>) info;
                        if (orderList != null && orderList.size() > 0) {
                            msg_content.setText(orderList.get(0).getTitle());
                        } else {
                            msg_content.setText("无订单消息");
                        }
                    } else if ("2".equals(type)) {
                        noticeList = (ArrayList<IDBMessage>) info;
                        if (noticeList != null && noticeList.size() > 0) {
                            notify_content.setText(noticeList.get(0).getTitle());
                        } else {
                            notify_content.setText("无通知消息");
                        }
                    }
                } else {
                    // A non-OK state shows the placeholder but does not clear the cached list, so
                    // an earlier list can still be opened from the row.
                    if ("1".equals(type)) {
                        msg_content.setText("无订单消息");
                    } else if ("2".equals(type)) {
                        notify_content.setText("无通知消息");
                    }
                }
            }
        });
    }

    /**
     * 获取消息总数
     *
     * @param type 1.订单消息。2.通知那个消息
     */
    private void getValidateMessage(final String type) {
        // Fetches the message count for type 1 or type 2 and shows it on msg_num or notify_num
        // respectively.
        IDBApi.GetMessageNum(CacheConfig.getInst().getUserID(), type, new IDBGetMessageNumCallBack() {
            @Override
            public void onError(Call call, Exception e) {
                // Errors are only printed, so the badge keeps its previous visibility and text.
                e.printStackTrace();
            }

            @Override
            public void onRequstResponse(Object info, int state, String errMsg) {
                Log.e("code", "" + state);
                Log.e("message", "" + errMsg);
                Log.e("response", "" + info);
                if (IDBStatus.REQUEST_OK == state) {
                    if ("1".equals(type)) {
                        // The badge is shown whenever info is non-null, whatever its value; a
                        // count of 0 still displays as 0. Only a null info or a non-OK state hides
                        // it.
                        if (info != null) {
                            msg_num.setVisibility(View.VISIBLE);
                            msg_num.setText(info + "");
                        } else {
                            msg_num.setVisibility(View.GONE);
                        }
                    } else if ("2".equals(type)) {
                        if (info != null) {
                            notify_num.setVisibility(View.VISIBLE);
                            notify_num.setText(info + "");
                        } else {
                            notify_num.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if ("1".equals(type)) {
                        msg_num.setVisibility(View.GONE);
                    } else if ("2".equals(type)) {
                        notify_num.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 公告消息
     */
    private void getMessageTit() {
        // No user ID is passed, unlike the other two requests.
        IDBApi.MessageTit(new IDBMessageTitCallBack() {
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
            public void onRequstResponse(List<IDBMessageTit> info, int state, String errMsg) {
                super.onRequstResponse(info, state, errMsg);
                if (state == IDBStatus.REQUEST_OK) {
                    // Here the badge is the list size itself; for example, three announcements
                    // show 3 along with the first one's title.
                    messageTitList = (ArrayList<IDBMessageTit>) info;
                    if (messageTitList != null && messageTitList.size() > 0) {
                        notice_num.setVisibility(View.VISIBLE);
                        notice_num.setText(messageTitList.size() + "");
                        notice_content.setText(messageTitList.get(0).getTitle());
                    } else {
                        notice_num.setVisibility(View.GONE);
                        notice_content.setText("无公告");
                    }
                } else {
                    // A failed request hides the badge and shows the placeholder but keeps any
                    // earlier messageTitList, so btn_notice can still open it.
                    notice_num.setVisibility(View.GONE);
                    notice_content.setText("无公告");
                }

            }
        });
    }

    @Subscribe
    public void onEvent(final String action) {
        // Any other string posted on the default EventBus is ignored; this event reloads all three
        // rows exactly as objectLogic does.
        if ("UPDATE_MESSAGE".equals(action)) {
            getMessage("1");
            getValidateMessage("1");
            getMessage("2");
            getValidateMessage("2");
            getMessageTit();
        }
    }

}
