/*
 * Lists the user's orders for one status tab, with pull-to-refresh, endless scrolling, and a route
 * from each row to its detail or return-request screen. Picking a tab, refreshing or receiving a
 * refresh event sets start to 1 and isLoad to true and then calls getOrderList, whose response
 * replaces the rows. Scrolling to the end while isLoad is false moves start on by limit and
 * appends the next page. Each request takes a new requestSeq value, so only the latest request's
 * callbacks touch the UI. The first load happens in setSelectTab, and only when the hosting
 * activity's intent carries extras.
 */
package com.valbevo.mobile.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.valbevo.mobile.R;
import com.valbevo.mobile.activity.IDBApplyReturnActivity;
import com.valbevo.mobile.activity.IDBOrderDetailsActivity;
import com.valbevo.mobile.adapter.IDBOrderAdapter;
import com.valbevo.mobile.adapter.TestOrderAdapter;
import com.valbevo.mobile.base.IDBBaseFragment;
import com.valbevo.mobile.bean.IDBGoodsInfo;
import com.valbevo.mobile.bean.IDBOrderList;
import com.valbevo.mobile.cache.CacheConfig;
import com.valbevo.mobile.callback.IDBOrderListCallBack;
import com.valbevo.mobile.callback.IDBServiceOrderApplyReturnGoodsCallback;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.utils.CommonTools;
import com.valbevo.mobile.utils.RecyclerViewStateUtils;
import com.valbevo.mobile.view.EmptyLayout;
import com.valbevo.mobile.view.LoadingFooter;
import com.valbevo.mobile.view.MyTabView;
import com.valbevo.mobile.view.RecycleViewDivider;

import java.io.Serializable;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IDBGoodOrderFragment extends IDBBaseFragment {
    /**
     * 状态需要选择
     */

    private MyTabView state_tab;

    /**
     * 订单列表
     */
    private RecyclerView order_list;
    private IDBOrderAdapter orderAdapter;

    private TestOrderAdapter testOrderAdapter;
    /**
     * Wraps testOrderAdapter so the list can show the loading footer that RecyclerViewStateUtils
     * switches between states.
     */
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter = null;
    /**
     * 下拉刷新
     */
    private SwipeRefreshLayout swipe_refresh_widget;

    /**
     * 订单状态
     */
    private int state = 0;

    /**
     * 加载
     */
    private boolean isLoad = true;

    /**
     * 请求序号
     */
    private int requestSeq = 0;


    /**
     * 填充数据
     */
    private List<IDBOrderList> idbOrderLists;

    /**
     * Fires when the list is scrolled to its end. It asks for the next page only when the footer
     * is not already Loading and no first-page load is still running.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            final LoadingFooter.State footerViewState = RecyclerViewStateUtils.getFooterViewState(order_list);
            if (footerViewState == LoadingFooter.State.Loading) {
                Log.d("onLoadNextPage", "onLoadNextPage: 正在加载");
                return;
            }
            // The footer is set to Loading before the request. A later response moves it back to
            // Normal, or to TheEnd on code 902.
            // loading next page ...
            if (!isLoad) {
                RecyclerViewStateUtils.setFooterViewState(mActThis, order_list, limit, LoadingFooter.State.Loading, null);
                // Example: with start 1 and limit 10, the next request asks from 11; if it fails,
                // onError moves start back to 1.
                start += limit;
                getOrderList(state, start, limit);
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registered on attach and unregistered on destroy, so onEvent receives posted strings
        // between those two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_good_order, null);
        return view;
    }

    @Override
    public void initView(View v) {
        state_tab = (MyTabView) v.findViewById(R.id.state_tab);
        order_list = (RecyclerView) v.findViewById(R.id.order_list);
        mEmptyLayout = (EmptyLayout) v.findViewById(R.id.emptyLayout);
        swipe_refresh_widget = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_widget);
    }

    @Override
    public void initTitle(View v) {

    }

    @Override
    public void objectLogic() {
        //设置为列表
        mEmptyLayout.setIsList(true);
        testOrderAdapter = new TestOrderAdapter(mActThis);
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(testOrderAdapter);
        order_list.setAdapter(headerAndFooterRecyclerViewAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(mActThis);
        order_list.setLayoutManager(manager);
        //添加滚动监听
        order_list.addOnScrollListener(mOnScrollListener);
        order_list.addItemDecoration(new RecycleViewDivider(
                mActThis, LinearLayoutManager.VERTICAL, 20, getResources().getColor(R.color.home_center_line_c1)));

        //获取标签
        setSelectTab();


        testOrderAdapter.setOnItemClickListener(new TestOrderAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String data) {
                Intent intent = new Intent(mActThis, IDBOrderDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The adapter hands back a String, which is passed on as the order id for the
                // detail screen.
                bundle.putString("orderId", data);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        testOrderAdapter.setOnItemButtomClickListener(new TestOrderAdapter.OnItemButtomClickListener() {
            @Override
            public void onButtomClick(String data, String data1) {
                // The two strings are passed on as the order id and the order sn, in that order.
                getServiceOrderGoods(data, data1);
            }
        });
    }

    @Override
    public void initEvents() {
        state_tab.setUpdateTabDataListener(new MyTabView.UpdateTabDataListener() {
            @Override
            public void selectTabItem(int position) {
                // A tab switch clears the old rows and returns to the first page with isLoad true,
                // so the response replaces the list rather than appending to it.
                state = position;
                start = 1;
                isLoad = true;
                testOrderAdapter.removeAll();
                RecyclerViewStateUtils.setFooterViewState(order_list, LoadingFooter.State.Normal);
                getOrderList(state, start, limit);
            }
        });
        swipe_refresh_widget.setColorSchemeResources(R.color.home_recommend_goods_tv_sales_price);
        swipe_refresh_widget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Unlike a tab switch, a refresh keeps the current rows on screen until the
                // response arrives, and refreshItem then replaces them.
                RecyclerViewStateUtils.setFooterViewState(order_list, LoadingFooter.State.Normal);
                start = 1;
                isLoad = true;
                getOrderList(state, start, limit);
            }
        });
    }

    @Override
    public void OnClickEvents(View v) {

    }

    /**
     * Serves both first-page and next-page loads; isLoad, read inside the callbacks, decides
     * which. seq captures this request's number, and any callback whose seq no longer equals
     * requestSeq belongs to a request overtaken by a later call and does nothing, although onError
     * still prints its trace. Example: a tab switch during a page load raises requestSeq to 3
     * while the old request holds 2, so the old request's late response is dropped.
     */
    private void getOrderList(int state, int start, int limit) {
        final int seq = ++requestSeq;
        IDBApi.getOrderList(state, CacheConfig.getInst().getUserID(), start, limit, new IDBOrderListCallBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // A first-page load shows the full loading layout; a next-page load hides it and
                // relies on the footer instead.
                if (isLoad) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING, -1);
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                }
            }

            @Override
            public void onRequstResponse(List<IDBOrderList> response, int code, String message) {
                super.onRequstResponse(response, code, message);
                if (seq != requestSeq) {
                    return;
                }
                // First-page branch: success replaces all rows through refreshItem, and any other
                // code shows the order empty state.
                if (isLoad) {
                    if (code == IDBStatus.REQUEST_OK) {
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                        testOrderAdapter.refreshItem(response);
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NO_DATA, EmptyLayout.ORDER);
                    }
                } else {
                    // Next-page branch: success appends the page and resets the footer, code 902
                    // switches the footer to TheEnd, and the empty layout is hidden whatever the
                    // code.
                    if (code == IDBStatus.REQUEST_OK) {
                        addItem(response);
                        testOrderAdapter.notifyDataSetChanged();
                        RecyclerViewStateUtils.setFooterViewState(order_list, LoadingFooter.State.Normal);
                    } else if (code == 902) {
                        RecyclerViewStateUtils.setFooterViewState(mActThis, order_list, limit, LoadingFooter.State.TheEnd, null);
                    }
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (seq != requestSeq) {
                    return;
                }
                // Runs after the response or the error. Clearing isLoad here is what lets
                // onLoadNextPage request more, so paging stays off until the first page has
                // finished.
                swipe_refresh_widget.setRefreshing(false);
                isLoad = false;
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                e.printStackTrace();
                if (seq != requestSeq) {
                    return;
                }
                // On a next-page failure, start moves back by limit so the next scroll asks for
                // the same page again. A first-page failure leaves start unchanged and shows the
                // network error layout.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, -1);
                if (!isLoad) {
                    IDBGoodOrderFragment.this.start -= limit;
                    RecyclerViewStateUtils.setFooterViewState(order_list, LoadingFooter.State.Normal);
                }
            }
        });
    }

    private void addItem(List<IDBOrderList> idbOrderLists) {
        // A null or empty page adds nothing.
        if (idbOrderLists != null && idbOrderLists.size() > 0) {
            testOrderAdapter.addAll(idbOrderLists);
        }
    }


    /**
     * 获取标签
     */
    private void setSelectTab() {
        // Without extras on the activity intent, no tabs are added and no list request is made
        // from here.
        Bundle bundle = mActThis.getIntent().getExtras();
        if (bundle != null) {
            //获取标签
            state = IDBStatus.getOrderTabIndex(bundle.getInt("order_index"));
            //添加标签
            state_tab.addTab(IDBStatus.stateList, false);
            //选择标签
            state_tab.updateTabState(state);
            //获取数据
            getOrderList(state, start, limit);
        }
    }

    /**
     * 刷新
     *
     * @param str
     */
    @Subscribe
    public void onEvent(String str) {
        // Either event clears the rows and reloads the current state from the first page.
        if (str.equals("REFRESH_SERVICE_ORDER") || str.equals("REFRESH_SHOPCAR")) {
            testOrderAdapter.removeAll();
            RecyclerViewStateUtils.setFooterViewState(order_list, LoadingFooter.State.Normal);
            start = 1;
            isLoad = true;
            getOrderList(state, start, limit);
        }
    }

    /**
     * 申请退货页面数据
     *
     * @param orderId
     */
    private void getServiceOrderGoods(final String orderId, final String orderSn) {
        // Fetches the returnable goods for orderId. On success they are sent with orderSn to the
        // return-request screen; on any other code a toast says the order's goods already have a
        // matching service order.
        IDBApi.ServiceReady(orderId, new IDBServiceOrderApplyReturnGoodsCallback() {
            @Override
            public void onRequstResponse(List<IDBGoodsInfo> response, int code, String message) {
                super.onRequstResponse(response, code, message);
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                if (code == IDBStatus.REQUEST_OK) {
                    Intent intent = new Intent(mActThis, IDBApplyReturnActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("orderSn",orderSn);
                    bundle.putSerializable("orderGoodsInfo", (Serializable) response);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else {
                    //给出提示
                    CommonTools.ToastMessage(mActThis, "该订单商品已存在相应服务单");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                // A network failure only hides the loading layout and shows the no-network string;
                // nothing is retried.
                CommonTools.ToastMessage(mActThis, getResources().getString(R.string.no_network));
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Shows the loading layout while the request runs; both onRequstResponse and
                // onError hide it again.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING, -1);
            }
        });
    }

    @Override
    public String getFragmentName() {
        return "IDBGoodOrderFragment";
    }

}
