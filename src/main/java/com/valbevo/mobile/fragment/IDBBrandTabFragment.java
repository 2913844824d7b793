/*
 * Shows a horizontal strip of category tabs, a popup grid listing every category, and, for the
 * selected category, a header grid of brand logos above a brand list sorted by first letter.
 * objectLogic requests the categories with id "0", and addTab builds one tab per category. Every
 * tab click, popup-grid click and the initial selection sends an "UPDATE" broadcast carrying an
 * index. UpdateReceiver, registered in onAttach, handles that broadcast by highlighting and
 * scrolling to the tab and calling updateData. updateData clears both finish flags and starts a
 * logo request and a brand request, and handler builds the sorted list only once both have
 * finished. The static fields are shared by every instance of the fragment and are nulled in
 * onDestroy.
 */
package com.valbevo.mobile.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.valbevo.mobile.adapter.IDBBrandLogoAdapter;
import com.valbevo.mobile.adapter.IDBSortAdapter;
import com.valbevo.mobile.base.IDBBaseFragment;
import com.valbevo.mobile.bean.IDBBrand;
import com.valbevo.mobile.bean.IDBCategory;
import com.valbevo.mobile.bean.IDBScreenBrand;
import com.valbevo.mobile.bean.IDBSortModel;
import com.valbevo.mobile.callback.IDBBrandListCallback;
import com.valbevo.mobile.callback.IDBBrandSearchCallback;
import com.valbevo.mobile.callback.IDBCategoryCallback;
import com.valbevo.mobile.callback.IDBProductBrandCallBack;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.utils.CharacterParser;
import com.valbevo.mobile.utils.PinyinComparator;
import com.valbevo.mobile.view.EmptyLayout;
import com.valbevo.mobile.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class IDBBrandTabFragment extends IDBBaseFragment {

    /**
     * Kept as a field because addTab looks tabLayout up from this root after the category reply
     * arrives.
     */
    private View v;
    /**
     * Tab views in the same order as categoryList, so one broadcast index selects both the view
     * and its category.
     */
    private List<View> viewList = new ArrayList<>();
    private ListView brand_lv;
    private GridView logo_gv;
    private View listView_top;
    private List<IDBBrand> brandList;
    private IDBBrandLogoAdapter logoAdapter;
    private List<IDBCategory> categoryList;
    private IDBCategory curCategory;
    public static HorizontalScrollView horizontalScrollView;
    private List<IDBScreenBrand> screenBrandList;
    private UpdateReceiver updateReceiver;
    /**
     * The id of the category whose brands were last requested; brandList drops replies whose id
     * differs from it.
     */
    public static String classId;
    private TextView dialog;
    private SideBar sideBar;
    private PinyinComparator pinyinComparator;
    private CharacterParser characterParser;
    /**
     * Sorted models that back sortAdapter; sortAdapter's section lookup works on this order.
     */
    private List<IDBSortModel> sourceDateList;
    private IDBSortAdapter sortAdapter;
    public static PopupWindow popupWindow;
    public static ImageView expandIv;
    public static TextView show_all_tv;
    private RelativeLayout expand_layout;
    private View popView;
    private View zhanwei;
    private LinearLayout head_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         v = inflater.inflate(R.layout.fragment_brand_tab, null);
        return v;
    }

    @Override
    public void initView(View v) {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        dialog = (TextView) v.findViewById(R.id.dialog);
        sideBar = (SideBar) v.findViewById(R.id.sidebar);
        // The sidebar shows the letter being touched in this TextView.
        sideBar.setTextView(dialog);
        listView_top = View.inflate(mActThis, R.layout.brand_head, null);
        head_layout = (LinearLayout) listView_top.findViewById(R.id.head_layout);
        brand_lv = (ListView) v.findViewById(R.id.brand_lv);
        logo_gv = (GridView) listView_top.findViewById(R.id.logo_gv);
        zhanwei = listView_top.findViewById(R.id.zhanwei);
        // The header is added here, before initListView gives brand_lv an adapter. Every list
        // position is shifted by the header count.
        brand_lv.addHeaderView(listView_top);
        tab_line = v.findViewById(R.id.tab_line);
        show_all_tv = (TextView) v.findViewById(R.id.show_all_tv);
        expandIv = (ImageView) v.findViewById(R.id.expandIv);
        expand_layout = (RelativeLayout)v.findViewById(R.id.expand_layout);
        //获取布局
        popView = LayoutInflater.from(mActThis).inflate(R.layout.category_popuwindow, null);
       //popupWindow
        popupWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A non-null background lets the popup respond to outside touches and the back key on
        // older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        horizontalScrollView = (HorizontalScrollView) v.findViewById(R.id.horizontalScrollView);
        mEmptyLayout = (EmptyLayout) v.findViewById(R.id.emptyLayout);
    }

    @Override
    public void initTitle(View v) {

    }

    @Override
    public void objectLogic() {
        logoAdapter = new IDBBrandLogoAdapter(mActThis);
        logo_gv.setAdapter(logoAdapter);
        // Everything else follows from this reply: tabs, the initial selection, and then the brand
        // data.
        getCategory("0");
    }

    @Override
    public void initEvents() {
        expand_layout.setOnClickListener(this);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if(sortAdapter != null){
                    // Returns the first list index whose sort letter is this character, or -1 if
                    // none matches. The header count is added because ListView positions include
                    // headers. For example, if the first "B" brand is at index 3 and there is one
                    // header, the selection is 4.
                    int position = sortAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        brand_lv.setSelection(position + brand_lv.getHeaderViewsCount());
                    }
                }
            }
        });

        // Covers dismissals that do not come from the expand button, such as an outside touch, and
        // restores the same state the collapse branch sets.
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
        if(v == expand_layout){
            // Toggles the popup. If it is showing, it collapses back to the tab strip; otherwise
            // it hides the strip and opens the full grid.
            if (popupWindow.isShowing() && popupWindow != null) {
                expandIv.setImageResource(R.mipmap.xialajiantou_sx);
                popupWindow.dismiss();
                popupWindow.setFocusable(false);
                show_all_tv.setVisibility(View.GONE);
                horizontalScrollView.setVisibility(View.VISIBLE);
            } else {
                expandIv.setImageResource(R.mipmap.shanglajiantou_sx);
                show_all_tv.setVisibility(View.VISIBLE);
                horizontalScrollView.setVisibility(View.GONE);
                final GridView gridView = (GridView) popView.findViewById(R.id.gridView);
                // A fresh adapter is built on every opening and filled in categoryList order, so a
                // grid position equals the tab index.
                IDBAllCategoryAdapter allCategoryAdapter = new IDBAllCategoryAdapter(mActThis);
                gridView.setAdapter(allCategoryAdapter);
                if(categoryList != null && categoryList.size()>0){
                    for(IDBCategory category:categoryList){
                        allCategoryAdapter.addNoNotifyUI(category);
                        allCategoryAdapter.notifyDataSetChanged();
                    }
                }
                popupWindow.setContentView(popView);
                // Anchored under tab_line, so the grid drops down just below the tab row.
                popupWindow.showAsDropDown(tab_line);
                popupWindow.setFocusable(true);
                // 点击事件
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Sends the same broadcast as a tab click, and UpdateReceiver then
                        // dismisses the popup and loads that category.
                        Intent intent = new Intent("UPDATE");
                        intent.putExtra("position", position);
                        mActThis.sendBroadcast(intent);
                    }
                });
            }
        }
    }

    private LinearLayout tabLayout;
    private View tab_line;

    /**
     * Appends one tab per category to tabLayout and viewList, in list order.
     */
    private void addTab(List<IDBCategory> categoryList) {
        tabLayout = (LinearLayout) v.findViewById(R.id.tabLayout);

        for (int i = 0; i < categoryList.size(); i++) {
            curCategory = categoryList.get(i);
            View tabView = LayoutInflater.from(mActThis).inflate(R.layout.tab_item, null);
            TextView tab_name = (TextView) tabView.findViewById(R.id.tab_name);
            tab_name.setText(curCategory.getGc_name());
            // The tag stores index i, which the click listener reads back as the broadcast
            // position.
            tabView.setTag(i);
            tabLayout.addView(tabView);
            viewList.add(tabView);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent("UPDATE");
                    intent.putExtra("position", (int) tabView.getTag());
                    mActThis.sendBroadcast(intent);
                }
            });
            // Selects the tab matching IDBCategroyFragment.pos by broadcasting as if it had been
            // clicked. sendBroadcast delivers asynchronously, so the receiver runs after this loop
            // has added all tabs.
            if (i == IDBCategroyFragment.pos) {
                Intent intent = new Intent("UPDATE");
                intent.putExtra("position", (int) tabView.getTag());
                mActThis.sendBroadcast(intent);
            }
        }
    }

    /**
     * Scrolls so the tab's left edge sits 10 px in from the strip edge (a tab at x=250 scrolls to
     * 240), then colours this tab as selected and all others as unselected.
     */
    private void updateTabUi(View tabView) {
        int curX = (int) tabView.getX();
        int curY = (int) tabView.getY();
        horizontalScrollView.smoothScrollTo(curX - 10, curY);
        for (View view : viewList) {
            TextView tab_name = (TextView) view.findViewById(R.id.tab_name);
            if (view == tabView) {
                tab_name.setTextColor(getResources().getColor(R.color.index_bottom_tv_cli));
            } else {
                tab_name.setTextColor(getResources().getColor(R.color.home_recommend_goods_one_categroy));
            }
        }
    }

    private void getCategory(String gcId) {
        IDBApi.getCategory(gcId, new IDBCategoryCallback() {
            @Override
            public void onRequstResponse(Object response, int code, String message) {
                // Only REQUEST_OK hides the loading layout. Any other code leaves the loading
                // state set in onBefore on screen, and a network failure switches it to the error
                // state.
                if (code == IDBStatus.REQUEST_OK) {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                    categoryList = (List<IDBCategory>) response;
                    // addTab's broadcast for IDBCategroyFragment.pos loads that category's brands.
                    addTab(categoryList);
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING, -1);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                e.printStackTrace();
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, -1);
            }
        });
    }

    private void brandSearch() {
        IDBApi.brandSearch("DELL", new IDBBrandSearchCallback() {
            @Override
            public void onRequstResponse(Object response, int code, String message) {
                Log.e("code", code + "");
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

    /**
     * The parameter shadows the static classId, so the check below compares this request's id
     * against the currently selected one.
     */
    private void brandList(String classId) {
        IDBApi.productBrand(classId, new IDBProductBrandCallBack() {
            @Override
            public void onRequstResponse(Object response, int code, String message) {
                super.onRequstResponse(response, code, message);
                Log.e("code", code + "");
                Log.e("message", message);
                // A reply for a category no longer on screen is dropped. Otherwise the flag is set
                // whatever the code is. The list is built only after the logo request has
                // finished too.
                if (!classId.equals(IDBBrandTabFragment.classId)) {
                    return;
                }
                // The response is cast without checking code. initListView later iterates it, so
                // it must be a list when both flags are set.
                screenBrandList = (List<IDBScreenBrand>) response;
                lvFinish = true;
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                e.printStackTrace();
            }
        });
    }

    /**
     * Fetches the logos for the header. Both success and error lead to initLogo, which always sets
     * logoFinish, so this request never keeps the list from being built.
     */
    private void getBrandList(int classId) {
        IDBApi.brandList(classId, new IDBBrandListCallback() {
            @Override
            public void onRequstResponse(Object response, int code, String message) {
                brandList = (List<IDBBrand>) response;
                Log.e("data", "" + String.valueOf(brandList));
                initLogo();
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
                brandList = null;
                initLogo();
            }
        });
    }

    /**
     * Lays the logos out as a single row: one column per brand, each 100 dp wide. For example, 5
     * brands at density 2.0 give columns of 200 px and a grid 1000 px wide.
     */
    private void initLogo() {
        if (brandList != null && brandList.size() > 0) {
            head_layout.setVisibility(View.VISIBLE);
            zhanwei.setVisibility(View.GONE);

            int size = brandList.size();
            DisplayMetrics dm = new DisplayMetrics();
            mActThis.getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density;
            int allWidth = (int) (100 * size * density);
            int itemWidth = (int) (100 * density);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            logo_gv.setLayoutParams(params);
            logo_gv.setColumnWidth(itemWidth);
            logo_gv.setStretchMode(GridView.NO_STRETCH);
            logo_gv.setNumColumns(size);
            // Cleared before refilling so logos from the previous category do not remain.
            logoAdapter.removeAll();
            for (IDBBrand brand : brandList) {
                logoAdapter.addNoNotifyUI(brand);
                logoAdapter.notifyDataSetChanged();
            }

            logo_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mActThis, IDBHomeMoreGoodActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isCategory",false);
                    // Inside this listener classId is the static field, i.e. the category selected
                    // at click time.
                    bundle.putString("classId", classId);
                    bundle.putString("brandId", brandList.get(position).getBrand_id());
                    bundle.putString("brandName", brandList.get(position).getBrand_name());
                    intent.putExtras(bundle);
                    mActThis.startActivity(intent);
                }
            });
        }else{
            // With no logos, or after a failed request, the header is hidden and the placeholder
            // view takes its place.
            head_layout.setVisibility(View.GONE);
            zhanwei.setVisibility(View.VISIBLE);
        }
        // Set on both branches. The message lets handler build the list if the brand request has
        // already finished.
        logoFinish = true;
        handler.sendEmptyMessage(0);
    }

    /**
     * Rebuilds the adapter from screenBrandList each time, so the list reflects only the latest
     * category.
     */
    private void initListView() {
        //填入数据模型中
        sourceDateList = filledData(screenBrandList);
        //进行排序
        Collections.sort(sourceDateList, pinyinComparator);
        sortAdapter = new IDBSortAdapter(mActThis, sourceDateList);
        brand_lv.setAdapter(sortAdapter);
    }

    /**
     * Maps each brand to a sort model whose letter is the uppercase first character of
     * characterParser.getSelling of the name. A name like "Apple" gives "A" if getSelling returns
     * it unchanged, and any first character outside A–Z is grouped under "#".
     */
    private List<IDBSortModel> filledData(List<IDBScreenBrand> brandList) {
        List<IDBSortModel> mSortList = new ArrayList<>();
        for (int i = 0; i < brandList.size(); i++) {
            IDBSortModel sortModel = new IDBSortModel();
            sortModel.setId(brandList.get(i).getBrand_id());
            sortModel.setName(brandList.get(i).getBrand_name());
            //汉字转换成拼音
            String sortString = characterParser.getSelling(brandList.get(i).getBrand_name()).substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    /**
     * Reset in updateData and set by the two request paths, so each category load waits for both
     * requests again.
     */
    private boolean lvFinish;
    private boolean logoFinish;
    // Builds the sorted brand list once both the logo and the brand requests have finished
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every message, but builds only when both flags are true. Whichever request
            // finishes second triggers initListView. For example, if logos finish first, nothing
            // happens until the brand reply sets lvFinish.
            if (logoFinish && lvFinish) {
                initListView();
            }
        }
    };

    private void updateData(String classId) {
        // Set first, so any brand reply still pending for the previous category fails the id check
        // in brandList.
        IDBBrandTabFragment.classId = classId;
        lvFinish = false;
        logoFinish = false;
        if (logoAdapter != null) {
            logoAdapter.removeAll();
        }
        if (sortAdapter != null) {
            sortAdapter.clearListView();
        }
        // classId must be a numeric string here, because parseInt throws NumberFormatException
        // otherwise.
        getBrandList(Integer.parseInt(classId));
        brandList(classId);
    }

    @Override
    public String getFragmentName() {
        return "IDBBrandTabFragment";
    }

    class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("UPDATE")) {
                int position = intent.getIntExtra("position", 0);
                // Ignores indexes that do not address both a tab and a category, including
                // broadcasts that arrive before the category reply. A missing extra defaults to 0.
                if (categoryList == null || position < 0
                        || position >= viewList.size() || position >= categoryList.size()) {
                    return;
                }
                // Closes the popup when the selection was made from its grid, restoring the
                // collapsed arrow.
                if (popupWindow != null && popupWindow.isShowing()) {
                    expandIv.setImageResource(R.mipmap.xialajiantou_sx);
                    popupWindow.dismiss();
                    popupWindow.setFocusable(false);
                }
                show_all_tv.setVisibility(View.GONE);
                horizontalScrollView.setVisibility(View.VISIBLE);
                updateTabUi(viewList.get(position));
                // The tab is highlighted before the data reloads; the adapters are cleared inside
                // updateData.
                updateData(categoryList.get(position).getGc_id());
                int curX = (int) viewList.get(position).getX();
                int curY = (int) viewList.get(position).getY();
                horizontalScrollView.smoothScrollTo(curX - 10, curY);
            }
        }
    }

    /**
     * Registered with the activity passed to onAttach; onDetach unregisters the same receiver
     * instance through mActThis.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        updateReceiver = new UpdateReceiver();
        activity.registerReceiver(updateReceiver, new IntentFilter("UPDATE"));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActThis.unregisterReceiver(updateReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static references are cleared so they stop holding this fragment's views once it is
        // destroyed.
        popupWindow = null;
        expandIv = null;
        show_all_tv = null;
        horizontalScrollView = null;
    }
}
