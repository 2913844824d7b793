/*
 * Full-screen pager for a list of image paths or URLs, opened at a given position and optionally
 * allowing deletion. Swiping updates the stored position and the "current/total" counter. Deleting
 * removes the image from the shared image list and the local list, broadcasts "UPDATE_IMAGE", and
 * rebuilds the pages. The pager's locked state is saved and restored across recreation, and
 * tapping a photo closes the screen.
 */
package com.valbevo.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.utils.BitmapCompressor;
import com.valbevo.mobile.view.HackyViewPager;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class IDBPhotoShowActivity extends Activity {
    private ViewPager mViewPager;//切换
    private TextView show_num_tv; //当前图片显示的位置
    /**
     * Bundle key for the pager's locked state in onSaveInstanceState.
     */
    private static final String ISLOCKED_ARG = "isLocked";
    private ArrayList<String> imageList; //图片的路径集合
    /**
     * Index of the page shown; updated on every page change and used by the delete button.
     */
    private int position; //当前位置
    private ImageView delete_iv;
    /**
     * From the "isDelete" extra; when true the delete icon is shown.
     */
    private boolean isDelete;
    private SamplePagerAdapter samplePagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getIntent() != null) {
            // Position defaults to 0; imageList must be supplied, since its size is read right
            // after the layout is set.
            position = getIntent().getIntExtra("position", 0);
            imageList = getIntent().getStringArrayListExtra("imageList");
            isDelete = getIntent().getBooleanExtra("isDelete",false);
        }
        setContentView(R.layout.activity_photo_show);
        initView();
        initListenter();
        initBottom(position,imageList.size());
        samplePagerAdapter = new SamplePagerAdapter();
        mViewPager.setAdapter(samplePagerAdapter);
        // Starts on the page passed in the intent rather than page 0.
        mViewPager.setCurrentItem(position);
        if (savedInstanceState != null) {
            // Restores the locked state saved in onSaveInstanceState, defaulting to unlocked.
            boolean isLocked = savedInstanceState.getBoolean(ISLOCKED_ARG, false);
            ((HackyViewPager) mViewPager).setLocked(isLocked);
        }
    }

    /**
     * 初始化布局
     */
    private void initView() {
        mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
        show_num_tv = (TextView) findViewById(R.id.show_num_tv);
        delete_iv = (ImageView) findViewById(R.id.delete_iv);
        if (isDelete){
            delete_iv.setVisibility(View.VISIBLE);
        }
    }

    private void initListenter() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the field in step with the visible page so delete removes the image being
                // viewed.
                IDBPhotoShowActivity.this.position = position;
                initBottom(position,imageList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        delete_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the same string from IDBApplyReturnActivity's static image list, then
                // broadcasts so listeners can refresh.
                IDBApplyReturnActivity.images.remove(imageList.get(position));
                sendBroadcast(new Intent("UPDATE_IMAGE"));
                // With one image left the screen is closed, but the removal and refresh below
                // still run.
                if (imageList.size() == 1){
                    finish();
                }
                // Removing by value deletes the first equal entry, so with duplicate paths an
                // earlier copy may go instead of the one shown.
                imageList.remove(imageList.get(position));
                initBottom(position,imageList.size());
                samplePagerAdapter.notifyDataSetChanged();

            }
        });
    }

    private void initBottom(int position, int size) {
        // Builds a one-based counter, e.g. position 2 of 5 gives "3/5"; the white colour and 1.5x
        // size cover only the first character.
        String s = position + 1 +"/"+size;
        SpannableString spannableString = new SpannableString(s);
        spannableString.setSpan(new ForegroundColorSpan(Color.WHITE),0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan((float) 1.5),0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        show_num_tv.setText(spannableString);
    }

    private boolean isViewPagerActive() {
        // True only when the pager exists and is a HackyViewPager, the type that carries the
        // locked state.
        return (mViewPager != null && mViewPager instanceof HackyViewPager);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        if (isViewPagerActive()) {
            // Saves the locked state under ISLOCKED_ARG before calling the default save.
            outState.putBoolean(ISLOCKED_ARG, ((HackyViewPager) mViewPager).isLocked());
        }
        super.onSaveInstanceState(outState);
    }

    class SamplePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            // Strings that start with "http:" or "https:" load through Picasso, without reading from or
            // writing to its memory cache. Any other string is treated as a local file path and
            // decoded through BitmapCompressor.
            if (imageList.get(position).startsWith("http:") || imageList.get(position).startsWith("https:")){
                Picasso.with(IDBPhotoShowActivity.this)
                        .load(imageList.get(position))
                        .config(Bitmap.Config.RGB_565)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .into(photoView);
            }else {
                photoView.setImageDrawable(new BitmapDrawable(BitmapCompressor.compressImageFromFile(imageList.get(position))));
            }
            // Now just add PhotoView to ViewPager and return it
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // A tap on the photo closes the viewer; taps outside it do nothing.
                    finish();
                }

                @Override
                public void onOutsidePhotoTap() {

                }
            });
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view added in instantiateItem; the view itself is the page key.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager recreate every page on notifyDataSetChanged,
            // so a deleted image no longer appears.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
