/*
 * Runs the product search screen: a keyword typed in the box, or a tapped hot or history tag,
 * switches the screen from a suggestion panel to a two-column result grid filled by paged search
 * requests. Typed keywords are saved to the local database and shown as history tags; hot tags
 * come from the server. The fields start, isLoad, salenum, price and searchRequestId are shared by
 * every request path. isLoad selects replacing the grid versus appending a page, and only
 * callbacks of the newest request change the screen. initView must run before objectLogic, because
 * initGridView uses mRecyclerView and later handlers use the adapter it creates.
 */
package com.valbevo.mobile.activity;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.cundong.recyclerview.HeaderSpanSizeLookup;
import com.valbevo.mobile.R;
import com.valbevo.mobile.adapter.IDBHomeMoreAdapter;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.bean.IDBHomeMoreGoods;
import com.valbevo.mobile.bean.IDBSearch;
import com.valbevo.mobile.callback.IDBHomeMoreGoodsCallBack;
import com.valbevo.mobile.callback.IDBHotSearchCallBack;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.db.DataBaseHelper;
import com.valbevo.mobile.utils.ActivityManager;
import com.valbevo.mobile.utils.CommonTools;
import com.valbevo.mobile.utils.ItemDecoration;
import com.valbevo.mobile.utils.RecyclerViewStateUtils;
import com.valbevo.mobile.view.EmptyLayout;
import com.valbevo.mobile.view.LoadingFooter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Request;

/**
 * The base class supplies start, limit, mActThis and mEmptyLayout; the keyword shown in search_tv
 * is the one every paging, refresh and sort request reuses.
 */
public class IDBSearchActivity extends IDBBaseActivity {
    private EditText et_search;
    private TextView btn_cancel;
    private LinearLayout search_over_view;
    private TextView search_tv;
    private ImageButton search_cancle;
    /**
     * True while a first page is being fetched: its response replaces the grid and shows the
     * full-screen loading state. It becomes false in onAfter of the newest request, which enables
     * next-page appends.
     */
    private boolean isLoad = true;
    /**
     * Increased once per request; each callback compares its own captured id against it and does
     * nothing if a newer request has started since.
     */
    private int searchRequestId = 0;
    private TextView tv_histroy_view;
    private RecyclerView mRecyclerView = null;
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter = null;
    private IDBHomeMoreAdapter idbHomeMoreAdapter;
    private Button btn_clear;
    private TagFlowLayout history_search;
    private DataBaseHelper helper = null;
    /**
     * Reloaded from helper.getIDBSearches(0); clearDataBase deletes exactly the ids held here, so
     * it must match what the tags show.
     */
    private List<IDBSearch> history_searches = new ArrayList<IDBSearch>();
    private RelativeLayout search_no_data;
    private EditText editText_search;
    private TextView tv_search;
    private TagFlowLayout hot_search;
    /**
     * History tag adapter, replaced each time initHistorySearchFlowView runs; the search action
     * calls notifyDataChanged on it right after replacing it.
     */
    TagAdapter<IDBSearch> adapter;
    private InputMethodManager imm;

    private LinearLayout btn_price;
    private TextView btn_salenum;
    /**
     * Last sort parameters passed to getSearchList, reused by next-page and refresh requests so
     * appended pages keep the same order. Sales sort sends ("0", ""), price sort sends ("", "0")
     * or ("", "1").
     */
    private String salenum = "0";
    private String price = "";
    private TextView btn_price_tv;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView btn_price_iv;
    private String search_word;

    @Override
    public void setContentLayout() {
        // The database helper is obtained first because setTitleView and objectLogic read and
        // write search history through it.
        helper = DataBaseHelper.getInstance(mActThis);

        setContentView(R.layout.activity_search);
        ActivityManager.getInstance().pushOneActivity(this);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        mEmptyLayout.setIsList(true);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // One-shot delay: after 500 ms the soft keyboard is toggled, and cancelling the timer
        // inside run ends its thread after that single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                timer.cancel();
            }
        }, 500);
    }

    @Override
    public void setTitleView() {
        et_search = (EditText) findViewById(R.id.et_search);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        search_over_view = (LinearLayout) findViewById(R.id.search_over_view);
        search_tv = (TextView) findViewById(R.id.search_tv);
        search_cancle = (ImageButton) findViewById(R.id.search_cancle);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Captures the box text at setup time; onRefresh later overwrites it from search_tv.
        search_word = et_search.getText().toString().trim();//搜索关键字
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false leaves the default
                // editor handling in place. A keyword that is empty after trimming only shows a
                // toast.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
                        CommonTools.ToastMessage(mActThis, "请输入搜索关键字");
                    } else {
                        // Resets paging to the first page before a new keyword is searched.
                        isLoad = true;
                        start = 1;
                        //每次每次输入都保存到数据库
                        IDBSearch search = new IDBSearch(et_search.getText().toString().trim(), System.currentTimeMillis());
                        // The keyword is saved with the current time, then the list is reloaded so
                        // the new entry appears among the history tags.
                        helper.addDao(search);
                        history_searches = helper.getIDBSearches(0);
                        viewSwitch(et_search.getText().toString());
                        initHistorySearchFlowView(history_searches);
                        adapter.notifyDataChanged();
                    }
                }
                return false;
            }
        });

        // Both the clear icon and the keyword bar return the screen to input mode.
        search_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewReduction();
            }
        });

        search_over_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewReduction();
            }
        });
    }

    @Override
    public void initView() {
        hot_search = (TagFlowLayout) findViewById(R.id.search_hot);
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        tv_histroy_view = (TextView) findViewById(R.id.tv_histroy_view);
        btn_clear = (Button) findViewById(R.id.btn_clear);
        history_search = (TagFlowLayout) findViewById(R.id.search_history);
        search_no_data = (RelativeLayout) findViewById(R.id.search_no_data);
        tv_search = (TextView) findViewById(R.id.tv_word);
        btn_price = (LinearLayout) findViewById(R.id.btn_price);
        btn_price_iv = (ImageView) findViewById(R.id.btn_price_iv);
        btn_salenum = (TextView) findViewById(R.id.btn_salenum);
        btn_price_tv = (TextView) findViewById(R.id.btn_price_tv);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        swipeRefreshLayout.setColorSchemeResources(R.color.home_recommend_goods_tv_sales_price);
    }

    /**
     * Hides the suggestion panel, shows the results panel and replaces the edit box with the
     * keyword label. It then requests the first page sorted by sales. Tags tapped here are
     * searched without being saved to history.
     */
    private void viewSwitch(String searchContext) {
        findViewById(R.id.search_status_view).setVisibility(View.GONE);
        findViewById(R.id.search_ok_view).setVisibility(View.VISIBLE);
        search_over_view.setVisibility(View.VISIBLE);
        et_search.setVisibility(View.GONE);
        search_tv.setText(searchContext);
        isLoad = true;
        start = 1;
        getSearchList(search_tv.getText().toString(), "0", "", start, limit);
    }

    /**
     * Reverses viewSwitch. The history label and clear button reappear only if the database still
     * has entries; isHaveHistory also reloads history_searches. The grid is then emptied so an old
     * result list does not show on the next search.
     */
    private void viewReduction() {
        findViewById(R.id.search_status_view).setVisibility(View.VISIBLE);
        findViewById(R.id.search_ok_view).setVisibility(View.GONE);
        if (isHaveHistory()) {
            tv_histroy_view.setVisibility(View.VISIBLE);
            btn_clear.setVisibility(View.VISIBLE);
        }
        et_search.setVisibility(View.VISIBLE);
        search_over_view.setVisibility(View.GONE);
        idbHomeMoreAdapter.removeAll();
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Wraps the goods adapter so the loading footer can be added, and gives HeaderSpanSizeLookup
     * the span count of 2 so header and footer rows span the full width. It is called once from
     * objectLogic; a second call would add another scroll listener and decoration.
     */
    private void initGridView() {
        idbHomeMoreAdapter = new IDBHomeMoreAdapter(mActThis);
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(idbHomeMoreAdapter);
        mRecyclerView.setAdapter(headerAndFooterRecyclerViewAdapter);
        GridLayoutManager manager = new GridLayoutManager(mActThis, 2);
        manager.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter)
                mRecyclerView.getAdapter(), manager.getSpanCount()));
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        //设置Item之间的间隔
        mRecyclerView.addItemDecoration(new ItemDecoration(10, 2));
    }

    //监听Grid滚动，是RecycleView实现滚动加载的关键
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {

        //滚动到最后一条item时，判断状态是否为 Loading.
        //如果不是Loading，设置状态为Loadning，回调加载网络数据。
        @Override
        public void onLoadNextPage(View view) {
            // Keeps the library's own handling before the footer state is checked.
            super.onLoadNextPage(view);

            // The footer state acts as a lock: while it is Loading, further scroll-to-end events
            // send no request.
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
            if (state == LoadingFooter.State.Loading) {
                Log.d("onLoadNextPage", "onLoadNextPage: 正在加载");
                return;
            }
            // The footer is marked Loading before the request goes out, so repeated scroll events
            // cannot send the same page twice.
            RecyclerViewStateUtils.setFooterViewState(mActThis, mRecyclerView, limit,
                    LoadingFooter.State.Loading, null);
            // While the first page is still loading, nothing is requested, but the footer stays
            // Loading. A successful first-page response later resets it to Normal.
            if (!isLoad) {
                Log.d("BaseActivity", "onLoadNextPage: " + search_tv.getText().toString());
                // start moves forward one page before the request. With limit 10 it goes 1, 11,
                // 21. Pages are requested in the order of the first page.
                getSearchList(search_tv.getText().toString(), salenum, price, start = start + limit, limit);
            }
        }
    };

    @Override
    public void initEvents() {
        btn_clear.setOnClickListener(this);
        btn_salenum.setOnClickListener(this);
        btn_price.setOnClickListener(this);
        btn_price_tv.setOnClickListener(this);
        // Pull to refresh restarts at the first page with the current sort and the keyword from
        // search_tv. The empty layout is hidden first so the refresh spinner stays visible.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isLoad = true;
                start = 1;
                search_word = search_tv.getText().toString().trim();//搜索关键字
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                Log.d("BaseActivity", "onRefresh: " + search_word);
                getSearchList(search_word, salenum, price, start, limit);
            }
        });
    }

    @Override
    public void objectLogic() {
        // Builds the grid first because viewReduction and the sort buttons call
        // idbHomeMoreAdapter. Hot search is requested, and history tags are built only when the
        // database has entries.
        initGridView();
        hotSearch();
        if (isHaveHistory()) {
            history_searches = helper.getIDBSearches(0);
            tv_histroy_view.setVisibility(View.VISIBLE);
            btn_clear.setVisibility(View.VISIBLE);
            initHistorySearchFlowView(history_searches);
        } else {
            tv_histroy_view.setVisibility(View.GONE);
            btn_clear.setVisibility(View.GONE);
        }
    }

    //热门搜索
    private void hotSearch() {
        // Each returned string becomes a tag; the error and timing callbacks add nothing beyond
        // the base callback.
        IDBApi.getHotSearch(new IDBHotSearchCallBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onRequstResponse(List<String> response, int code, String message) {
                super.onRequstResponse(response, code, message);
                initHotSearchFlowView(response);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {

            // Sales sort empties the grid and requests the first page with ("0", ""). The price
            // arrow and colours are reset so only the sales label is highlighted.
            case R.id.btn_salenum://销量
                start = 1;
                isLoad = true;
                idbHomeMoreAdapter.removeAll();
                getSearchList(search_tv.getText().toString(), "0", "", start, limit);
                idbHomeMoreAdapter.notifyDataSetChanged();

                btn_price_iv.setImageResource(R.mipmap.jiantoupaixu_nor_ssjg);
                btn_price_tv.setTextColor(getResources().getColor(R.color.home_tv_extra));
                btn_salenum.setTextColor(getResources().getColor(R.color.home_recommend_goods_tv_sales_price));
                break;
            // The price label and its container share one handler. start is reset here because
            // sortPrice does not reset it itself.
            case R.id.btn_price_tv:
            case R.id.btn_price:
                //价格排序
                start = 1;
                sortPrice(search_tv.getText().toString());

                break;
            // Deletes the ids listed in history_searches, then clears the tags and hides the
            // history label and button.
            case R.id.btn_clear:
                clearDataBase();
                history_search.removeAllViews();
                tv_histroy_view.setVisibility(View.GONE);
                btn_clear.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Renders hot keywords as single-select tags, each an inflated TextView. Tapping one hides the
     * empty layout and runs viewSwitch with that string, without saving it to history.
     */
    private void initHotSearchFlowView(final List<String> hotSearch) {
        final LayoutInflater mInflater = LayoutInflater.from(mActThis);
        hot_search.setMaxSelectCount(1);

        TagAdapter<String> adapter = new TagAdapter<String>(hotSearch) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView searchName = (TextView) mInflater.inflate(R.layout.search_flow_view,
                        hot_search, false);
                searchName.setText(s);
                return searchName;
            }
        };
        hot_search.setAdapter(adapter);
        hot_search.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                viewSwitch(hotSearch.get(position));
                return true;
            }
        });

    }

    /**
     * The parameters shadow the salenum and price fields; storing them lets later pages and
     * refreshes repeat the same sort. requestId is captured so stale callbacks can skip
     * themselves.
     */
    private void getSearchList(String inputKeyWord, String salenum, String price, int start, final int limit) {
        this.salenum = salenum;
        this.price = price;
        final int requestId = ++searchRequestId;
        IDBApi.getSearchGoodList(inputKeyWord, salenum, price, start, limit,
                new IDBHomeMoreGoodsCallBack() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // This step is not guarded by requestId. A first page shows the
                        // full-screen loading view; an appended page keeps the grid visible.
                        if (isLoad) {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING, -1);
                        } else {
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                        }
                    }

                    @Override
                    public void onRequstResponse(List<IDBHomeMoreGoods> response, int code, String message) {
                        super.onRequstResponse(response, code, message);
                        // Drops the response of a request that has been replaced by a newer one,
                        // for example after a sort tap during a scroll load.
                        if (requestId != searchRequestId) {
                            return;
                        }
                        // First page: a success code replaces the whole list with refreshItem. Any
                        // other code shows the no-data view labelled with the keyword.
                        if (isLoad) {
                            if (code == IDBStatus.REQUEST_OK) {
                                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                                idbHomeMoreAdapter.refreshItem(response);
                                RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                            } else {
                                mEmptyLayout.setGoodsCategroy(search_tv.getText().toString());
                                mEmptyLayout.setErrorType(EmptyLayout.NO_DATA, EmptyLayout.GOODS);
                            }
                        } else {
                            // Next page: a success code appends the page and frees the footer,
                            // while code 902 marks the end of results with the TheEnd footer.
                            if (code == IDBStatus.REQUEST_OK) {
                                addItems(response);
                                idbHomeMoreAdapter.notifyDataSetChanged();
                                RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                            } else if (code == 902) {
                                //没有数据
                                RecyclerViewStateUtils.setFooterViewState(mActThis, mRecyclerView, limit,
                                        LoadingFooter.State.TheEnd, null);
                            }
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        // Applies only if this is still the newest request.
                        if (requestId != searchRequestId) {
                            return;
                        }
                        // A failed next page undoes the advance of start so the next scroll
                        // retries the same offset. With limit 20, start moved from 1 to 21 falls
                        // back to 1. The explicit outer reference is needed because the start
                        // parameter shadows the field.
                        if (!isLoad) {
                            IDBSearchActivity.this.start -= limit;
                            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                        }
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, -1);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        if (requestId != searchRequestId) {
                            return;
                        }
                        // Only the newest request reaches this point, so a superseded one cannot
                        // switch isLoad to false while a newer first page is loading. Hides the
                        // keyboard and stops the refresh spinner.
                        isLoad = false;
                        imm.hideSoftInputFromWindow(search_tv.getWindowToken(), 0);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Null or empty pages are ignored, so the adapter is never given an empty batch.
     */
    private void addItems(List<IDBHomeMoreGoods> idbHomeMoreGoodses) {
        if (idbHomeMoreGoodses != null && idbHomeMoreGoodses.size() > 0) {
            idbHomeMoreAdapter.addAll(idbHomeMoreGoodses);
        }
    }

    /**
     * 判断是否有历史记录
     */
    public boolean isHaveHistory() {
        boolean isHave = false;
        history_searches = helper.getIDBSearches(0);
        if (history_searches != null && history_searches.size() > 0) {
            isHave = true;
        }
        return isHave;
    }

    /**
     * Deletes only the ids in the current history_searches list; a SQLException is printed and
     * swallowed, and no view is changed here.
     */
    public void clearDataBase() {
        List<Integer> ids = new ArrayList<Integer>();
        if (history_searches.size() > 0) {
            for (int i = 0; i < history_searches.size(); i++) {
                ids.add(history_searches.get(i).getId());
            }
        }
        try {
            helper.getBeanDao().deleteIds(ids);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     *设置历史记录
     */
    public void initHistorySearchFlowView(final List<IDBSearch> history) {
        final LayoutInflater mInflater = LayoutInflater.from(mActThis);
        history_search.setMaxSelectCount(1);

        adapter = new TagAdapter<IDBSearch>(history) {
            @Override
            public View getView(FlowLayout parent, int position, IDBSearch search) {
                TextView history_tv = (TextView) mInflater.inflate(R.layout.search_flow_view,
                        history_search, false);
                history_tv.setText(search.getContent());
                return history_tv;
            }
        };
        history_search.setAdapter(adapter);
        history_search.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                viewSwitch(history.get(position).getContent());
                return true;
            }
        });
    }

    /**
     * Price direction toggle: when false, the next tap sends "1" with the up arrow; when true, it
     * sends "0" with the down arrow. Each tap flips it.
     */
    boolean flag = false;
    private boolean isMore = true;

    /**
     * The caller must reset start to 1 first. The sales parameter is sent empty so only the price
     * sort applies, and isLoad makes the response replace the grid.
     */
    public void sortPrice(String search_word) {
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
        isLoad = true;
        btn_salenum.setTextColor(getResources().getColor(R.color.home_tv_extra));
        btn_price_tv.setTextColor(getResources().getColor(R.color.home_recommend_goods_tv_sales_price));

        if (flag) {
            idbHomeMoreAdapter.removeAll();
            btn_price_iv.setImageResource(R.mipmap.xiajiantoupaixu_nor_ssjg);//price为0时图标
            getSearchList(search_word, "", "0", start, limit);
            idbHomeMoreAdapter.notifyDataSetChanged();
            flag = false;
        } else {
            idbHomeMoreAdapter.removeAll();
            btn_price_iv.setImageResource(R.mipmap.shangjiantoupaixu_nor_ssjg);//price为1时图标
            getSearchList(search_word, "", "1", start, limit);
            idbHomeMoreAdapter.notifyDataSetChanged();
            flag = true;
        }
    }
}
