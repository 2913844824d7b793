/*
 * Lists the service orders for the orderId extra. They are loaded through IDBApi.GetOrderService
 * into an IDBServiceOrderAdapter, which is wrapped in a HeaderAndFooterRecyclerViewAdapter.
 * Pull-to-refresh and the scroll listener's next-page hook reuse the same request. mEmptyLayout
 * shows the loading, empty, error or hidden state set by the request callbacks. Tapping an item
 * opens IDBServiceDetailsActivity. Cancelling an item asks for confirmation, calls
 * IDBApi.ServiceCancel and reloads the list on success. The isLoad flag decides whether onBefore
 * shows the full loading overlay and whether scrolling to the end fetches again.
 */
package com.valbevo.mobile.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.valbevo.mobile.R;
import com.valbevo.mobile.adapter.IDBServiceOrderAdapter;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.bean.IDBServiceOrderList;
import com.valbevo.mobile.callback.IDBCancelOrderCallBack;
import com.valbevo.mobile.callback.IDBServiceOrderCallback;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.utils.RecyclerViewStateUtils;
import com.valbevo.mobile.view.EmptyLayout;
import com.valbevo.mobile.view.LoadingFooter;
import com.valbevo.mobile.view.MyTitleBar;
import com.valbevo.mobile.view.RecycleViewDivider;
import com.valbevo.mobile.view.dialog.ShippingAddressDelDialog;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 订单 ----服务订单详情页面
 */
public class IDBOrderServiceOrderActivity extends IDBBaseActivity {

    /**
     * Comes from the "orderId" extra and is null when the intent has no extras. Every list
     * request, including the reload after a cancel, is sent for this id.
     */
    private String orderId;
    private SwipeRefreshLayout swipe_refresh_widget;
    private RecyclerView mRecyclerView;
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter = null;
    private IDBServiceOrderAdapter serviceOrderAdapter;
    /**
     * Starts true, and CancelServiceOrder sets it to true again. While it is true, onBefore shows
     * the loading overlay and onLoadNextPage sends no request.
     */
    private boolean isLoad = true;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_order_service_order);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderId = bundle.getString("orderId");
        }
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
        myTitleBar.setTitle(this.getResources().getString(R.string.service_order));
    }

    @Override
    public void initView() {
        swipe_refresh_widget = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
    }

    @Override
    public void initEvents() {
        swipe_refresh_widget.setColorSchemeResources(R.color.home_recommend_goods_tv_sales_price);
        // A pull re-runs the whole request for orderId, and onAfter later stops the spinner.
        swipe_refresh_widget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GetOrderService(orderId);
            }
        });
    }

    @Override
    public void objectLogic() {
        // The empty layout is put in list mode and the adapter is created before the first
        // request, so the first response finds serviceOrderAdapter set.
        mEmptyLayout.setIsList(true);
        initListView();
        GetOrderService(orderId);
    }

    @Override
    public void onClickEvent(View v) {

    }

    private void initListView() {
        serviceOrderAdapter = new IDBServiceOrderAdapter(mActThis);
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(serviceOrderAdapter);
        // The RecyclerView holds the wrapper, not the item adapter. Footer state in onLoadNextPage
        // is read and set through this RecyclerView.
        mRecyclerView.setAdapter(headerAndFooterRecyclerViewAdapter);

        LinearLayoutManager manager = new LinearLayoutManager(mActThis);
        mRecyclerView.setLayoutManager(manager);
        //添加滚动监听
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        //添加分隔线
        final RecycleViewDivider divider = new RecycleViewDivider(
                mActThis, 1, 20, getResources().getColor(R.color.home_center_line_c1));
        mRecyclerView.addItemDecoration(divider);
        serviceOrderAdapter.setOnItemClickListener(new IDBServiceOrderAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String data) {
                // The adapter's string for the tapped item is sent under the key "serviceId".
                Intent intent = new Intent(mActThis, IDBServiceDetailsActivity.class);
                intent.putExtra("serviceId", data);
                startActivity(intent);
            }
        });
        serviceOrderAdapter.setOnCancelOrderListener(new IDBServiceOrderAdapter.onCancelOrderListener() {
            @Override
            public void setCancelOrder(String orderId) {
                // This id comes from the adapter for one item and is not the activity's orderId
                // field.
                cancleOrderDialog(orderId);
            }
        });

    }

    private void addItem(List<IDBServiceOrderList> idbOrderLists) {
        if (idbOrderLists != null && idbOrderLists.size() > 0) {
            serviceOrderAdapter.addAll(idbOrderLists);
        }
    }

    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            // The footer is set to Loading just before a page request below, so while it still
            // reads Loading a repeated scroll event sends nothing.
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
            if (state == LoadingFooter.State.Loading) {
                Log.d("onLoadNextPage", "onLoadNextPage: 正在加载");
                return;
            }
            // The next page is requested only when isLoad is false; otherwise the footer is left
            // as it is.
            if (!isLoad) {
                RecyclerViewStateUtils.setFooterViewState(mActThis, mRecyclerView, limit, LoadingFooter.State.Loading, null);
                GetOrderService(orderId);
            }
        }
    };

    /**
     * 服务订单列表请求
     *
     * @param orderId
     */
    private void GetOrderService(String orderId) {
        // The parameter shadows the field, but callers pass the field, so every request targets
        // the screen's orderId.
        IDBApi.GetOrderService(orderId, new IDBServiceOrderCallback() {
            @Override
            public void onRequstResponse(List<IDBServiceOrderList> response, int code, String message) {
                super.onRequstResponse(response, code, message);
                // Only REQUEST_OK hands the list to the adapter. Any other code leaves the adapter
                // untouched and shows the no-data view with ORDER.
                if (code == IDBStatus.REQUEST_OK) {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                    serviceOrderAdapter.addItem(response);
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NO_DATA, EmptyLayout.ORDER);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // A failed request shows the network-error view instead of the no-data view.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, -1);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // On the first load the overlay covers the list. When isLoad is false, as for a
                // next-page fetch, the overlay is hidden and only the footer shows progress.
                if (isLoad) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING, -1);
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The pull-to-refresh spinner is stopped here, outside the success and error
                // branches, so neither of them has to do it.
                swipe_refresh_widget.setRefreshing(false);
            }
        });
    }

    //取消订单提示
    public void cancleOrderDialog(final String orderId) {
        // Only the OK button of this confirm dialog leads to a cancel request; the other button
        // just dismisses it.
        ShippingAddressDelDialog.Builder builder = new ShippingAddressDelDialog.Builder(mActThis, "取消订单", "确定要取消此服务订单吗?", "暂不取消", "确定");
        builder.createDialog();
        builder.setOnClickListener_cancle(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setOnClickListener_ok(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //请求取消订单的数据
                CancelServiceOrder(orderId);
                // The cancel request is sent before the dialog closes, and its result arrives
                // later through the callback.
                dialog.dismiss();
            }
        });
        builder.createDialog().show();
    }

    /**
     * 取消服务订单
     */
    private void CancelServiceOrder(String serivceId) {
        // serivceId is the item id from the adapter, while the reload after success uses the
        // orderId field.
        IDBApi.ServiceCancel(serivceId, new IDBCancelOrderCallBack() {
            @Override
            public void onRequstResponse(Object response, int code, String message) {
                super.onRequstResponse(response, code, message);
                if (code == IDBStatus.REQUEST_OK) {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                    // On success the inherited paging field start is reset to 1 and isLoad is set,
                    // so the reload shows the full loading overlay, and then the list is fetched
                    // again.
                    start = 1;
                    isLoad = true;
                    GetOrderService(orderId);
                } else {
                    // A refused cancel only hides the overlay; the list stays as it was and no
                    // message is shown.
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // A failed cancel request likewise only hides the overlay.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Sets empty-layout type 2 while the cancel runs; the reply or an error changes
                // it afterwards.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING, -1);
            }
        });
    }
}
