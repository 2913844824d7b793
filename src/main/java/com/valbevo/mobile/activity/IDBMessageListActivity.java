/*
 * Shows one of three message lists chosen by the integer "type" extra: orders (1), announcement
 * titles (2) or notices (3). The list itself comes from the launching Intent as a serialized
 * ArrayList. setContentLayout reads both, then setTitleView and objectLogic switch on the same
 * type to pick a title and an adapter, and initEvents routes taps by type. Tapping an order or
 * notice requests that message from the server and may open a detail screen; on success it posts
 * an EventBus event and reloads the list through getMessage(int). Tapping an announcement fetches
 * its content and opens the detail screen from the response.
 */
package com.valbevo.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.adapter.VHAdapter;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.bean.IDBMessage;
import com.valbevo.mobile.bean.IDBMessageTit;
import com.valbevo.mobile.bean.IDBMessageTitDetail;
import com.valbevo.mobile.cache.CacheConfig;
import com.valbevo.mobile.callback.IDBMessageCallBack;
import com.valbevo.mobile.callback.IDBMessageTitDetailCallBack;
import com.valbevo.mobile.callback.IDBNoticeDetailCallBack;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.utils.ActivityManager;
import com.valbevo.mobile.utils.DateTimeUtils;
import com.valbevo.mobile.view.EmptyLayout;
import com.valbevo.mobile.view.MyTitleBar;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class IDBMessageListActivity extends IDBBaseActivity {

    /**
     * Shared by all three modes; its adapter is chosen in objectLogic.
     */
    private ListView message_lv;

    /**
     * Kept as fields, unlike the announcement adapter, because getMessage(int) clears and refills
     * them after a reload.
     */
    private OrderAdapter orderAdapter;
    private NoticeAdapter noticeAdapter;

    /**
     * Backing lists. Only the one matching type is set by setContentLayout. onItemClick indexes it
     * by row position, so it must stay in the same order as the adapter's rows.
     */
    private ArrayList<IDBMessage> orderList;
    private ArrayList<IDBMessageTit> messageTitList;
    private ArrayList<IDBMessage> noticeList;

    /**
     * Screen mode from the "type" extra: 1, 2 or 3, or -1 when the extra is absent. With -1 no
     * switch below matches, so no title, list or adapter is set.
     */
    private int type;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_message_list);
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", -1);
            switch (type) {
                case 1:
                    // The cast is unchecked: the caller must put an ArrayList of the matching
                    // element type under this key.
                    orderList = (ArrayList<IDBMessage>) getIntent().getSerializableExtra("orderList");
                    break;
                case 2:
                    messageTitList = (ArrayList<IDBMessageTit>) getIntent().getSerializableExtra("messageTitList");
                    break;
                case 3:
                    noticeList = (ArrayList<IDBMessage>) getIntent().getSerializableExtra("noticeList");
                    break;
            }
        }
        ActivityManager.getInstance().pushOneActivity(mActThis);
    }

    @Override
    public void setTitleView() {
        myTitleBar = (MyTitleBar) findViewById(R.id.myTitleBar);
        // Relies on type having been read in setContentLayout. For any other value the title bar
        // keeps whatever title it already had.
        switch (type) {
            case 1:
                myTitleBar.setTitle("订单");
                break;
            case 2:
                myTitleBar.setTitle("公告");
                break;
            case 3:
                myTitleBar.setTitle("通知");
                break;
        }
        // The left button only closes this screen.
        myTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    @Override
    public void initView() {
        message_lv = (ListView) findViewById(R.id.message_lv);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        mEmptyLayout.setIsList(true);
    }

    @Override
    public void initEvents() {
        message_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each branch reads the list that matches the screen mode, using the tapped row's
                // position.
                switch (type) {
                    case 1:
                        IDBMessage order = orderList.get(position);
                        // message_type picks the target. "1" opens order details and "3" opens
                        // logistics, both with to_sn as orderId. "2" opens service details with
                        // to_sn as serviceId. "4" opens nothing here, because getMessage opens the
                        // detail screen itself once the response arrives. Any other value does
                        // nothing.
                        if (order.getMessage_type().equals("1")) {
                            // getMessage is asynchronous, so the detail screen starts before the
                            // server answers. The answer later triggers a list reload behind it.
                            getMessage(order.getId(),order.getMessage_type());
                            Intent intent = new Intent(mActThis, IDBOrderDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("orderId", order.getTo_sn());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if (order.getMessage_type().equals("2")) {
                            getMessage(order.getId(),order.getMessage_type());
                            Intent intent = new Intent(mActThis, IDBServiceDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("serviceId", order.getTo_sn());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if (order.getMessage_type().equals("3")) {
                            getMessage(order.getId(),order.getMessage_type());
                            Intent intent = new Intent(mActThis, IDBShowLogisticsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("orderId", order.getTo_sn());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if (order.getMessage_type().equals("4")) {
                            getMessage(order.getId(),order.getMessage_type());
                        }
                        break;
                    case 2:
                        IDBMessageTit messageTit = messageTitList.get(position);
                        // Announcements have no per-type routing: the content is fetched first,
                        // and the detail screen opens only from the response.
                        getMessageCon(messageTit.getMessage_id());
                        break;
                    case 3:
                        IDBMessage notice = noticeList.get(position);
                        // Same routing as for orders, keyed on the notice's own message_type.
                        if (notice.getMessage_type().equals("1")) {
                            getMessage(notice.getId(),notice.getMessage_type());
                            Intent intent = new Intent(mActThis, IDBOrderDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("orderId", notice.getTo_sn());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if (notice.getMessage_type().equals("2")) {
                            getMessage(notice.getId(),notice.getMessage_type());
                            Intent intent = new Intent(mActThis, IDBServiceDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("serviceId", notice.getTo_sn());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if (notice.getMessage_type().equals("3")) {
                            getMessage(notice.getId(),notice.getMessage_type());
                            Intent intent = new Intent(mActThis, IDBShowLogisticsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("orderId", notice.getTo_sn());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if (notice.getMessage_type().equals("4")) {
                            getMessage(notice.getId(),notice.getMessage_type());
                        }
                        break;

                }
            }
        });
    }

    @Override
    public void objectLogic() {
        // Fills the adapter for the current mode from the list passed in the Intent.
        // notifyDataSetChanged runs after every addNoNotifyUI, so the ListView is refreshed once
        // per item.
        switch (type) {
            case 1:
                orderAdapter = new OrderAdapter(mActThis);
                message_lv.setAdapter(orderAdapter);
                for (IDBMessage order : orderList) {
                    orderAdapter.addNoNotifyUI(order);
                    orderAdapter.notifyDataSetChanged();
                }
                break;
            case 2:
                // Local rather than a field, because announcement lists are never reloaded by
                // getMessage(int).
                MessageTitAdapter messageTitAdapter = new MessageTitAdapter(mActThis);
                message_lv.setAdapter(messageTitAdapter);
                for (IDBMessageTit messageTit : messageTitList) {
                    messageTitAdapter.addNoNotifyUI(messageTit);
                    messageTitAdapter.notifyDataSetChanged();
                }
                break;
            case 3:
                noticeAdapter = new NoticeAdapter(mActThis);
                message_lv.setAdapter(noticeAdapter);
                for (IDBMessage notice : noticeList) {
                    noticeAdapter.addNoNotifyUI(notice);
                    noticeAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * No view clicks are handled here; taps reach the list through the listener set in initEvents.
     */
    @Override
    public void onClickEvent(View v) {
    }

    /**
     * Fetches one announcement's content by its message id. onBefore shows the loading state and
     * onError the network-error state. A REQUEST_OK response opens IDBMessageDetailActivity with
     * type 1 and the detail object; any other code shows the no-data message.
     */
    private void getMessageCon(String messageId) {
        IDBApi.MessageCon(messageId, new IDBMessageTitDetailCallBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING, -1);
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, -1);
            }

            @Override
            public void onRequstResponse(Object response, int code, String message) {
                // The overlay is hidden for every response, so only the failure branch shows it
                // again.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                if (IDBStatus.REQUEST_OK == code) {
                    IDBMessageTitDetail messageTitDetail = (IDBMessageTitDetail) response;
                    Intent intent = new Intent(mActThis, IDBMessageDetailActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("messageTitDetail", messageTitDetail);
                    startActivity(intent);
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NO_DATA, EmptyLayout.MESSAGE);
                }
            }
        });
    }

    /**
     * Requests one message for the cached user id, passing its id and message type. tp is final
     * because the anonymous callback reads it after the call returns.
     */
    private void getMessage(String id,final String tp) {
        IDBApi.GetMessage(CacheConfig.getInst().getUserID(), id, tp, new IDBNoticeDetailCallBack() {
            @Override
            public void onRequstResponse(Object response, int code, String message) {
                super.onRequstResponse(response, code, message);
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                if (code == IDBStatus.REQUEST_OK) {

                    // Posts a plain string event on the default EventBus after every successful
                    // response, whatever tp is, so subscribers elsewhere can react.
                    EventBus.getDefault().post("UPDATE_MESSAGE");

                    // Only type "4" opens a screen here; types "1" to "3" already started theirs
                    // in onItemClick.
                    if (tp.equals("4")) {
                        IDBMessage idbMessage = (IDBMessage) response;
                        Intent intent = new Intent(mActThis, IDBMessageDetailActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("idbMessage", idbMessage);
                        startActivity(intent);
                    }
                    // Here type is the activity field. An order screen reloads with kind 1 and a
                    // notice screen with kind 2, so the rows are redrawn from the server's current
                    // is_read values. Announcement screens do not reload.
                    if (type == 1) {
                        getMessage(1);
                    } else if (type == 3) {
                        getMessage(2);
                    }
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NO_DATA, EmptyLayout.MESSAGE);
                }
            }

            // A failed request leaves the list as it was and shows the network-error state.
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, -1);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING, -1);
            }
        });
    }

    /**
     * Reloads a whole list: the id is sent empty and the kind as a string, so 2 becomes "2". The
     * parameter shadows the type field, so the switch below uses the requested kind, not the
     * screen mode. Kind 1 refreshes orders and kind 2 refreshes notices.
     */
    private void getMessage(final int type) {
        IDBApi.GetMessage(CacheConfig.getInst().getUserID(), "", type + "", new IDBMessageCallBack() {
            @Override
            public void onRequstResponse(Object response, int code, String message) {
                super.onRequstResponse(response, code, message);
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                if (code == IDBStatus.REQUEST_OK) {
                    switch (type) {
                        case 1:
                            if (orderAdapter != null) {
                                // Old rows are removed before refilling; otherwise the reloaded
                                // items would be appended after the existing ones.
                                orderAdapter.removeAll();
                            }
                            // The field is replaced as well, so onItemClick positions match the
                            // new rows.
                            orderList = (ArrayList<IDBMessage>) response;
                            for (IDBMessage order : orderList) {
                                orderAdapter.addNoNotifyUI(order);
                                orderAdapter.notifyDataSetChanged();
                            }
                            break;
                        case 2:
                            if (noticeAdapter != null) {
                                noticeAdapter.removeAll();
                            }
                            noticeList = (ArrayList<IDBMessage>) response;
                            for (IDBMessage notice : noticeList) {
                                noticeAdapter.addNoNotifyUI(notice);
                                noticeAdapter.notifyDataSetChanged();
                            }
                            break;
                    }
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NO_DATA, EmptyLayout.MESSAGE);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, -1);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING, -1);
            }
        });
    }

    /**
     * Row adapter for announcement titles. VHAdapter gets each row view from createItemView and a
     * holder from createViewHolder. The holder's setupViewItem binds the views and fillViewItem
     * writes one item into them.
     */
    class MessageTitAdapter extends VHAdapter {

        public MessageTitAdapter(Activity c) {
            super(c);
        }

        @Override
        protected View createItemView(int position) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.message_list_item, null);
            return view;
        }

        @Override
        protected VH createViewHolder(int position) {
            return new VHMore();
        }

        class VHMore extends VH {
            /**
             * Bound once in setupViewItem and then reused by each fillViewItem call.
             */
            TextView title_tv, msg_time, msg_content;

            @Override
            public void setupViewItem(View v, int position) {
                // Inflates the row layout itself when no view is passed in.
                v = v != null ? v : LayoutInflater.from(mContext).inflate(R.layout.message_list_item, null);
                title_tv = (TextView) v.findViewById(R.id.title_tv);
                msg_time = (TextView) v.findViewById(R.id.msg_time);
                msg_content = (TextView) v.findViewById(R.id.msg_content);
            }

            @Override
            public void fillViewItem(Object obj, int position) {
                // A null item leaves the row as it was.
                if (null != obj) {
                    IDBMessageTit messageTit = (IDBMessageTit) obj;
                    title_tv.setText("公告");
                    // add_time must be the decimal text of a long, or Long.parseLong throws
                    // NumberFormatException. The number is formatted for display by
                    // DateTimeUtils.dateToStrLong.
                    msg_time.setText(DateTimeUtils.dateToStrLong(Long.parseLong(messageTit.getAdd_time())));
                    msg_content.setText(messageTit.getTitle());
                }
            }
        }
    }

    /**
     * Row adapter for notices. It uses the same layout and holder shape as the announcement
     * adapter, and adds read-state coloring.
     */
    class NoticeAdapter extends VHAdapter {

        public NoticeAdapter(Activity c) {
            super(c);
        }

        @Override
        protected View createItemView(int position) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.message_list_item, null);
            return view;
        }

        @Override
        protected VH createViewHolder(int position) {
            return new VHMore();
        }

        class VHMore extends VH {
            TextView title_tv, msg_time, msg_content;

            @Override
            public void setupViewItem(View v, int position) {
                v = v != null ? v : LayoutInflater.from(mContext).inflate(R.layout.message_list_item, null);
                title_tv = (TextView) v.findViewById(R.id.title_tv);
                msg_time = (TextView) v.findViewById(R.id.msg_time);
                msg_content = (TextView) v.findViewById(R.id.msg_content);
            }

            @Override
            public void fillViewItem(Object obj, int position) {
                if (null != obj) {
                    IDBMessage idbMessage = (IDBMessage) obj;
                    // The header is a fixed string, the same for every row; the item's own title
                    // goes in msg_content.
                    title_tv.setText("通知");
                    msg_time.setText(DateTimeUtils.dateToStrLong(Long.parseLong(idbMessage.getAdd_time())));
                    msg_content.setText(idbMessage.getTitle());
                    // unread messages are highlighted in red
                    if (idbMessage.getIs_read().equals("0")) {
                        msg_content.setTextColor(Color.RED);
                    } else {
                        // Both branches set a color, so the text color depends only on this item's
                        // is_read and not on what the row showed before.
                        msg_content.setTextColor(getResources().getColor(R.color.home_recommend_goods_one_categroy));
                    }
                }
            }
        }
    }

    /**
     * Row adapter for order messages. It matches NoticeAdapter apart from the fixed header text.
     */
    class OrderAdapter extends VHAdapter {

        public OrderAdapter(Activity c) {
            super(c);
        }

        @Override
        protected View createItemView(int position) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.message_list_item, null);
            return view;
        }

        @Override
        protected VH createViewHolder(int position) {
            return new VHMore();
        }

        class VHMore extends VH {
            TextView title_tv, msg_time, msg_content;

            @Override
            public void setupViewItem(View v, int position) {
                v = v != null ? v : LayoutInflater.from(mContext).inflate(R.layout.message_list_item, null);
                title_tv = (TextView) v.findViewById(R.id.title_tv);
                msg_time = (TextView) v.findViewById(R.id.msg_time);
                msg_content = (TextView) v.findViewById(R.id.msg_content);
            }

            @Override
            public void fillViewItem(Object obj, int position) {
                if (null != obj) {
                    IDBMessage idbMessage = (IDBMessage) obj;
                    title_tv.setText("订单");
                    // Same rule as in the other adapters: add_time must parse as a long.
                    msg_time.setText(DateTimeUtils.dateToStrLong(Long.parseLong(idbMessage.getAdd_time())));
                    msg_content.setText(idbMessage.getTitle());
                    // unread messages are highlighted in red
                    if (idbMessage.getIs_read().equals("0")) {
                        msg_content.setTextColor(Color.RED);
                    } else {
                        msg_content.setTextColor(getResources().getColor(R.color.home_recommend_goods_one_categroy));
                    }
                }
            }
        }
    }

}
