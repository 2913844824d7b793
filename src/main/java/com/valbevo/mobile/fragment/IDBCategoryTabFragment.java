/*
 * Shows a horizontal strip of top-level category tabs, a second-level list, a third-level list and
 * a popup grid that can be expanded to show all top-level categories. objectLogic fetches the top
 * level once, and addTab builds one tab per entry. Every selection is sent as an "UPDATE"
 * broadcast carrying a position: a tab tap, a grid tap or the initial pick from
 * IDBCategroyFragment.pos. UpdateReceiver, registered in onAttach and unregistered in onDetach,
 * uses that position to highlight the tab, store pos and fetch the second level; the children of
 * the second level's first entry then fill the third list. Tapping a third-level entry opens the
 * goods list for it, and the popup and its toggle views are static so the parent fragment can
 * close them.
 */
package com.valbevo.mobile.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.activity.IDBHomeMoreGoodActivity;
import com.valbevo.mobile.adapter.IDBAllCategoryAdapter;
import com.valbevo.mobile.adapter.IDBCategoryAdapter;
import com.valbevo.mobile.adapter.IDBThreeCategoryAdapter;
import com.valbevo.mobile.base.IDBBaseFragment;
import com.valbevo.mobile.bean.IDBCategory;
import com.valbevo.mobile.callback.IDBBrandSearchCallback;
import com.valbevo.mobile.callback.IDBCategoryCallback;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.utils.CommonTools;
import com.valbevo.mobile.view.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 分类二级页面
 */

public class IDBCategoryTabFragment extends IDBBaseFragment{


    private RelativeLayout expand_layout;
    /**
     * Static, like expandIv, popupWindow and horizontalScrollView, so
     * IDBCategroyFragment.closePopWindow can reset them without holding this fragment; onDestroy
     * sets all four back to null.
     */
    public static TextView show_all_tv;
    public static ImageView expandIv;
    public static PopupWindow popupWindow;
    private View popView;
    /**
     * Top-level categories from getCategory; null until the first successful response, which is
     * why the receiver and the popup grid check it before reading.
     */
    private List<IDBCategory> categoryList;
    private IDBCategoryAdapter twocategoryAdapter;
    private ListView two_category;
    private ListView three_category;
    private IDBThreeCategoryAdapter threecategoryAdapter;
    private View v;
    private LinearLayout tabLayout;
    /**
     * Tab views in the same order as categoryList, so one broadcast position indexes both lists.
     */
    private List<View> viewList = new ArrayList<>();
    public static HorizontalScrollView horizontalScrollView;
    private View tab_line;
    private IDBCategory curCategory;
    private UpdateReceiver updateReceiver;
    /**
     * Current third-level entries; the third list's click handler reads the clicked position from
     * this list, so it is replaced together with the adapter.
     */
    private List<IDBCategory> threecategoryList;
    /**
     * Current second-level entries, indexed by the second list's click position.
     */
    private List<IDBCategory> twoCategoryList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

         // The root is kept in v because addTab looks up tabLayout from it later, when the network
         // response arrives.
         v  =  inflater.inflate(R.layout.fragment_categroy_tab,null);

        return v;
    }

    @Override
    public void initView(View v) {

        show_all_tv = (TextView) v.findViewById(R.id.show_all_tv);
        tab_line = v.findViewById(R.id.tab_line);

        expandIv = (ImageView) v.findViewById(R.id.expandIv);
        expand_layout = (RelativeLayout) v.findViewById(R.id.expand_layout);


        // The popup content is inflated once here; each opening of the popup refills its grid.
        popView = LayoutInflater.from(mActThis).inflate(R.layout.category_popuwindow,null);
        popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        two_category = (ListView) v.findViewById(R.id.two_category);
        three_category = (ListView) v.findViewById(R.id.three_category);
        horizontalScrollView = (HorizontalScrollView) v.findViewById(R.id.horizontalScrollView);
        mEmptyLayout = (EmptyLayout) v.findViewById(R.id.emptyLayout);

    }

    @Override
    public void initTitle(View v) {

    }

    @Override
    public void objectLogic() {
        // Loads the top level with the id "0"; the tabs and the first selection follow from its
        // response.
        getCategory("0");

    }


    @Override
    public void initEvents() {
        expand_layout.setOnClickListener(this);
        two_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Highlights the tapped row before the request so the choice shows at once; the
                // response replaces the third list with that row's children without checking the
                // status code.
                twocategoryAdapter.setSeletedItemColor(position);
                IDBApi.getCategory(twoCategoryList.get(position).getGc_id(), new IDBCategoryCallback() {
                    @Override
                    public void onRequstResponse(Object response, int code, String message) {

                        threecategoryList = (List<IDBCategory>) response;
                        threecategoryAdapter = new IDBThreeCategoryAdapter(mActThis,threecategoryList);
                        three_category.setAdapter(threecategoryAdapter);
                        Log.e("response",response.toString());
                        Log.e("code",""+code);
                        Log.e("message",message);
                    }

                });
            }
        });

        three_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mActThis,IDBHomeMoreGoodActivity.class);
                Bundle bundle = new Bundle();
                // These extras make IDBHomeMoreGoodActivity load goods for one category, given by
                // the tapped third-level entry's id and name.
                bundle.putBoolean("isCategory",true);
                bundle.putBoolean("isHome",false);
                bundle.putString("classId",threecategoryList.get(position).getGc_id());
                bundle.putString("className",threecategoryList.get(position).getGc_name());
                intent.putExtras(bundle);
                mActThis.startActivity(intent);
            }
        });

        // Runs on every dismissal, including those made from OnClickEvents, the receiver and
        // IDBCategroyFragment, so the arrow, the label and the tab strip return to their collapsed
        // state together.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                expandIv.setImageResource(R.mipmap.xialajiantou_sx);
                show_all_tv.setVisibility(View.GONE);
                horizontalScrollView.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void OnClickEvents(View v) {
        if (v == expand_layout) {
            // Works as a toggle: a showing popup is collapsed; otherwise the arrow flips, the
            // show-all label replaces the tab strip and the popup opens below tab_line.
            if (popupWindow.isShowing() && popupWindow != null) {
                popupWindow.dismiss();
                popupWindow.setFocusable(false);
                expandIv.setImageResource(R.mipmap.xialajiantou_sx);
                show_all_tv.setVisibility(View.GONE);
                horizontalScrollView.setVisibility(View.VISIBLE);
            } else {

                expandIv.setImageResource(R.mipmap.shanglajiantou_sx);
                show_all_tv.setVisibility(View.VISIBLE);
                horizontalScrollView.setVisibility(View.GONE);
                GridView gridView = (GridView)popView.findViewById(R.id.gridView);
                // A new adapter is built on each opening and filled from categoryList, so entries
                // never pile up across openings; with no categories loaded the grid stays empty.
                IDBAllCategoryAdapter allCategoryAdapter = new IDBAllCategoryAdapter(mActThis);
                gridView.setAdapter(allCategoryAdapter);

                if (categoryList != null && categoryList.size() > 0) {
                    for (IDBCategory category:categoryList
                            ) {
                        allCategoryAdapter.addNoNotifyUI(category);
                        allCategoryAdapter.notifyDataSetChanged();
                    }

                }

                popupWindow.setContentView(popView);
                popupWindow.showAsDropDown(tab_line);

                popupWindow.setFocusable(true);
                // A grid tap reuses the tab selection path: the position goes out as an "UPDATE"
                // broadcast, and the receiver closes the popup and loads that category.
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent("UPDATE");
                        intent.putExtra("position",position);
                        mActThis.sendBroadcast(intent);
                    }
                });

            }

        }
    }


    /**
     * Appends one tab per category to tabLayout and viewList and tags each with its index, so its
     * click handler can broadcast that index.
     */
    private void addTab(List<IDBCategory> categoryList) {

        tabLayout = (LinearLayout) v.findViewById(R.id.tabLayout);
        for (int i = 0; i < categoryList.size(); i++) {
            curCategory = categoryList.get(i);
            final View tabView = LayoutInflater.from(mActThis).inflate(R.layout.tab_item,null);
            TextView tab_name = (TextView) tabView.findViewById(R.id.tab_name);
            tab_name.setText(curCategory.getGc_name());
            tabView.setTag(i);
            tabLayout.addView(tabView);
            viewList.add(tabView);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent("UPDATE");
                    intent.putExtra("position",(int)tabView.getTag());
                    mActThis.sendBroadcast(intent);
                }
            });

            // Selects the tab remembered in IDBCategroyFragment.pos; for example, pos 2 sends
            // position 2 when the third tab is added, and a pos beyond the list selects nothing.
            if (i==IDBCategroyFragment.pos){
                Intent intent = new Intent("UPDATE");
                intent.putExtra("position",(int)tabView.getTag());
                mActThis.sendBroadcast(intent);
            }
        }

    }

    /**
     * Scrolls the strip so the tab's left edge lands 10 px in from the visible left (a tab at x
     * 250 scrolls to 240), then gives the chosen tab the highlight colour and every other tab the
     * normal one.
     */
    private void updateTabUi(View tabView){
        int curX = (int) tabView.getX();
        int curY = (int)tabView.getY();
        horizontalScrollView.smoothScrollTo(curX-10,curY);
        for (View view:viewList
                ) {
            TextView tab_name = (TextView)view.findViewById(R.id.tab_name);
            if (view==tabView){
                tab_name.setTextColor(getResources().getColor(R.color.index_bottom_tv_cli));
            }else {
                tab_name.setTextColor(getResources().getColor(R.color.home_recommend_goods_one_categroy));
            }

        }
    }

    /**
     * Loads the second level for one top-level category, then right away the third level for its
     * first entry, so both lists fill without a tap. The outer response is used without a status
     * check and index 0 is read, so that list must be non-null and non-empty.
     */
    private void updateCategory(IDBCategory idbCategory) {
        Log.e("分类id",idbCategory.getGc_id());
        IDBApi.getCategory(idbCategory.getGc_id(), new IDBCategoryCallback() {
            @Override
            public void onRequstResponse(Object response, int code, String message) {

                twoCategoryList = (List<IDBCategory>) response;
                twocategoryAdapter = new IDBCategoryAdapter(mActThis,twoCategoryList);
                two_category.setAdapter(twocategoryAdapter);

                IDBApi.getCategory(twoCategoryList.get(0).getGc_id(), new IDBCategoryCallback() {
                    @Override
                    public void onRequstResponse(Object response, int code, String message) {
                        // Only this inner request checks the code; a failure shows the server
                        // message as a toast and leaves the third list as it was.
                        if (IDBStatus.REQUEST_OK==code){
                            threecategoryList = (List<IDBCategory>) response;
                            threecategoryAdapter = new IDBThreeCategoryAdapter(mActThis,threecategoryList);
                            three_category.setAdapter(threecategoryAdapter);
                        }else {
                            CommonTools.ToastMessage(mActThis, message);
                        }
                    }
                });

            }
        });
    }

    /**
     * Fetches categories for the given id and drives mEmptyLayout: loading in onBefore, hidden
     * with tabs built on success, and an error with tap-to-retry on failure. A non-OK code leaves
     * the loading state showing.
     */
    private void getCategory(String id) {
        IDBApi.getCategory(id, new IDBCategoryCallback() {
            @Override
            public void onRequstResponse(Object response, int code, String message) {
                if (code == IDBStatus.REQUEST_OK) {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT,-1);
                    categoryList = (List<IDBCategory>) response;
                    addTab(categoryList);
                    Log.e("response", response.toString());
                    Log.e("code", "" + code);
                    Log.e("message", message);
                }

            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING,-1);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                e.printStackTrace();
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR,-1);
                mEmptyLayout.setErrorMessage("网络加载失败\n点击屏幕，重新加载");
                // Tapping the error layout repeats the top-level request with the id "0".
                mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getCategory("0");
                    }
                });
            }
        });

    }



    /**
     * Requests a brand search for a fixed keyword and only logs the returned code and message.
     */
    private void brandSearch() {
        IDBApi.brandSearch("DELL", new IDBBrandSearchCallback() {
            @Override
            public void onRequstResponse(Object response, int code, String message) {
                Log.e("code", "" + code);
                Log.e("message", message);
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

    @Override
    public String getFragmentName() {
        return "IDBCategoryTabFragment";
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The receiver is registered on the activity for the "UPDATE" action; onDetach pairs with
        // this call by unregistering it.
        updateReceiver = new UpdateReceiver();
        activity.registerReceiver(updateReceiver, new  IntentFilter("UPDATE"));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActThis.unregisterReceiver(updateReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static references makes a later IDBCategroyFragment.closePopWindow see a
        // null popup and skip this fragment.
        popupWindow = null;
        expandIv = null;
        show_all_tv = null;
        horizontalScrollView = null;
    }

    /**
     * Applies a selected top-level position: stores it in IDBCategroyFragment.pos, collapses the
     * popup, highlights and scrolls to the tab, and loads that category's second level.
     */
    class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("UPDATE")){
                // A missing extra reads as 0, the first tab; a negative position is ignored.
                int position = intent.getIntExtra("position",0);
                if (position < 0) {
                    return;
                }
                IDBCategroyFragment.pos = position;
                if (popupWindow!=null&&popupWindow.isShowing()){
                    expandIv.setImageResource(R.mipmap.xialajiantou_sx);
                    popupWindow.dismiss();
                    popupWindow.setFocusable(false);
                }
                show_all_tv.setVisibility(View.GONE);
                horizontalScrollView.setVisibility(View.VISIBLE);
                // Each list is bounds-checked on its own, so a position beyond the loaded tabs or
                // categories is skipped rather than throwing.
                if (viewList != null&&viewList.size()>position){
                    View curTabView = viewList.get(position);
                    updateTabUi(curTabView);
                    int curX = (int) curTabView.getX();
                    int curY = (int)curTabView.getY();
                    horizontalScrollView.smoothScrollTo(curX-10,curY);
                }

                if (categoryList != null&&categoryList.size()>position){
                    updateCategory(categoryList.get(position));
                }

            }

        }
    }


}
