/*
 * Shows help articles in a tab strip over a ViewPager, with one page per entry in
 * IDBStatus.helpStateList. One IDBHelpCenterFragment is built per entry before the layout is set,
 * so the adapter's page count matches the tabs. Tab taps and page swipes are kept in step: tabs
 * move the pager, and a page change updates the tab and fetches that page's articles. Each fetch
 * through article() drives the shared EmptyLayout through loading, hidden or error states, and
 * only a successful reply is passed to the fragment at the requested position.
 */
package com.valbevo.mobile.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.valbevo.mobile.R;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.bean.IDBArticle;
import com.valbevo.mobile.callback.IDBArticleCallBack;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.fragment.IDBHelpCenterFragment;
import com.valbevo.mobile.view.EmptyLayout;
import com.valbevo.mobile.view.MyTabView;
import com.valbevo.mobile.view.MyTitleBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class IDBHelpCenterActivity extends IDBBaseActivity {
    private MyTabView myTabView;
    private ViewPager viewPager;
    /**
     * Holds the fragment for each page index. It must be filled before the adapter is set, because
     * getCount reads its size; instantiateItem later swaps in the instances the FragmentManager
     * actually attaches.
     */
    private List<IDBHelpCenterFragment> fragmentList = new ArrayList<IDBHelpCenterFragment>();
    /**
     * Holds the most recent successful reply, whichever page requested it.
     */
    private List<IDBArticle> articleList;

    @Override
    public void setContentLayout() {
        // Builds exactly as many fragments as there are tab labels, so a tab index always maps to
        // a valid page index.
        for (int i = 0; i < IDBStatus.helpStateList.size(); i++) {
            IDBHelpCenterFragment helpCenterFragment = new IDBHelpCenterFragment();
            fragmentList.add(helpCenterFragment);
        }

        setContentView(R.layout.activity_help_center);
    }

    @Override
    public void setTitleView() {
        myTitleBar = (MyTitleBar) findViewById(R.id.myTitleBar);
        myTitleBar.setTitle("帮助中心");

        myTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        mEmptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        mEmptyLayout.setIsList(true);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        myTabView = (MyTabView) findViewById(R.id.myTabView);
        myTabView.addTab(IDBStatus.helpStateList, false);

        // Highlights the first tab to match the pager's starting page.
        myTabView.updateTabState(0);
        myTabView.setUpdateTabDataListener(new MyTabView.UpdateTabDataListener() {
            @Override
            public void selectTabItem(int position) {
                viewPager.setCurrentItem(position);
            }
        });

        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
    }

    @Override
    public void initEvents() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step when the page changes by swiping.
                myTabView.updateTabState(position);

                // Each page position asks for article type position + 1; for example, page 2
                // requests type 3. Positions above 3 update the tab but fetch nothing.
                switch (position) {
                    case 0:
                        article(1, -1, position);
                        break;

                    case 1:
                        article(2, -1, position);
                        break;

                    case 2:
                        article(3, -1, position);
                        break;

                    case 3:
                        article(4, -1, position);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void objectLogic() {
        // The first page is shown without a page change, so its articles (type 1) are loaded here.
        article(1, -1, 0);
    }

    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        /**
         * Stores the fragment that the FragmentManager really uses for this position. After a
         * restore, that may be a re-attached instance rather than the one created in
         * setContentLayout, so updateData reaches the fragment on screen.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            IDBHelpCenterFragment fragment = (IDBHelpCenterFragment) super.instantiateItem(container, position);
            fragmentList.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager drop and rebuild every page whenever the
            // adapter is told its data changed.
            return PagerAdapter.POSITION_NONE;
        }
    }

    /**
     * Requests articles of the given type and id and delivers them to the fragment at position.
     * The loading overlay is shown before the request and hidden on any reply, whatever the status
     * code. On a network error, tapping the overlay repeats the call with the same three
     * arguments.
     */
    private void article(final int type, final int id, final int position) {
        IDBApi.getArticle(type, id, new IDBArticleCallBack() {
            @Override
            public void onRequstResponse(List<IDBArticle> response, int code, String message) {
                super.onRequstResponse(response, code, message);
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);

                // A non-OK reply leaves the page's current data unchanged.
                if (IDBStatus.REQUEST_OK == code) {
                    articleList = response;
                    fragmentList.get(position).updateData(articleList,position);
                }
            }

            @Override
            public void onBefore(Request request) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING, -1);
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, -1);
                mEmptyLayout.setErrorMessage("网络加载失败\n点击屏幕，重新加载");
                mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        article(type, id, position);
                    }
                });

            }
        });
    }

    @Override
    public void onClickEvent(View v) {

    }

}
