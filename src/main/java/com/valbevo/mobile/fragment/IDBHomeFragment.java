/*
 * Builds the shop home screen: a looping banner carousel with indicator dots, a category grid, a
 * list of special banners, a recommended-goods list and a one-line headline that opens a message.
 * getHomeData sends the independent requests, and the category request chains into the
 * special-banner request (class 2) once its grid is built. When a network call fails, each loader
 * falls back to the copy last stored in CacheConfig. The carousel shares the runnable and
 * isDragging fields with autoScroll, so every reload must first remove the pending runnable and
 * the old dots, as the refresh and retry handlers do. Scan results come back through
 * onActivityResult and are routed to a goods page, a web page or an error toast.
 */
package com.valbevo.mobile.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.activity.CaptureActivity;
import com.valbevo.mobile.activity.IDBGoodDetailActivity;
import com.valbevo.mobile.activity.IDBHomeMoreGoodActivity;
import com.valbevo.mobile.activity.IDBLoginActivity;
import com.valbevo.mobile.activity.IDBMainActivity;
import com.valbevo.mobile.activity.IDBMessageActivity;
import com.valbevo.mobile.activity.IDBMessageDetailActivity;
import com.valbevo.mobile.activity.IDBNewPreferentialActivity;
import com.valbevo.mobile.activity.IDBSearchActivity;
import com.valbevo.mobile.activity.IDBShowHtmlActivity;
import com.valbevo.mobile.adapter.IDBHomeCategroyAdapter;
import com.valbevo.mobile.adapter.IDBHomeRecommendAdapter;
import com.valbevo.mobile.adapter.IDBHomeRecommendGoodAdapter;
import com.valbevo.mobile.base.IDBBaseFragment;
import com.valbevo.mobile.bean.IDBHomeBanner;
import com.valbevo.mobile.bean.IDBHomeCategroy;
import com.valbevo.mobile.bean.IDBHomeRecommendGood;
import com.valbevo.mobile.bean.IDBMessageTit;
import com.valbevo.mobile.bean.IDBMessageTitDetail;
import com.valbevo.mobile.cache.CacheConfig;
import com.valbevo.mobile.callback.IDBHomeBannerListCallBack;
import com.valbevo.mobile.callback.IDBHomeCategroyCallback;
import com.valbevo.mobile.callback.IDBHomeRecommendGoodCallBack;
import com.valbevo.mobile.callback.IDBMessageTitCallBack;
import com.valbevo.mobile.callback.IDBMessageTitDetailCallBack;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.service.VersionInfo;
import com.valbevo.mobile.utils.CommonTools;
import com.valbevo.mobile.view.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IDBHomeFragment extends IDBBaseFragment {

    /**
     * Last recommended goods fetched successfully; kept so onHiddenChanged can hand them to the
     * adapter again.
     */
    private List<IDBHomeRecommendGood> idbHomeRecommendGoods;
    private GridView gridView;
    private ListView home_recommend_lv;
    private ListView home_commend_good_lv;
    private ViewPager viewPager;
    private ViewGroup viewGroup;
    /**
     * One indicator dot per top banner, indexed like idbHomeBanners; replaced by each
     * initViewPager call.
     */
    private ImageView[] top_imageViews;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tv_extra;
    private LinearLayout btn_extra;
    private IDBHomeRecommendGoodAdapter idbHomeRecommendGoodAdapter;
    /**
     * True only while the user is dragging the carousel; autoScroll skips its page step then but
     * still reschedules itself.
     */
    private boolean isDragging;
    /**
     * Headline messages; the first entry supplies both the text of tv_extra and the id that
     * btn_extra opens.
     */
    private List<IDBMessageTit> messageTitList;
    private ImageView home_iv_msg;
    /**
     * Top banners (class 1), read by TopViewPagerAdapter.getItem, so it must be set before that
     * adapter is attached.
     */
    private ArrayList<IDBHomeBanner> idbHomeBanners;
    /**
     * Special banners (class 2) shown in home_recommend_lv, filled from the response or from
     * cache.
     */
    private ArrayList<IDBHomeBanner> specialBanners;
    private RelativeLayout btn_home_msg;
    private TextView home_tv_search;
    private ImageView home_iv_code;
    /**
     * The pending auto-scroll task, kept so refresh and retry can take it off the pager's queue
     * before autoScroll posts a new one.
     */
    private Runnable runnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The banner pages get their banners from this fragment and can't be restored, so a
        // recreated home restores none; they are made again once the banners load.
        super.onCreate(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        return v;
    }

    @Override
    public void initView(View v) {

        viewPager = (ViewPager) v.findViewById(R.id.home_top_viewpager);
        viewGroup = (ViewGroup) v.findViewById(R.id.viewGroup);
        gridView = (GridView) v.findViewById(R.id.home_categroy_gv);
        home_iv_code = (ImageView) v.findViewById(R.id.home_iv_code);
        home_tv_search = (TextView) v.findViewById(R.id.home_tv_search);
        home_recommend_lv = (ListView) v.findViewById(R.id.home_recommend_lv);
        home_commend_good_lv = (ListView) v.findViewById(R.id.home_commend_good_lv);
        btn_home_msg = (RelativeLayout) v.findViewById(R.id.btn_home_msg);
        home_iv_msg = (ImageView) v.findViewById(R.id.home_iv_msg);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_view);
        tv_extra = (TextView) v.findViewById(R.id.tv_extra);
        btn_extra = (LinearLayout) v.findViewById(R.id.btn_extra);
        mEmptyLayout = (EmptyLayout) v.findViewById(R.id.emptyLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.home_recommend_goods_tv_sales_price);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //先删除定时，再从服务器获取数据
                viewGroup.removeAllViews();
                // Without removing it, the old task keeps reposting itself next to the new one and
                // the carousel steps twice per interval; the dots are cleared because
                // initViewPager adds a fresh set.
                if (runnable != null) {
                    viewPager.removeCallbacks(runnable);
                }
                getHomeData();
            }
        });
    }

    @Override
    public void initTitle(View v) {

    }

    @Override
    public void objectLogic() {

        // Needs initView to have run, since mEmptyLayout and home_commend_good_lv are found there;
        // the goods adapter is attached once here so later loads only feed it items.
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
        idbHomeRecommendGoodAdapter = new IDBHomeRecommendGoodAdapter(mActThis);
        home_commend_good_lv.setAdapter(idbHomeRecommendGoodAdapter);
        getVersionUpdate();
        getHomeData();
    }

    private void getHomeData() {
        // Clears any network-error screen left by an earlier failed load. The calls below return
        // before their responses arrive, so this order only fixes when the requests are sent;
        // autoScroll's timer starts before any banner exists.
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
        getHomeBannerList(1);
        autoScroll();
        getCategroyList();
        homeReCommendGoodList();
        getMessageTit();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void initEvents() {

        home_tv_search.setOnClickListener(this);
        home_iv_code.setOnClickListener(this);
        btn_home_msg.setOnClickListener(this);
        btn_extra.setOnClickListener(this);
    }

    @Override
    public void OnClickEvents(View v) {

        if (v == home_tv_search) {
            intentSearchAct();
        } else if (v == home_iv_code) {
            // Request code 3333 must match the check in onActivityResult, which reads the scan
            // under that code.
            Intent openCameraIntent = new Intent(mActThis, CaptureActivity.class);
            startActivityForResult(openCameraIntent, 3333);
        } else if (v == btn_home_msg) {
            // The message list needs a logged-in user; otherwise the login screen opens instead.
            if (CacheConfig.getInst().isLogin()) {
                startActivity(new Intent(mActThis, IDBMessageActivity.class));
            } else {
                CommonTools.startActivity(mActThis, IDBLoginActivity.class);
            }
        } else if (v == btn_extra) {
            // Opens the same message whose title getMessageTit put into tv_extra.
            getMessageCon(messageTitList.get(0).getMessage_id());
        }
    }

    private void intentSearchAct() {

        Intent intent = new Intent(mActThis, IDBSearchActivity.class);
        startActivity(intent);
    }

    @Override
    public String getFragmentName() {

        return "IDBHomeFragment";
    }

    //=====================轮播图===================================
    private void initViewPager(final List<IDBHomeBanner> idbHomeBanners) {

        // Adds one dot per banner to viewGroup with the first highlighted, then attaches a new
        // adapter built on the child fragment manager, because the banner pages are fragments
        // nested in this one. Callers must clear viewGroup first or the new dots sit beside the
        // old ones.
        top_imageViews = new ImageView[idbHomeBanners.size()];
        FragmentManager fm = getChildFragmentManager();
        TopViewPagerAdapter topViewPagerAdapter = new TopViewPagerAdapter(fm);
        for (int i = 0; i < idbHomeBanners.size(); i++) {
            LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            margin.setMargins(CommonTools.Dp2Px(mActThis, 4.5f), 0, 0, 0);
            ImageView iv = new ImageView(mActThis);
            iv.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
            top_imageViews[i] = iv;
            if (i == 0)
                top_imageViews[i].setBackgroundResource(R.mipmap.qipai_cli_sy);
            else
                top_imageViews[i].setBackgroundResource(R.mipmap.qipao_nor_sy);

            viewGroup.addView(top_imageViews[i], margin);
        }

        viewPager.setAdapter(topViewPagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The pager counts far more pages than banners, so the page is folded onto a dot:
                // with 3 banners, page 7 gives 7 % 3 = 1 and the second dot is highlighted.
                position = position % idbHomeBanners.size();
                for (int i = 0; i < idbHomeBanners.size(); i++) {
                    if (position == i) {
                        top_imageViews[position].setBackgroundResource(R.mipmap.qipai_cli_sy);
                    } else {
                        top_imageViews[i].setBackgroundResource(R.mipmap.qipao_nor_sy);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // Settling counts as not dragging, so once the finger lifts the timer may step the
                // page again.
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

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Moving a finger over the banner turns pull-to-refresh off so a horizontal swipe
                // doesn't start a reload; lifting or cancelling turns it back on.
                switch (event.getAction()) {

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        swipeRefreshLayout.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        swipeRefreshLayout.setEnabled(false);
                        break;
                    default:
                        break;
                }

                // Returning false leaves the touch unconsumed, so the pager still handles the
                // swipe itself.
                return false;
            }
        });
    }

    //===============自动滚动===============
    private void autoScroll() {

        // Each run reposts itself, so one call keeps the carousel stepping every 5 seconds until
        // the runnable is removed from the pager. Each call replaces the field, so only the newest
        // task can be removed later.
        runnable = new Runnable() {
            @Override
            public void run() {
                if (!isDragging) {
                    // With the 10000 pages from getCount and one step every 5 seconds, the forward
                    // steps last about 50000 seconds, roughly 13.9 hours.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
                viewPager.postDelayed(this, 5000);
            }
        };
        viewPager.postDelayed(runnable, 5000); //5s自动滚动
    }

    //==============首页Banner图片========================
    private void getHomeBannerList(final int mClass) {

        // mClass selects the banner set: 1 feeds the top carousel, 2 the special list. Each set
        // has its own cache slot, so a failure redraws from that set's last good response.
        IDBApi.getHomeBannerList(mClass, new IDBHomeBannerListCallBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onRequstResponse(List<IDBHomeBanner> response, int code, String message) {
                super.onRequstResponse(response, code, message);
                if (code == IDBStatus.REQUEST_OK) {
                    if (mClass == 1) {
                        CacheConfig.getInst().cacheHomeBanner(response);
                        // The field is set before initViewPager because the adapter's getItem
                        // reads the field, not the argument.
                        idbHomeBanners = (ArrayList<IDBHomeBanner>) response;
                        initViewPager(response);
                    } else if (mClass == 2) {
                        CacheConfig.getInst().cacheHomeCategroyGood(response);
                        // Only reached through homeCategroyList, which sends the class 2 request
                        // after the grid is built.
                        specialBanners = (ArrayList<IDBHomeBanner>) response;
                        homeCommendList(specialBanners);
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Ends the pull-to-refresh spinner once this request is done; the headline request
                // does the same.
                swipeRefreshLayout.setRefreshing(false); //停止刷新
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                if (mClass == 1) {
                    if ((ArrayList<IDBHomeBanner>) CacheConfig.getInst().getHomeBanner() != null) {
                        idbHomeBanners = (ArrayList<IDBHomeBanner>) CacheConfig.getInst().getHomeBanner();
                        initViewPager(idbHomeBanners);
                    } else {
                        // With no cached banners the whole screen shows a network error; tapping
                        // it repeats the refresh steps: clear the dots, drop the timer, reload
                        // everything.
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, -1);
                        mEmptyLayout.setErrorMessage("网络加载失败\n点击屏幕，重新加载");
                        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                viewGroup.removeAllViews();
                                if (runnable != null) {
                                    viewPager.removeCallbacks(runnable);
                                }
                                getHomeData();
                            }
                        });
                    }
                } else if (mClass == 2) {
                    if ((ArrayList<IDBHomeBanner>) CacheConfig.getInst().getHomeCategroyGood() != null) {
                        specialBanners = (ArrayList<IDBHomeBanner>) CacheConfig.getInst().getHomeCategroyGood();
                        homeCommendList(specialBanners);
                    }
                }
                // The no-network toast appears for both classes, even when cached data filled the
                // screen.
                CommonTools.ToastMessage(mActThis, getResources().getString(R.string.no_network));
            }
        });
    }

    /**
     * Appends two fixed entries to the end of the given list, changing that list, and builds a new
     * grid adapter on each call. Special banners are requested only at the end, so they load only
     * when categories arrived or came from cache.
     */
    private void homeCategroyList(List<IDBHomeCategroy> idbHomeCategroys) {
        String[] categroyNames = {"特惠上新", "全部分类"};
        List<IDBHomeCategroy> fixedCategroys = new ArrayList<IDBHomeCategroy>();
        for (int i = 0; i < categroyNames.length; i++) {
            IDBHomeCategroy idbHomeCategroy = new IDBHomeCategroy();
            idbHomeCategroy.setGc_name(categroyNames[i]);
            fixedCategroys.add(idbHomeCategroy);
        }
        idbHomeCategroys.addAll(fixedCategroys);
        IDBHomeCategroyAdapter idbHomeCategroyAdapter = new IDBHomeCategroyAdapter(mActThis);
        gridView.setAdapter(idbHomeCategroyAdapter);
        idbHomeCategroyAdapter.addItem(idbHomeCategroys);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 6 and 7 are wired to the new-deals screen and the category tab; they
                // match the two fixed entries appended above only when the server list holds
                // exactly six categories.
                if (position == 6) {
                    startActivity(new Intent(mActThis, IDBNewPreferentialActivity.class));
                } else {
                    // The cast requires the host activity to be IDBMainActivity.
                    IDBMainActivity idbMainActivity = (IDBMainActivity) getActivity();
                    if (position == 7) {
                        idbMainActivity.position = 0;
                        // Resets the category tab to its first position by broadcast and on the
                        // activity field, then switches the main tab to index 2.
                        Intent intent = new Intent("UPDATE");
                        intent.putExtra("position", 0);
                        mActThis.sendBroadcast(intent);
                        idbMainActivity.setSelectTab(2);
                    } else {
                        // Any other cell opens the goods list for that category, passing its id
                        // and name.
                        IDBHomeCategroy idbHomeCategroy = (IDBHomeCategroy) parent.getAdapter().getItem(position);
                        Intent i = new Intent(mActThis, IDBHomeMoreGoodActivity.class);
                        Bundle b = new Bundle();
                        b.putBoolean("isCategory", true); //判断是否来自分类页面
                        b.putString("classId", idbHomeCategroy.getGc_id());
                        b.putString("className", idbHomeCategroy.getGc_name()); //下个页面的标题
                        i.putExtras(b);
                        startActivity(i);
                    }
                }
            }
        });
        getHomeBannerList(2);
    }

    private void homeCommendList(List<IDBHomeBanner> idbHomeCommends) {

        // A new adapter is created for each response, so the list shows only the latest set.
        IDBHomeRecommendAdapter idbHomeCommendAdapter = new IDBHomeRecommendAdapter(mActThis, idbHomeCommends);
        home_recommend_lv.setAdapter(idbHomeCommendAdapter);
    }

    private void homeReCommendGoodList() {

        // Unlike the banner lists, the goods adapter is reused: a success caches the response and
        // feeds it, a failure feeds the cached copy if there is one, and a non-OK code toasts the
        // server's message.
        IDBApi.getHomeRecommedGoodList(new IDBHomeRecommendGoodCallBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onRequstResponse(List<IDBHomeRecommendGood> response, int code, String message) {

                super.onRequstResponse(response, code, message);
                if (code == IDBStatus.REQUEST_OK) {
                    CacheConfig.getInst().cacheHomeData(response);
                    idbHomeRecommendGoods = response;
                    idbHomeRecommendGoodAdapter.addItem(idbHomeRecommendGoods);
                } else {
                    CommonTools.ToastMessage(mActThis, message);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                if ((List<IDBHomeRecommendGood>) CacheConfig.getInst().getHomeData() != null) {
                    idbHomeRecommendGoodAdapter.addItem((List<IDBHomeRecommendGood>) CacheConfig.getInst().getHomeData());
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    private void getMessageTit() {

        IDBApi.MessageTit(new IDBMessageTitCallBack() {
            @Override
            public void onRequstResponse(List<IDBMessageTit> response, int code, String message) {
                super.onRequstResponse(response, code, message);
                if (code == IDBStatus.REQUEST_OK) {
                    messageTitList = response;
                    // The headline shows the first message's title after a fixed prefix; a non-OK
                    // code or a network error hides the headline button instead.
                    tv_extra.setText("号外：" + messageTitList.get(0).getTitle());
                } else {
                    btn_extra.setVisibility(View.GONE);
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                swipeRefreshLayout.setRefreshing(false); //停止刷新
            }

            @Override
            public void onError(Call call, Exception e) {
                btn_extra.setVisibility(View.GONE);
            }
        });
    }

    private void getMessageCon(String messageId) {

        // A successful response is cast to IDBMessageTitDetail and passed whole to the detail
        // screen with type 1; a failure only toasts.
        IDBApi.MessageCon(messageId, new IDBMessageTitDetailCallBack() {
            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                CommonTools.ToastMessage(mActThis, getResources().getString(R.string.no_network));
            }

            @Override
            public void onRequstResponse(Object response, int code, String message) {
                if (IDBStatus.REQUEST_OK == code) {
                    IDBMessageTitDetail messageTitDetail = (IDBMessageTitDetail) response;
                    Intent intent = new Intent(mActThis, IDBMessageDetailActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("messageTitDetail", messageTitDetail);
                    startActivity(intent);
                } else {
                    CommonTools.ToastMessage(mActThis, message);
                }
            }
        });
    }

    private void getVersionUpdate() {
        // The progress dialog is created here and given to VersionInfo, which runs the version
        // check.
        VersionInfo versionInfo = new VersionInfo(mActThis, new ProgressDialog(mActThis));
        versionInfo.getVersionInfo(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3333) {
            if (resultCode == Activity.RESULT_OK) {

                // Goods codes are read from the text between the last slash and the last dot: for
                // a/goods_id/123.html the slash index plus one starts at 1 and the dot ends before
                // html, giving 123.
                String scanResult = data.getExtras().getString("result");

                // The dot must come after the last slash, or the substring below would get a start
                // past its end.
                if (scanResult.contains("goods_id") && scanResult.lastIndexOf(".") > scanResult.lastIndexOf("/")) {
                    //截取goods_id
                    int startIndex = scanResult.lastIndexOf("/");
                    int endIndex = scanResult.lastIndexOf(".");
                    String goodId = scanResult.substring(startIndex + 1, endIndex);
                    Intent intent = new Intent(mActThis, IDBGoodDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("goodsId", goodId);
                    intent.putExtras(bundle);
                    mActThis.startActivity(intent);
                } else if (isShopUrl(scanResult)) {
                    //跳转到webView
                    Intent intent = new Intent(mActThis, IDBShowHtmlActivity.class);
                    intent.putExtra("url", scanResult);
                    mActThis.startActivity(intent);
                } else {
                    CommonTools.ToastMessage(mActThis, "无法解析！");
                }
            }
        }
    }

    private boolean isShopUrl(String url) {
        // Plain text without a scheme or host yields null for those parts and returns false;
        // scheme and host are compared ignoring case.
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        return scheme != null && host != null
                && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && "www.shop.example".equalsIgnoreCase(host);
    }

    //==============EventBus事件处理===============
    @Subscribe
    public void onEvent(String action) {

        // Other strings posted on the bus are ignored; this only sets the unread icon and nothing
        // here sets it back.
        if (action.equals("UPDATEMESSAGENOTICE")) {
            home_iv_msg.setImageResource(R.mipmap.xiaoxitixing_sy);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registration is tied to attach and detach, so a detached fragment receives no bus
        // events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    private void getCategroyList() {

        // A success caches the categories before building the grid; on error the cached list is
        // used, and with none the grid and special banners stay empty.
        IDBApi.GcFirstClass(new IDBHomeCategroyCallback() {
            @Override
            public void onRequstResponse(List<IDBHomeCategroy> response, int code, String message) {

                super.onRequstResponse(response, code, message);

                if (code == IDBStatus.REQUEST_OK) {
                    CacheConfig.getInst().setHomeCategroyList(response);
                    homeCategroyList(response);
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
                if ((List<IDBHomeCategroy>) CacheConfig.getInst().getHomeCategroyList() != null) {
                    homeCategroyList((List<IDBHomeCategroy>) CacheConfig.getInst().getHomeCategroyList());
                }
            }
        });
    }

    //隐藏时重新填充推荐商品列表
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is being hidden, the last fetched goods list is handed to the adapter
        // again; nothing happens if no goods were loaded yet.
        if (hidden && idbHomeRecommendGoods != null && idbHomeRecommendGoods.size() > 0) {
            idbHomeRecommendGoodAdapter.addItem(idbHomeRecommendGoods);
        }
    }

    //首页轮播图适配器
    class TopViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * Pages are built lazily and kept by the child fragment manager, so they live only as long
         * as this fragment.
         */
        public TopViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            IDBHomeBannerFragment idbBannerFragment = new IDBHomeBannerFragment();
            // The page index is folded onto the banner list: with 3 banners, page 4 shows banner 4
            // % 3 = 1.
            idbBannerFragment.setBannerImage(position % idbHomeBanners.size(), idbHomeBanners);
            return idbBannerFragment;
        }

        @Override
        public int getCount() {
            // The large count lets the carousel keep stepping forward long after the last banner,
            // with getItem mapping each page back onto the banners.
            return 10000;
        }
    }
}
