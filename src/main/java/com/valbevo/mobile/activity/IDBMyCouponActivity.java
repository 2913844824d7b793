/*
 * Shows three coupon tabs (usable, used, expired) as fragments in a ViewPager, with text tab
 * headers above it and an indicator image under them. The indicator's starting offset and the
 * per-tab step are computed once in initDatas from the screen width and the image's measured
 * width. Swiping calls onPageSelected, while tapping a header calls onClick, which also switches
 * the pager. Both run initAnimation to move the indicator and recolor the labels so the selected
 * tab stands out.
 */
package com.valbevo.mobile.activity;

import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.bean.IDBVoucherList;
import com.valbevo.mobile.fragment.IDBCouponCanUseFragment;
import com.valbevo.mobile.fragment.IDBCouponExpiredFragment;
import com.valbevo.mobile.fragment.IDBCouponIsUsedFragment;
import com.valbevo.mobile.view.MyTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * @class 我的优惠券
 */
public class IDBMyCouponActivity extends FragmentActivity implements View.OnClickListener {

    private MyTitleBar myTitleBar;
    private ViewPager vp_coupon;
    private TextView tv_canuse;
    private TextView tv_isused;
    private TextView tv_expired;
    public static List<IDBVoucherList> vouchers;
    List<Fragment> fragments;
    private ImageView iv_icon;
    /**
     * Static, so the values are shared by all instances and recomputed on each onCreate.
     */
    private static int lineWidth = 0;
    private static int offset = 0;
    /**
     * Pixel distance between neighbouring tab positions, set in initDatas and used as the
     * indicator's step.
     */
    private int one;
    /**
     * Divides the screen width into tab slots; the pager's page count comes from titles.length,
     * which is also 3.
     */
    private static final int TAB_COUNT = 3;

    private String[] titles = {"可使用","已使用","已失效"};
    private int current_index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycoupon);
        initDatas();
        setMyTitleBar();
    }

    public void setMyTitleBar() {
        myTitleBar = (MyTitleBar) findViewById(R.id.tb_mycoupon);
        myTitleBar.setTitle(getResources().getString(R.string.my_coupon));
        myTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void initDatas() {

        tv_isused = (TextView) findViewById(R.id.tv_isused);
        tv_canuse = (TextView) findViewById(R.id.tv_canuse);
        tv_expired = (TextView) findViewById(R.id.tv_expired);

        vp_coupon = (ViewPager) findViewById(R.id.vp_coupon);

        iv_icon = (ImageView) findViewById(R.id.iv_icon);

        IDBCouponCanUseFragment canUseFragment = new IDBCouponCanUseFragment();
        IDBCouponIsUsedFragment  isUsedFragment = new IDBCouponIsUsedFragment();
        IDBCouponExpiredFragment expiredFragment = new IDBCouponExpiredFragment();

        fragments = new ArrayList<Fragment>();

        fragments.add(canUseFragment);
        fragments.add(isUsedFragment);
        fragments.add(expiredFragment);

        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        // The view is not laid out yet in onCreate, so it is measured without limits to get the
        // image's natural width.
        iv_icon.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        lineWidth = iv_icon.getMeasuredWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenW = dm.widthPixels;

        Matrix matrix = new Matrix();

        // Centers the indicator in the first tab slot: screen 1080 and lineWidth 120 give (1080/3
        // - 120)/2 = 120.
        offset = (int) ((screenW / (float) TAB_COUNT - lineWidth) / 2.0F);
        // The matrix shifts the indicator's drawing right by offset within its view.
        matrix.postTranslate(offset, 0f);
        // The first tab starts highlighted in plain red; later highlights use the color resources
        // instead.
        tv_canuse.setTextColor(Color.RED);

        iv_icon.setImageMatrix(matrix);

        // Every position returns the fragment prebuilt for it in fragments, in the order canUse,
        // isUsed, expired.
        vp_coupon.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public Fragment getItem(int position) {

                Fragment fragment = null;
                switch (position) {

                    case 0://可使用
                    fragment = fragments.get(position);
                    break;
                    case 1://已使用
                    fragment = fragments.get(position);
                    break;
                    case 2://已失效
                    fragment = fragments.get(position);
                    break;
                }

                return fragment;
            }
        });

        // One tab slot's width: with offset 120 and lineWidth 120 this is 360, matching 1080/3.
        one = offset * 2 + lineWidth;//页卡1 -> 页卡2的偏移量
        one = offset * 2 + lineWidth;

        vp_coupon.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Also fires when setCurrentItem changes the page from a header tap, so that path
                // applies the same position twice with the same result.
                initAnimation(position);
                switch (position){
                    case 0:
                        // The selected label takes the sales-price color and the other two take
                        // the extra-text color.
                        tv_canuse.setTextColor(getResources().getColor(R.color.home_recommend_goods_tv_sales_price));
                        tv_isused.setTextColor(getResources().getColor(R.color.home_tv_extra));
                        tv_expired.setTextColor(getResources().getColor(R.color.home_tv_extra));
                        break;
                    case 1:
                        tv_canuse.setTextColor(getResources().getColor(R.color.home_tv_extra));
                        tv_isused.setTextColor(getResources().getColor(R.color.home_recommend_goods_tv_sales_price));
                        tv_expired.setTextColor(getResources().getColor(R.color.home_tv_extra));
                        break;
                    case 2:
                        tv_canuse.setTextColor(getResources().getColor(R.color.home_tv_extra));
                        tv_isused.setTextColor(getResources().getColor(R.color.home_tv_extra));
                        tv_expired.setTextColor(getResources().getColor(R.color.home_recommend_goods_tv_sales_price));
                        break;
                }

            }
        });

        tv_canuse.setOnClickListener(this);
        tv_isused.setOnClickListener(this);
        tv_expired.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each header does what onPageSelected does for its position, then makes the pager show
        // that page.
        switch (v.getId()) {
            case R.id.tv_canuse:
                initAnimation(0);
                tv_canuse.setTextColor(getResources().getColor(R.color.home_recommend_goods_tv_sales_price));
                tv_isused.setTextColor(getResources().getColor(R.color.home_tv_extra));
                tv_expired.setTextColor(getResources().getColor(R.color.home_tv_extra));
                vp_coupon.setCurrentItem(0);
                break;
            case R.id.tv_isused:
                initAnimation(1);
                tv_canuse.setTextColor(getResources().getColor(R.color.home_tv_extra));
                tv_isused.setTextColor(getResources().getColor(R.color.home_recommend_goods_tv_sales_price));
                tv_expired.setTextColor(getResources().getColor(R.color.home_tv_extra));
                vp_coupon.setCurrentItem(1);
                break;
            case R.id.tv_expired:
                initAnimation(2);
                tv_canuse.setTextColor(getResources().getColor(R.color.home_tv_extra));
                tv_isused.setTextColor(getResources().getColor(R.color.home_tv_extra));
                tv_expired.setTextColor(getResources().getColor(R.color.home_recommend_goods_tv_sales_price));
                vp_coupon.setCurrentItem(2);
                break;
        }
    }

    public void initAnimation(int position){
        // Start and end X are both one*position, so the indicator is placed that far right of its
        // laid-out position, e.g. 2 * 360 = 720 px for the expired tab.
        Animation animation = new TranslateAnimation(one*position, one*position, 0, 0);
        animation.setFillAfter(true);// True:图片停在动画结束位置
        animation.setDuration(300);
        iv_icon.startAnimation(animation);
    }
}
