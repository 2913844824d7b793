/*
 * Shows a two-column grid of discounted goods in three categories, fetched page by page from
 * IDBApi.discountList, with a banner carousel added as a header when the banner request succeeds.
 * The category travels as the three string flags New, hot and clear, of which one is "1"; the tab
 * buttons, pull-to-refresh and the endless-scroll listener all call getGoodsList with those flags
 * and the shared start and limit paging fields. isLoad separates a first-page load, which uses the
 * full-screen loading and no-data states, from a next-page load, which appends rows and drives the
 * footer. listRequest numbers each list request so that late callbacks from a superseded request
 * are dropped.
 */
package com.valbevo.mobile.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.cundong.recyclerview.HeaderSpanSizeLookup;
import com.valbevo.mobile.R;
import com.valbevo.mobile.adapter.IDBNewPreferentialAdapter;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.bean.IDBHomeBanner;
import com.valbevo.mobile.bean.IDBNewPreferential;
import com.valbevo.mobile.callback.IDBHomeBannerListCallBack;
import com.valbevo.mobile.callback.IDBNewPreferentialCallBack;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.fragment.IDBHomeBannerFragment;
import com.valbevo.mobile.utils.ActivityManager;
import com.valbevo.mobile.utils.CommonTools;
import com.valbevo.mobile.utils.ItemDecoration;
import com.valbevo.mobile.utils.RecyclerViewStateUtils;
import com.valbevo.mobile.view.EmptyLayout;
import com.valbevo.mobile.view.LoadingFooter;
import com.valbevo.mobile.view.MyTitleBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 新品特惠
 */
public class IDBNewPreferentialActivity extends IDBBaseActivity {

    private Button btn_new, btn_hot, btn_clearance;
    private SwipeRefreshLayout swipeRefreshLayout;
    private IDBNewPreferentialAdapter idbNewPreferential;
    private List<IDBNewPreferential> newPreferentialList;
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter = null;
    private RecyclerView mRecyclerView;

    /**
     * True while the next list response belongs to a first-page load (the initial load, a refresh
     * or a tab switch); only onAfter of the current request clears it, and from then on scrolling
     * fetches further pages.
     */
    private boolean isLoad = true;
    /**
     * Number of the latest list request. Callbacks of older requests are ignored.
     */
    private int listRequest;
    /**
     * These flags are sent with every list request; each branch of setSelected sets one of them to
     * "1", and the defaults select tab 1.
     */
    private String New = "1";
    private String hot = "0";
    private String clear = "0";

    /**
     * One indicator dot per banner, in the same order as the banner list; onPageSelected swaps
     * their drawables.
     */
    private ImageView[] top_imageViews;

    private ViewPager viewPager;
    private boolean isDragging;
    private ViewGroup viewGroup;
    private ArrayList<IDBHomeBanner> idbHomeBanners;

    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
            // A footer already in Loading means a page request is pending, so this scroll event is
            // dropped instead of stacking a second request.
            if (state == LoadingFooter.State.Loading) {
                Log.d("onLoadNextPage", "onLoadNextPage: 正在加载");
                return;
            } else {
                RecyclerViewStateUtils.setFooterViewState(mActThis, mRecyclerView, limit, LoadingFooter.State.Loading, null);
                // While a first-page load is still in flight, the footer is switched to Loading
                // but no page is requested; that load's response or error resets the footer to
                // Normal.
                if (!isLoad) {

                    // start is an offset that advances by limit: with a limit of 10, pages begin
                    // at 1, 11, 21, and onError steps the offset back if a fetch fails.
                    start += limit;
                    getGoodsList(New, hot, clear, start, limit);
                }
            }
        }
    };

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_newpreferential);
        ActivityManager.getInstance().pushOneActivity(this);
    }

    @Override
    public void setTitleView() {
        myTitleBar = (MyTitleBar) findViewById(R.id.title_bar);
        myTitleBar.setTitle("特惠上新");
        myTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        btn_new = (Button) findViewById(R.id.btn_new);
        btn_hot = (Button) findViewById(R.id.btn_hot);
        btn_clearance = (Button) findViewById(R.id.btn_clearance);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_view);
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        mEmptyLayout.setIsList(true);
    }

    @Override
    public void initEvents() {
        btn_new.setOnClickListener(this);
        btn_hot.setOnClickListener(this);
        btn_clearance.setOnClickListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.home_recommend_goods_tv_sales_price);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from offset 1 in first-page mode without clearing rows first;
                // the first-page branch of the response decides what the adapter receives.
                isLoad = true;
                start = 1;
                getGoodsList(New, hot, clear, start, limit);
            }
        });
    }

    @Override
    public void objectLogic() {
        // The banner request is started before initGridView runs, but its success handler adds the
        // header to headerAndFooterRecyclerViewAdapter, which initGridView creates.
        bannerList(3);
        initGridView();

        getGoodsList(New, hot, clear, start, limit);
    }

    @Override
    public void onClickEvent(View v) {
        // initEvents registers this activity as the click listener of the three buttons, and each
        // button maps to tab 1, 2 or 3.
        if (v == btn_new) {
            setSelected(1);
        } else if (v == btn_hot) {
            setSelected(2);
        } else if (v == btn_clearance) {
            setSelected(3);
        }
    }

    /**
     * 把数据设置到GridView
     *
     */
    private void initGridView() {
        //适配器
        idbNewPreferential = new IDBNewPreferentialAdapter(
                mActThis);
        //使用装饰者模式
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(idbNewPreferential);
        // The wrapper is installed instead of the goods adapter, so that bannerList can add a
        // header row and the paging footer can be shown.
        mRecyclerView.setAdapter(headerAndFooterRecyclerViewAdapter);
        GridLayoutManager manager = new GridLayoutManager(mActThis, 2);
        // The span lookup reads the wrapper back from mRecyclerView, so setAdapter has to come
        // first; it lets header and footer rows span both columns while each item takes one cell.
        manager.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter) mRecyclerView.getAdapter(), manager.getSpanCount()));
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new ItemDecoration(12, 2));
        // This listener is what calls onLoadNextPage, so it is the only source of next-page
        // requests.
        mRecyclerView.addOnScrollListener(mOnScrollListener);
    }

    private void addItems(List<IDBNewPreferential> idbNewPreferentials) {
        // A null or empty page leaves the adapter untouched; the caller still calls
        // notifyDataSetChanged afterwards.
        if (idbNewPreferentials != null && idbNewPreferentials.size() > 0) {
            idbNewPreferential.addAll(idbNewPreferentials);
        }
    }

    /**
     * 获取商品列表
     */
    private void getGoodsList(String New, String hot, String clear, int start, int limit) {
        // Each call takes a new number, and the callbacks return early unless it still equals
        // listRequest. For example, if call 3 is in flight and a tab tap issues call 4, call 3's
        // response, error and onAfter are all ignored. onBefore is not guarded, and its request
        // parameter is the OkHttp Request, which hides this int.
        final int request = ++listRequest;
        IDBApi.discountList(New, hot, clear, start, limit, new IDBNewPreferentialCallBack() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // isLoad picks the full-screen loading state for a first page and keeps the layout
                // hidden for a next page, where the footer shows progress instead.
                if (isLoad) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING, -1);
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                }
            }

            @Override
            public void onRequstResponse(List<IDBNewPreferential> response, int code, String message) {
                super.onRequstResponse(response, code, message);
                if (request != listRequest) {
                    return;
                }
                // First-page results go to the adapter through addItem; a code other than
                // REQUEST_OK empties the list and shows this screen's no-data view.
                if (isLoad) {
                    RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                    if (code == IDBStatus.REQUEST_OK) {
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                        idbNewPreferential.addItem(response);
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NO_DATA, EmptyLayout.NEWPREFENTAIL);
                        idbNewPreferential.removeAll();
                    }
                } else {
                    // Next-page results are appended and the footer returns to Normal; on code 902
                    // the footer changes to TheEnd instead.
                    if (code == IDBStatus.REQUEST_OK) {
                        addItems(response);
                        idbNewPreferential.notifyDataSetChanged();
                        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                    } else if (code == 902) {

                        RecyclerViewStateUtils.setFooterViewState(mActThis, mRecyclerView, limit, LoadingFooter.State.TheEnd, null);
                    }
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                if (request != listRequest) {
                    return;
                }
                if (!isLoad) {
                    // The qualified name is needed because the start parameter hides the field.
                    // Undoing the advance made in onLoadNextPage lets the next scroll ask for the
                    // same page again: with a limit of 10, 11 goes back to 1.
                    IDBNewPreferentialActivity.this.start -= limit;
                }
                RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, -1);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (request != listRequest) {
                    return;
                }
                // Only the current request stops the refresh spinner and ends first-page mode; a
                // superseded request leaves both to the request that replaced it.
                swipeRefreshLayout.setRefreshing(false);
                isLoad = false;
            }
        });

    }


    /**
     * 设置按钮选中文字颜色
     */
    private void setSelected(int index) {
        resetBtn();
        // Any tab switch restarts paging from offset 1 in first-page mode; an index outside 1 to 3
        // does this and resets the colors but sends no request.
        start = 1;
        isLoad = true;
        switch (index) {
            case 1:

                // The list is cleared and the new category is requested from its first page.
                idbNewPreferential.removeAll();
                New = "1";
                hot = "0";
                clear = "0";
                btn_new.setTextColor(getResources().getColor(R.color.home_recommend_goods_tv_sales_price));
                getGoodsList(New, hot, clear, start, limit);
                break;
            case 2:
                idbNewPreferential.removeAll();
                New = "0";
                hot = "1";
                clear = "0";
                btn_hot.setTextColor(getResources().getColor(R.color.home_recommend_goods_tv_sales_price));
                getGoodsList(New, hot, clear, start, limit);
                break;
            case 3:
                idbNewPreferential.removeAll();
                New = "0";
                hot = "0";
                clear = "1";
                btn_clearance.setTextColor(getResources().getColor(R.color.home_recommend_goods_tv_sales_price));
                getGoodsList(New, hot, clear, start, limit);
                break;
        }
    }

    /**
     * 重置按钮文字文字
     */
    private void resetBtn() {
        btn_new.setTextColor(getResources().getColor(R.color.home_tv_extra));
        btn_hot.setTextColor(getResources().getColor(R.color.home_tv_extra));
        btn_clearance.setTextColor(getResources().getColor(R.color.home_tv_extra));
    }

    /**
     * 添加头布局
     */
    private View addHeaderView(final List<IDBHomeBanner> idbHomeBanners) {
        View v = LayoutInflater.from(mActThis).inflate(R.layout.newpreferential_header, null);
        viewPager = (ViewPager) v.findViewById(R.id.viewpager);
        viewGroup = (ViewGroup) v.findViewById(R.id.viewGroup);

        // The array is sized from the banner list, and getCount returns the same size, so page
        // positions and dot indexes line up.
        top_imageViews=new ImageView[idbHomeBanners.size()];
        // Pages are fragments held by the activity's support FragmentManager; TopViewPagerAdapter
        // reads idbHomeBanners, which bannerList assigns before it calls this method.
        TopViewPagerAdapter topViewPagerAdapter = new TopViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(topViewPagerAdapter);
        viewPager.setCurrentItem(0);
        for (int i = 0; i < idbHomeBanners.size(); i++) {
            LinearLayout.LayoutParams autoparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each dot gets a 4.5dp left margin; autoparams is the set passed to addView below.
            autoparams.setMargins(CommonTools.Dp2Px(mActThis, 4.5f), 0, 0, 0);
            ImageView auto_img = new ImageView(mActThis);
            ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(10, 10);
            auto_img.setLayoutParams(layoutParams);
            top_imageViews[i] = auto_img;
            if (i == 0) {
                //默认选中第一张图片
                top_imageViews[i].setBackgroundResource(R.mipmap.qipai_cli_sy);
            } else {
                top_imageViews[i].setBackgroundResource(R.mipmap.qipao_nor_sy);
            }
            viewGroup.addView(top_imageViews[i], autoparams);
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // getCount equals the banner count, so the modulo leaves the position unchanged;
                // the loop lights the dot at pos and dims every other dot.
                int pos = position % idbHomeBanners.size();
                for (int i = 0; i < idbHomeBanners.size(); i++) {
                    if (pos == i) {
                        top_imageViews[pos].setBackgroundResource(R.mipmap.qipai_cli_sy);
                    } else {
                        top_imageViews[i].setBackgroundResource(R.mipmap.qipao_nor_sy);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        isDragging = false;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        isDragging = true;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        isDragging = false;
                        break;
                }
            }
        });

        return v;
    }

    /**
     * 各个推广位列表
     */
    private void bannerList(int mClass) {
        // The header is added only on REQUEST_OK; errors and other codes leave the grid without a
        // banner.
        IDBApi.getHomeBannerList(mClass, new IDBHomeBannerListCallBack() {

            @Override
            public void onRequstResponse(List<IDBHomeBanner> response, int code, String message) {
                super.onRequstResponse(response, code, message);
                if (code == IDBStatus.REQUEST_OK) {
                    // The cast needs the callback to deliver an ArrayList; any other List type
                    // throws ClassCastException here.
                    idbHomeBanners = (ArrayList<IDBHomeBanner>) response;
                    headerAndFooterRecyclerViewAdapter.addHeaderView(addHeaderView(idbHomeBanners));
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

            }

            @Override
            public void onAfter() {
                super.onAfter();

            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

        });
    }

    /**
     * Serves one banner fragment per entry of idbHomeBanners, so that field has to be assigned
     * before the pager uses this adapter.
     */
    class TopViewPagerAdapter extends FragmentPagerAdapter {

        public TopViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            // A new fragment is built for each position the pager asks for, and it receives the
            // whole banner list together with its index.
            IDBHomeBannerFragment idbBannerFragment = new IDBHomeBannerFragment();
            idbBannerFragment.setBannerImage(position % idbHomeBanners.size(), idbHomeBanners);
            return idbBannerFragment;
        }

        @Override
        public int getCount() {
            return idbHomeBanners.size();
        }
    }
}
