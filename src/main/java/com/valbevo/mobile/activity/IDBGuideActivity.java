/*
 * Shows a guide pager of four start images with a row of indicator dots. objectLogic runs
 * initViewPager, which creates one dot per image in viewGroup and highlights the first. It then
 * attaches a fragment adapter with one page per image and re-highlights the matching dot on every
 * page change. setGuided stores a preference flag meaning the guide has been shown.
 */
package com.valbevo.mobile.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valbevo.mobile.R;
import com.valbevo.mobile.adapter.IDBGuideFragment;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.utils.CommonTools;

public class IDBGuideActivity extends IDBBaseActivity {

    private ViewPager viewPager;
    private ViewGroup viewGroup;
    /**
     * Indexed like the pages: dot i belongs to page i.
     */
    private ImageView[] top_imageViews;
    /**
     * Array order is page order, and its length sets both the page count and the number of dots.
     */
    private int[] images = new int[]{
            R.mipmap.start1,
            R.mipmap.start2,
            R.mipmap.start3,
            R.mipmap.start4,
    };

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_guide);
    }

    @Override
    public void setTitleView() {

    }

    @Override
    public void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewGroup = (ViewGroup) findViewById(R.id.viewGroup);

    }

    @Override
    public void initEvents() {


    }

    @Override
    public void objectLogic() {
        initViewPager();

    }

    @Override
    public void onClickEvent(View v) {

    }

    private void setWelcomePage() {

    }

    private void initViewPager() {
        top_imageViews = new ImageView[images.length];
        FragmentManager fm = getSupportFragmentManager();
        TopViewPagerAdapter topViewPagerAdapter = new TopViewPagerAdapter(fm);

        for (int i = 0; i < images.length; i++) {
            LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Dp2Px turns 4.5dp into pixels for the left gap before each dot. These params are the
            // ones used when the dot is added to viewGroup.
            margin.setMargins(CommonTools.Dp2Px(mActThis, 4.5f), 0, 0, 0);
            ImageView iv = new ImageView(mActThis);
            iv.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
            top_imageViews[i] = iv;
            // Only the first dot starts highlighted, matching setCurrentItem(0) below.
            if (i == 0) {
                top_imageViews[i].setBackgroundResource(R.mipmap.qipao_hyy_cli);

            } else {
                top_imageViews[i].setBackgroundResource(R.mipmap.qipao_hyy_nor);

            }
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
                // getCount equals images.length, so position is already 0 to 3 and the modulo
                // leaves it unchanged; page 2 lights dot 2 and dims the other three.
                int pos = position % images.length;
                for (int i = 0; i < images.length; i++) {
                    if (pos == i) {
                        top_imageViews[i].setBackgroundResource(R.mipmap.qipao_hyy_cli);

                    } else {
                        top_imageViews[i].setBackgroundResource(R.mipmap.qipao_hyy_nor);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * FragmentPagerAdapter calls getItem only for pages it has not yet created and keeps created
     * fragments, so each page's image is set once.
     */
    class TopViewPagerAdapter extends FragmentPagerAdapter {
        public TopViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            IDBGuideFragment idbBannerFragment = new IDBGuideFragment();
            // The fragment receives the whole image array plus its index, wrapped by images.length
            // in the same way as the dot selection.
            idbBannerFragment.setBannerImage(position % images.length, images);
            return idbBannerFragment;
        }

        @Override
        public int getCount() {
            return images.length;
        }
    }

    /**
     * 设置已经引导过了，下次启动不用再次引导
     */
    private void setGuided() {
        // The startup check must read the same "isFirst" file and "isFirstIn" key. commit writes
        // synchronously, unlike apply.
        SharedPreferences preferences = mActThis.getSharedPreferences("isFirst", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // 存入数据
        editor.putBoolean("isFirstIn", false);
        // 提交修改
        editor.commit();
    }
}
