/*
 * Shows the user's service orders as a paged list with pull-to-refresh, load-more on scroll, and
 * cancellation after a confirm dialog. orderList sends each page request, and the shared flag
 * isLoad decides whether the response fills the list as a first page or is appended. The start and
 * limit fields hold the paging offset. Refresh and a successful cancel set isLoad and reset start
 * to 1, scrolling to the end advances start by limit, and onAfter of the latest request clears
 * isLoad. listRequest numbers the requests so that only the newest one's callbacks change this
 * state.
 */
package com.valbevo.mobile.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.valbevo.mobile.R;
import com.valbevo.mobile.activity.IDBServiceDetailsActivity;
import com.valbevo.mobile.activity.IDBServiceWebActivity;
import com.valbevo.mobile.adapter.IDBServiceOrderAdapter;
import com.valbevo.mobile.base.IDBBaseFragment;
import com.valbevo.mobile.bean.IDBServiceOrderList;
import com.valbevo.mobile.cache.CacheConfig;
import com.valbevo.mobile.callback.IDBCancelOrderCallBack;
import com.valbevo.mobile.callback.IDBServiceOrderCallback;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.utils.CommonTools;
import com.valbevo.mobile.utils.RecyclerViewStateUtils;
import com.valbevo.mobile.view.EmptyLayout;
import com.valbevo.mobile.view.LoadingFooter;
import com.valbevo.mobile.view.RecycleViewDivider;
import com.valbevo.mobile.view.dialog.ShippingAddressDelDialog;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class IDBServiceOrderFragment extends IDBBaseFragment{
    private SwipeRefreshLayout swipe_refresh_widget;
    private RecyclerView mRecyclerView;
    private Button btn_consulting_service;
    private String state;
    private IDBServiceOrderAdapter serviceOrderAdapter;
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter = null;
    /**
     * True while the next response counts as a first page: loading and error overlays are shown,
     * and the list is filled instead of appended to. It starts true for the initial load, is set
     * again by refresh and by a successful cancel, and is cleared in onAfter.
     */
    private boolean isLoad = true;
    /**
     * Number of the latest list request. Callbacks of older requests are ignored.
     */
    private int listRequest;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View  view = inflater.inflate(R.layout.fragment_service_order, null);
        return view;
    }

    @Override
    public void initView(View v) {
        swipe_refresh_widget = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_widget);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.list);
        // Bound here because objectLogic and every request callback set its state.
        mEmptyLayout = (EmptyLayout) v.findViewById(R.id.emptyLayout);
        btn_consulting_service=(Button)v.findViewById(R.id.btn_consulting_service);

    }

    @Override
    public void initTitle(View v) {

    }

    @Override
    public void objectLogic() {
        // The adapter must exist before the first request so the response has a list to fill.
        // isLoad is still true from its initializer, so this response is handled as a first page.
        mEmptyLayout.setIsList(true);
        initListView();
        orderList(state,start,limit);
    }

    @Override
    public void initEvents() {
        btn_consulting_service.setOnClickListener(this);
        /*下拉刷新*/
        swipe_refresh_widget.setColorSchemeResources(R.color.home_recommend_goods_tv_sales_price);
        swipe_refresh_widget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // isLoad is set before the request so the response goes through the first-page
                // branch. While it is true, onLoadNextPage sends nothing.
                isLoad = true;
                start = 1;
                orderList(state,start,limit);
            }
        });
    }

    @Override
    public void OnClickEvents(View v) {
        if (v==btn_consulting_service){
            CommonTools.startActivity(mActThis,IDBServiceWebActivity.class);
        }
    }

    private void initListView() {
        serviceOrderAdapter=new IDBServiceOrderAdapter(mActThis);
        // Wrapped so the list can carry a footer, which RecyclerViewStateUtils switches between
        // Loading, Normal and TheEnd.
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(serviceOrderAdapter);
        mRecyclerView.setAdapter(headerAndFooterRecyclerViewAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(mActThis);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mActThis, LinearLayoutManager.VERTICAL, 20, getResources().getColor(R.color.home_center_line_c1)));
        serviceOrderAdapter.setOnItemClickListener(new IDBServiceOrderAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String data) {
                Intent intent = new Intent(mActThis, IDBServiceDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The string handed up by the adapter is passed on as the serviceId extra for the
                // details screen.
                bundle.putString("serviceId", data);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        serviceOrderAdapter.setOnCancelOrderListener(new IDBServiceOrderAdapter.onCancelOrderListener() {
            @Override
            public void setCancelOrder(String orderId) {
                // A cancel tapped in a row first opens the confirm dialog. Nothing is sent until
                // the user confirms.
                cancleOrderDialog(orderId);
            }
        });
    }

    private void addItem(List<IDBServiceOrderList> idbOrderLists) {
        // Appends only non-empty pages, so a null or empty load-more response leaves the rows as
        // they are.
        if (idbOrderLists != null && idbOrderLists.size() > 0) {
            serviceOrderAdapter.addAll(idbOrderLists);
        }

    }

    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            // 设置Footer为 Loading状态
            LoadingFooter.State footerViewState = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
            // A footer already in Loading means a page request is in flight, so scrolling again
            // sends nothing more.
            if (footerViewState == LoadingFooter.State.Loading) {
                Log.d("onLoadNextPage", "onLoadNextPage: 正在加载");
            } else {
                // During a refresh no page is requested and the footer is left as it is. start is
                // advanced when the request is sent and moved back if it fails on the network.
                if (!isLoad) {
                    RecyclerViewStateUtils.setFooterViewState(mActThis, mRecyclerView, limit, LoadingFooter.State.Loading, null);
                    // The field is advanced inside the call. With limit 10, the pages after the
                    // first ask for start 11, then 21.
                    orderList(state, start += limit, limit);
                }
            }
        }
    };

    /**
     * 服务订单列表
     *
     * @param order_type 订单状态
     */
    private void orderList(String order_type, final int start, final int limit) {
        // Each call takes a new number, and the callbacks compare it with listRequest. After a
        // refresh or cancel, an earlier page request that answers late changes nothing. start and
        // limit are final copies so that onError knows the offset this request used.
        final int request = ++listRequest;
        IDBApi.serviceOrder(CacheConfig.getInst().getUserID(), order_type, start,
                limit, new IDBServiceOrderCallback() {
                    @Override
                    public void onRequstResponse(List<IDBServiceOrderList> response, int code, String message) {
                        if (request != listRequest) {
                            return;
                        }
                        if (isLoad) {
                            // First-page branch: on success the response goes to the adapter's
                            // addItem and the overlay is hidden. On any other code the order empty
                            // view replaces the list.
                            if (code == IDBStatus.REQUEST_OK) {
                                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                                serviceOrderAdapter.addItem(response);
                                RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                            } else {
                                mEmptyLayout.setErrorType(EmptyLayout.NO_DATA, EmptyLayout.ORDER);
                            }
                        } else {
                            if (code == IDBStatus.REQUEST_OK) {
                                // Load-more success: the page is appended and the adapter is told
                                // to redraw, then the footer returns to Normal so the next scroll
                                // can load.
                                addItem(response);
                                serviceOrderAdapter.notifyDataSetChanged();
                                RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                            } else if (code == 902) {
                                //没有更多数据
                                RecyclerViewStateUtils.setFooterViewState(mActThis, mRecyclerView, limit, LoadingFooter.State.TheEnd, null);
                            }
                            // On load-more the overlay is hidden whatever the code, so the rows
                            // already loaded stay visible.
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        // The stack trace is printed even for a stale request. Only the state
                        // changes below are skipped.
                        if (request != listRequest) {
                            return;
                        }
                        if (isLoad) {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, -1);
                        } else {
                            // The parameter start shadows the field, hence the qualified name. The
                            // field moves back one page: a failed request for 21 with limit 10
                            // resets it to 11, so the next scroll asks for 21 again.
                            IDBServiceOrderFragment.this.start = start - limit;
                            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                        }
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // A first-page load covers the list with the loading overlay, while a
                        // load-more keeps the overlay hidden and relies on the footer instead.
                        if (isLoad) {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING, -1);
                        } else {
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        if (request != listRequest) {
                            return;
                        }
                        // Stops the pull-to-refresh spinner for both first-page loads and
                        // load-more.
                        swipe_refresh_widget.setRefreshing(false);
                        // Runs after the latest request, so isLoad must still be true when
                        // onRequstResponse handles a refresh.
                        isLoad = false;
                    }
                });
    }
    @Override
    public String getFragmentName() {
        return "IDBServiceOrderFragment";
    }

    /**
     * 取消订单
     */
    private void CancelServiceOrder(String orderId) {
        // The loading overlay covers the list while the cancel runs, and is hidden again on a
        // reply or on an error.
        IDBApi.ServiceCancel(orderId, new IDBCancelOrderCallBack() {
            @Override
            public void onRequstResponse(Object response, int code, String message) {
                super.onRequstResponse(response, code, message);
                // Only a successful cancel reloads from the first page. Otherwise the list is
                // shown again as it was.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                if (code == IDBStatus.REQUEST_OK) {
                    // start and isLoad are reset before orderList so the reload replaces the list
                    // from the first page. Its new request number also makes any page response
                    // still pending be ignored.
                    start = 1;
                    isLoad = true;
                    orderList(state, start, limit);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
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
     * The confirm button sends the cancel for orderId and closes the dialog. The other button only
     * closes it.
     */
    public void cancleOrderDialog(final String orderId) {
        ShippingAddressDelDialog.Builder builder = new ShippingAddressDelDialog.Builder(mActThis, "取消订单", "确定要取消此服务订单吗?", "暂不取消", "确定");
        builder.createDialog();
        builder.setOnClickListener_cancle(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setOnClickListener_ok(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CancelServiceOrder(orderId);
                dialog.dismiss();
            }
        });
        builder.createDialog().show();
    }

}
