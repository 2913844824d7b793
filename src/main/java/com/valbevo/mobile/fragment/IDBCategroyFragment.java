/*
 * Hosts two child fragments in category_layout, the category tab (IDBCategoryTabFragment) and the
 * brand tab (IDBBrandTabFragment), switched by two header labels. setTab creates each child on its
 * first selection and afterwards only hides and shows it, so each keeps its views and loaded data;
 * the category tab is selected on start. Before every switch, and on a tap on tab_layout,
 * closePopWindow collapses whichever child's popup is open through those children's static fields.
 * The static pos carries the chosen top-level category index over to IDBCategoryTabFragment.
 */
package com.valbevo.mobile.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.base.IDBBaseFragment;

/**
 * 分类Fragment
 */
@SuppressLint("ValidFragment")
public class IDBCategroyFragment extends IDBBaseFragment {

    private RelativeLayout tab_layout;
    private TextView category_tab;
    private TextView brand_tab;

    private IDBCategoryTabFragment categoryTabFragment;
    private IDBBrandTabFragment brandTabFragment;
    /**
     * Static and shared with IDBCategoryTabFragment, which reads it to pick the initial tab and
     * writes it on every selection; the constructor below assigns this same static field.
     */
    public static int pos = 0;

    public IDBCategroyFragment(int pos) {
        this.pos = pos;
    }

    public IDBCategroyFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_categroy, null);
        return v;
    }

    @Override
    public void initView(View v) {
        tab_layout = (RelativeLayout) v.findViewById(R.id.tab_layout);
        category_tab = (TextView) v.findViewById(R.id.category_tab);
        brand_tab = (TextView) v.findViewById(R.id.brand_tab);
    }

    @Override
    public void initTitle(View v) {

    }

    @Override
    public void objectLogic() {
        // Starts on the category tab, which creates IDBCategoryTabFragment through the add branch
        // of setTab.
        setTab(0);
    }

    @Override
    public void initEvents() {
        tab_layout.setOnClickListener(this);
        category_tab.setOnClickListener(this);
        brand_tab.setOnClickListener(this);
    }

    @Override
    public void OnClickEvents(View v) {
        if (v == category_tab) {
            setTab(0);
        } else if (v == brand_tab) {
            setTab(1);
        }else if (v==tab_layout){
            closePopWindow();
        }
    }

    /**
     * Hides every existing child first, then shows or adds the one for i, so at most one is
     * visible after commit; 0 is categories, 1 is brands, and any other value leaves both hidden.
     */
    private void setTab(int i) {
        closePopWindow();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        if (categoryTabFragment != null) {
            ft.hide(categoryTabFragment);
        }

        if (brandTabFragment != null) {
            ft.hide(brandTabFragment);
        }


        switch (i) {
            case 0:
                // The selected label gets white text on the highlight colour and the other label
                // the reverse on a transparent background; case 1 mirrors this.
                category_tab.setTextColor(Color.WHITE);
                brand_tab.setTextColor(getResources().getColor(R.color.index_bottom_tv_cli));
                category_tab.setBackgroundColor(getResources().getColor(R.color.index_bottom_tv_cli));
                brand_tab.setBackgroundColor(getResources().getColor(R.color.translent));

                if (categoryTabFragment == null) {
                    categoryTabFragment = new IDBCategoryTabFragment();
                    ft.add(R.id.category_layout, categoryTabFragment);
                } else {
                    ft.show(categoryTabFragment);
                }
                break;
            case 1:
                brand_tab.setTextColor(Color.WHITE);
                category_tab.setTextColor(getResources().getColor(R.color.index_bottom_tv_cli));
                brand_tab.setBackgroundColor(getResources().getColor(R.color.index_bottom_tv_cli));
                category_tab.setBackgroundColor(getResources().getColor(R.color.translent));
                if (brandTabFragment == null) {
                    brandTabFragment = new IDBBrandTabFragment();
                    ft.add(R.id.category_layout, brandTabFragment);
                } else {
                    ft.show(brandTabFragment);
                }
                break;
        }
        ft.commit();
    }

    /**
     * Each block checks the static popup, which is null before its child builds it and after that
     * child's onDestroy. For the category tab, dismiss() also fires that fragment's own dismiss
     * listener, which sets its arrow image once more after the one set here.
     */
    private void closePopWindow() {
        if (IDBBrandTabFragment.popupWindow != null && IDBBrandTabFragment.popupWindow.isShowing()) {
            IDBBrandTabFragment.expandIv.setImageResource(R.mipmap.jiantou_down);
            IDBBrandTabFragment.popupWindow.dismiss();
            IDBBrandTabFragment.popupWindow.setFocusable(false);
            IDBBrandTabFragment.show_all_tv.setVisibility(View.GONE);
            IDBBrandTabFragment.horizontalScrollView.setVisibility(View.VISIBLE);
        }

        if (IDBCategoryTabFragment.popupWindow != null && IDBCategoryTabFragment.popupWindow.isShowing()) {
            IDBCategoryTabFragment.expandIv.setImageResource(R.mipmap.jiantou_down);
            IDBCategoryTabFragment.popupWindow.dismiss();
            IDBCategoryTabFragment.popupWindow.setFocusable(false);
            IDBCategoryTabFragment.show_all_tv.setVisibility(View.GONE);
            IDBCategoryTabFragment.horizontalScrollView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public String getFragmentName() {
        return "IDBCategroyFragment";
    }
}
