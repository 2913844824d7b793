/*
 * Shows a product's detail area as three swipeable pages (an image or web page, a parameter list
 * and a service description) under a row of three tappable tabs. The goods detail given to the
 * constructor is handed to each child fragment when the pager adapter is built. Tabs and pages are
 * kept in step in two ways: a swipe fires onPageSelected, which calls updateState, and a tab tap
 * sets the pager item and then calls updateState directly. Index 0, 1 and 2 mean the same page in
 * the adapter's list, in OnClickEvents and in updateState.
 */
package com.valbevo.mobile.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.base.IDBBaseFragment;
import com.valbevo.mobile.bean.IDBGoodDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片、规格参数、说明
 */
@SuppressLint("ValidFragment")
public class IDBGoodImageFragment extends IDBBaseFragment {

    /**
     * 商品图片
     */
    private RelativeLayout image_layout;
    private TextView image_tv;
    private View image_state;

    /**
     * 商品参数
     */
    private RelativeLayout param_layout;
    private TextView param_tv;
    private View param_state;

    /**
     * 商品说明
     */
    private RelativeLayout shuom_layout;
    private TextView shuom_tv;
    private View shuom_state;
    /**
     * 底部ViewPager
     */
    private ViewPager viewPager;
    /**
     * Filled by MyPagerAdpter's constructor, and the order of that list fixes which page each tab
     * index opens.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private IDBGoodDetail goodDetail;

    /**
     * The detail is not read here; it is kept only so it can be passed to the three child
     * fragments when the adapter is created.
     */
    public IDBGoodImageFragment(IDBGoodDetail goodDetail) {
        this.goodDetail = goodDetail;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_good_image, null);
        return view;
    }

    @Override
    public void initView(View v) {
        viewPager = (ViewPager) v.findViewById(R.id.viewPager);
        image_layout = (RelativeLayout) v.findViewById(R.id.image_layout);
        image_tv = (TextView) v.findViewById(R.id.image_tv);
        image_state = v.findViewById(R.id.image_state);
        param_layout = (RelativeLayout) v.findViewById(R.id.param_layout);
        param_tv = (TextView) v.findViewById(R.id.param_tv);
        param_state = v.findViewById(R.id.param_state);
        shuom_layout = (RelativeLayout) v.findViewById(R.id.shuom_layout);
        shuom_tv = (TextView) v.findViewById(R.id.shuom_tv);
        shuom_state = v.findViewById(R.id.shuom_state);
    }

    @Override
    public void initTitle(View v) {

    }

    @Override
    public void objectLogic() {
        // Uses the child fragment manager, so the pages belong to this fragment rather than to the
        // activity; viewPager must already be bound by initView.
        viewPager.setAdapter(new MyPagerAdpter(getChildFragmentManager()));
        // No updateState call follows, so the tab colours stay as inflated until a page is
        // selected or a tab is tapped.
        viewPager.setCurrentItem(0);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step with swipes; position is the new page index, 0
                // to 2.
                updateState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    @Override
    public void initEvents() {
        // The fragment is the listener for all three tabs, and OnClickEvents tells them apart by
        // comparing the view reference.
        image_layout.setOnClickListener(this);
        param_layout.setOnClickListener(this);
        shuom_layout.setOnClickListener(this);
    }

    @Override
    public void OnClickEvents(View v) {
        if (v == image_layout) {
            viewPager.setCurrentItem(0);
            // updateState is also called directly because setCurrentItem on the page already
            // showing does not fire onPageSelected, so tapping the current tab would otherwise
            // leave the colours unchanged.
            updateState(0);
        } else if (v == param_layout) {
            viewPager.setCurrentItem(1);
            updateState(1);
        } else if (v == shuom_layout) {
            viewPager.setCurrentItem(2);
            updateState(2);
        }
    }

    /**
     * 更新页面
     *
     * @param pos
     */

    private void updateState(int pos) {
        // The selected tab gets the sales-price colour for both its text and its indicator, and
        // the other two get the extra text colour and a transparent indicator. A pos other than 0,
        // 1 or 2 matches no case and changes nothing. Example: pos 1 colours param_tv and
        // param_state, and resets the image and shuom pair.
        switch (pos) {
            case 0:
                image_tv.setTextColor(mActThis.getResources().getColor(R.color.home_recommend_goods_tv_sales_price));
                image_state.setBackgroundColor(mActThis.getResources().getColor(R.color.home_recommend_goods_tv_sales_price));

                param_tv.setTextColor(mActThis.getResources().getColor(R.color.home_tv_extra));
                param_state.setBackgroundColor(mActThis.getResources().getColor(R.color.translent));
                shuom_tv.setTextColor(mActThis.getResources().getColor(R.color.home_tv_extra));
                shuom_state.setBackgroundColor(mActThis.getResources().getColor(R.color.translent));
                break;
            case 1:
                param_tv.setTextColor(mActThis.getResources().getColor(R.color.home_recommend_goods_tv_sales_price));
                param_state.setBackgroundColor(mActThis.getResources().getColor(R.color.home_recommend_goods_tv_sales_price));

                image_tv.setTextColor(mActThis.getResources().getColor(R.color.home_tv_extra));
                image_state.setBackgroundColor(mActThis.getResources().getColor(R.color.translent));
                shuom_tv.setTextColor(mActThis.getResources().getColor(R.color.home_tv_extra));
                shuom_state.setBackgroundColor(mActThis.getResources().getColor(R.color.translent));
                break;
            case 2:
                shuom_tv.setTextColor(mActThis.getResources().getColor(R.color.home_recommend_goods_tv_sales_price));
                shuom_state.setBackgroundColor(mActThis.getResources().getColor(R.color.home_recommend_goods_tv_sales_price));
                param_tv.setTextColor(mActThis.getResources().getColor(R.color.home_tv_extra));
                param_state.setBackgroundColor(mActThis.getResources().getColor(R.color.translent));
                image_tv.setTextColor(mActThis.getResources().getColor(R.color.home_tv_extra));
                image_state.setBackgroundColor(mActThis.getResources().getColor(R.color.translent));
                break;
        }
    }

    @Override
    public String getFragmentName() {
        return null;
    }

    /**
     * Builds the three child fragments in its constructor and appends them in the order html,
     * params, shuom, so that getItem(0) to getItem(2) line up with the tabs.
     */
    class MyPagerAdpter extends FragmentPagerAdapter {
        public MyPagerAdpter(FragmentManager fm) {
            super(fm);
            IDBGoodHtmlFragment htmlFragment = new IDBGoodHtmlFragment(goodDetail);
            IDBGoodParamsFragment paramsFragment = new IDBGoodParamsFragment(goodDetail);
            IDBGoodShuomFragment shuomFragment = new IDBGoodShuomFragment(goodDetail);
            fragmentList.add(htmlFragment);
            fragmentList.add(paramsFragment);
            fragmentList.add(shuomFragment);
        }

        @Override
        public Fragment getItem(int position) {
            // position comes from the pager and runs from 0 to getCount() - 1.
            return (android.support.v4.app.Fragment) fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
