package com.valbevo.mobile.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.valbevo.mobile.R;
import com.valbevo.mobile.ShopTestBase;
import com.valbevo.mobile.activity.IDBHomeMoreGoodActivity;
import com.valbevo.mobile.activity.IDBNewPreferentialActivity;
import com.valbevo.mobile.activity.IDBSearchActivity;
import com.valbevo.mobile.utils.RecyclerViewStateUtils;
import com.valbevo.mobile.view.LoadingFooter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13 goods list of a category or brand, J14 search, J15 new offers. */
public class GoodsListSearchTest extends ShopTestBase {

    private Activity act;

    private RecyclerView list() {
        return act.findViewById(R.id.list);
    }

    private RecyclerView.Adapter goods() {
        return ((HeaderAndFooterRecyclerViewAdapter) list().getAdapter()).getInnerAdapter();
    }

    /** The names the list shows, read by binding each row. */
    @SuppressWarnings("unchecked")
    private List<String> names() {
        RecyclerView.Adapter a = goods();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder vh = a.onCreateViewHolder(list(), 0);
            a.onBindViewHolder(vh, i);
            out.add(((TextView) vh.itemView.findViewById(R.id.home_recommend_good_tv_name)).getText().toString());
        }
        return out;
    }

    /** Waits until the list holds n goods. */
    private void waitForCount(int n) {
        waitFor(() -> goods().getItemCount() == n);
        shadowOf(act.getMainLooper()).idle();
    }

    /** Scrolls to the last row and drags on past it; the list asks for its next page when the scroll stops there. */
    private void scrollToEnd() {
        RecyclerView rv = list();
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(act.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        float x = rv.getWidth() / 2f;
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 300, 0));
        for (int i = 1; i <= 10; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, 300 - 25 * i, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, 50, 0));
        shadowOf(act.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private LoadingFooter.State footer() {
        return RecyclerViewStateUtils.getFooterViewState(list());
    }

    private void openCategory(String classId, String className) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), IDBHomeMoreGoodActivity.class);
        i.putExtra("isCategory", true);
        i.putExtra("classId", classId);
        i.putExtra("className", className);
        act = Robolectric.buildActivity(IDBHomeMoreGoodActivity.class, i).setup().get();
    }

    /** J13: a category's goods in sales order, paged until the server has no more (902 → end footer); a brand's goods. */
    @Test
    public void categoryGoodsPageToTheEnd() {
        openCategory("1011", "婴儿奶粉");
        waitForCount(20);
        // sales order: 爱他美1段 sells most over its four variants
        assertEquals("爱他美婴儿配方奶粉1段 800g 单罐", names().get(0));
        scrollToEnd();
        waitForCount(22);
        scrollToEnd();
        waitFor(() -> footer() == LoadingFooter.State.TheEnd);
        assertEquals(22, goods().getItemCount());

        // a brand's goods within its category
        Intent i = new Intent(RuntimeEnvironment.getApplication(), IDBHomeMoreGoodActivity.class);
        i.putExtra("isCategory", false);
        i.putExtra("classId", "1");
        i.putExtra("brandId", "2");
        i.putExtra("brandName", "美素佳儿");
        act = Robolectric.buildActivity(IDBHomeMoreGoodActivity.class, i).setup().get();
        waitForNames("美素佳儿婴儿配方奶粉3段 800g", "美素佳儿婴儿配方奶粉2段 800g", "美素佳儿婴儿配方奶粉1段 800g");
    }

    /** Opens the filter group and taps the chip with the label. */
    private void pick(int group, String label) {
        ExpandableListView menu = act.findViewById(R.id.expanded_list);
        for (int g = 0; g < menu.getExpandableListAdapter().getGroupCount(); g++) {
            menu.collapseGroup(g);
        }
        menu.expandGroup(group);
        shadowOf(act.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewGroup chips = menu.findViewById(R.id.flowLayout);
        for (int i = 0; i < chips.getChildCount(); i++) {
            if (label.equals(((TextView) chips.getChildAt(i)).getText().toString())) {
                chips.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no chip " + label);
    }

    private void waitForNames(String... names) {
        waitFor(() -> names().equals(java.util.Arrays.asList(names)));
    }

    /** Sort by price both ways and back to sales; the filter's category, origin, brand and price range reach the server. */
    @Test
    public void sortAndFilterDecideTheListServed() {
        openCategory("1", "母婴用品");
        waitForCount(20);
        act.findViewById(R.id.btn_price).performClick();
        waitFor(() -> goods().getItemCount() == 20 && names().get(0).equals("嘉宝婴儿高铁米粉 225g"));
        act.findViewById(R.id.btn_price).performClick();
        waitFor(() -> goods().getItemCount() == 20 && names().get(0).equals("爱他美白金版婴儿配方奶粉1段 800g"));
        act.findViewById(R.id.btn_salenum).performClick();
        waitFor(() -> goods().getItemCount() == 20 && names().get(0).equals("爱他美婴儿配方奶粉1段 800g 单罐"));

        act.findViewById(R.id.btn_right).performClick();
        waitFor(() -> ((ExpandableListView) act.findViewById(R.id.expanded_list)).getExpandableListAdapter() != null);
        pick(3, "纸尿裤");
        pick(1, "日本");
        act.findViewById(R.id.sure).performClick();
        waitForNames("花王妙而舒纸尿裤 M64片");

        act.findViewById(R.id.btn_right).performClick();
        act.findViewById(R.id.clean).performClick();
        pick(2, "美素佳儿");
        pick(0, "201-500");
        act.findViewById(R.id.sure).performClick();
        waitForNames("美素佳儿婴儿配方奶粉1段 800g");
    }

    /** J13: 清空 and 确定 tapped before the filter lists have come do nothing; the list still fills. */
    @Test
    public void filterButtonsWaitForTheFilterLists() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), IDBHomeMoreGoodActivity.class);
        i.putExtra("isCategory", true);
        i.putExtra("classId", "1");
        i.putExtra("className", "母婴用品");
        // not shown yet, so no reply has been handed over: the filter lists are still loading
        act = Robolectric.buildActivity(IDBHomeMoreGoodActivity.class, i).create().start().postCreate(null).resume().get();
        act.findViewById(R.id.btn_right).performClick();
        act.findViewById(R.id.clean).performClick();
        act.findViewById(R.id.sure).performClick();
        waitForCount(20);
    }

    /** Under a filter, the sort chosen holds on the next page. */
    @Test
    public void sortUnderFilterHoldsOnTheNextPage() {
        openCategory("1", "母婴用品");
        waitForCount(20);
        act.findViewById(R.id.btn_right).performClick();
        waitFor(() -> ((ExpandableListView) act.findViewById(R.id.expanded_list)).getExpandableListAdapter() != null);
        pick(3, "婴儿奶粉");
        act.findViewById(R.id.sure).performClick();
        waitForCount(20);
        act.findViewById(R.id.btn_price).performClick();
        waitFor(() -> goods().getItemCount() == 20 && names().get(0).equals("诺优能婴儿配方奶粉3段 800g"));
        scrollToEnd();
        waitForCount(22);
        assertEquals(Arrays.asList("爱他美婴儿配方奶粉1段 800g 单罐", "爱他美白金版婴儿配方奶粉1段 800g"), names().subList(20, 22));
    }

    private void openSearch() {
        act = Robolectric.buildActivity(IDBSearchActivity.class).setup().get();
    }

    private void search(String word) {
        EditText et = act.findViewById(R.id.et_search);
        et.setText(word);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The texts of a tag view's tags. */
    private List<String> tags(int id) {
        ViewGroup flow = act.findViewById(id);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            out.add(((TextView) ((ViewGroup) flow.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return out;
    }

    private void tapTag(int id, String text) {
        ViewGroup flow = act.findViewById(id);
        flow.getChildAt(tags(id).indexOf(text)).performClick();
    }

    /** J14: a keyword search pages through its results; back on the tag view a hot tag searches from its first page. */
    @Test
    public void keywordSearchPagesAndHotTagSearchesAgain() {
        openSearch();
        waitFor(() -> tags(R.id.search_hot).size() == 6);
        search("奶粉");
        waitForCount(20);
        assertEquals("奶粉", ((TextView) act.findViewById(R.id.search_tv)).getText().toString());
        scrollToEnd();
        waitForCount(22);

        act.findViewById(R.id.search_cancle).performClick();
        assertTrue(tags(R.id.search_history).contains("奶粉"));
        tapTag(R.id.search_hot, "面膜");
        waitForNames("雪花秀滋阴面膜 5片", "资生堂红腰子精华面膜 6片");
    }

    /** Both sort buttons answer, from the text too, and the next page keeps the order chosen. */
    @Test
    public void searchSortHoldsOnEveryPage() {
        openSearch();
        search("奶粉");
        waitForCount(20);
        act.findViewById(R.id.btn_price_tv).performClick();
        waitFor(() -> goods().getItemCount() == 20 && names().get(0).equals("爱他美白金版婴儿配方奶粉1段 800g"));
        scrollToEnd();
        waitForCount(22);
        assertEquals(Arrays.asList("美素佳儿婴儿配方奶粉3段 800g", "诺优能婴儿配方奶粉3段 800g"), names().subList(20, 22));

        act.findViewById(R.id.btn_salenum).performClick();
        waitFor(() -> goods().getItemCount() == 20 && names().get(0).equals("爱他美婴儿配方奶粉1段 800g 单罐"));
    }

    /** History: newest first, a repeat of a recent word is not stored twice, clear empties it. */
    @Test
    public void searchHistoryNewestFirstAndCleared() {
        openSearch();
        act.findViewById(R.id.btn_clear).performClick();
        search("维生素");
        act.findViewById(R.id.search_cancle).performClick();
        search("咖啡");
        act.findViewById(R.id.search_cancle).performClick();
        search("维生素");
        act.findViewById(R.id.search_cancle).performClick();
        assertEquals(Arrays.asList("咖啡", "维生素"), tags(R.id.search_history).subList(0, 2));

        act.findViewById(R.id.btn_clear).performClick();
        assertEquals(0, tags(R.id.search_history).size());
        openSearch();
        assertEquals(0, tags(R.id.search_history).size());
        assertEquals(View.GONE, act.findViewById(R.id.btn_clear).getVisibility());
    }

    /** J15: the banner heads the new goods; after paging past the end, each tab still starts at its first page. */
    @Test
    public void newOffersTabsStartAtTheirFirstPage() {
        act = Robolectric.buildActivity(IDBNewPreferentialActivity.class).setup().get();
        waitFor(() -> goods().getItemCount() == 12
                && ((HeaderAndFooterRecyclerViewAdapter) list().getAdapter()).getHeaderViewsCount() == 1);
        assertEquals("爱他美白金版婴儿配方奶粉1段 800g", names().get(0));
        scrollToEnd();
        settle();

        act.findViewById(R.id.btn_hot).performClick();
        waitFor(() -> goods().getItemCount() == 10);
        assertEquals("维达超韧抽纸 24包", names().get(0));
        act.findViewById(R.id.btn_clearance).performClick();
        waitFor(() -> goods().getItemCount() == 8);
    }
}
