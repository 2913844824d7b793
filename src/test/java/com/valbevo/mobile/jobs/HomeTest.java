/*
 * Tests the home tab of the main screen under Robolectric, and scanning a code from it. openHome
 * builds the main activity, keeps its first fragment as home and waits until every request-backed
 * section is filled; the view helpers all search that fragment's view, so each test calls openHome
 * first. Tests then click grids, banners, rows or the scan icon and check the Intent that
 * next(main) returns. pull drives a swipe gesture and forces the refresh callback that Robolectric
 * skips. scan runs the scanner activity, types a code, and hands its result back to main.
 */
package com.valbevo.mobile.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.ShopTestBase;
import com.valbevo.mobile.activity.CaptureActivity;
import com.valbevo.mobile.activity.IDBGoodDetailActivity;
import com.valbevo.mobile.activity.IDBHomeMoreGoodActivity;
import com.valbevo.mobile.activity.IDBMainActivity;
import com.valbevo.mobile.activity.IDBShowHtmlActivity;
import com.valbevo.mobile.fragment.IDBHomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10 home tab, J19 scan from home. */
public class HomeTest extends ShopTestBase {

    private IDBMainActivity main;
    /**
     * First fragment of main's support fragment manager; null until openHome runs, and every view
     * lookup below goes through its view.
     */
    private Fragment home;

    private void openHome() {
        // setup() moves the activity through create, start and resume, so its fragments are
        // attached before getFragments() is read.
        main = Robolectric.buildActivity(IDBMainActivity.class).setup().get();
        home = main.getSupportFragmentManager().getFragments().get(0);
        // All five conditions must hold at once, so no test starts before the grid, goods list,
        // extra line, banner pager and recommend list have each loaded. The prefix check requires
        // the extra line to hold loaded text, not merely some text.
        waitFor(() -> grid().getAdapter() != null && goodsList().getAdapter().getCount() > 0
                && text(R.id.tv_extra).startsWith("号外：") && pager().getAdapter() != null
                && ((ListView) view(R.id.home_recommend_lv)).getAdapter() != null);
    }

    /**
     * findViewById gives null for an id outside the fragment's layout, and the callers' method
     * calls on that null would then throw NullPointerException.
     */
    private View view(int id) {
        return home.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private GridView grid() {
        return (GridView) view(R.id.home_categroy_gv);
    }

    private ListView goodsList() {
        return (ListView) view(R.id.home_commend_good_lv);
    }

    private ViewPager pager() {
        return (ViewPager) view(R.id.home_top_viewpager);
    }

    @Test
    public void homeShowsBannersCategoriesGoodsAndNews() {
        openHome();
        assertTrue(home instanceof IDBHomeFragment);
        // 6 top categories of the server plus 特惠上新 and 全部分类
        assertEquals(8, grid().getAdapter().getCount());
        // viewGroup holds one indicator dot per banner; 5 matches banner positions 0 to 4 tapped
        // in bannerOpensGoodsCategoryBrandOrPageByType.
        assertEquals(5, ((ViewGroup) view(R.id.viewGroup)).getChildCount());
        assertEquals(4, ((ListView) view(R.id.home_recommend_lv)).getAdapter().getCount());
        assertEquals(6, goodsList().getAdapter().getCount());
        assertEquals("号外：会员日特惠：全场会员价再享九折", text(R.id.tv_extra));

        // Clicks grid position 1 with no row view; the started screen must carry classId 833 for
        // that category.
        grid().performItemClick(null, 1, 1);
        Intent cat = next(main);
        assertEquals(IDBHomeMoreGoodActivity.class.getName(), cat.getComponent().getClassName());
        assertEquals("833", cat.getStringExtra("classId"));
        assertEquals("个护美妆", cat.getStringExtra("className"));

        // pull to refresh: everything is fetched again, the dots are rebuilt, not added to
        Object oldGrid = grid().getAdapter();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) view(R.id.swipe_view);
        // pull only dispatches touch events and forces the animation end, so isRefreshing being
        // true right after it shows the layout took the gesture as a refresh.
        pull(swipe);
        assertTrue(swipe.isRefreshing());
        // Requiring a different adapter object keeps the old, already filled adapter from meeting
        // the condition before the reload has landed.
        waitFor(() -> !swipe.isRefreshing() && grid().getAdapter() != oldGrid);
        // Still 5 and not 10 after the reload, so the dots were cleared before being built again.
        assertEquals(5, ((ViewGroup) view(R.id.viewGroup)).getChildCount());
        assertEquals(8, grid().getAdapter().getCount());
    }

    /**
     * Sends one gesture with a single timestamp: down at y 20, then 30 moves in 40 px steps from
     * 40 to 1200, then up at 1200, a drag of 1180 px down the view.
     */
    private static void pull(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 1200; y += 40) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1200, 0));
        // Robolectric runs the spinner's move animation but not View.onAnimationEnd, where the
        // layout tells its refresh listener
        try {
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            // Child 1 of the layout is the view whose onAnimationEnd is invoked; the gesture only
            // triggers a refresh if that index points at the spinner.
            end.invoke(((ViewGroup) v).getChildAt(1));
        } catch (ReflectiveOperationException e) {
            // Any reflection failure ends the test as a failure instead of a silently skipped
            // refresh.
            throw new AssertionError(e);
        }
    }

    /** Taps the top banner at index i and returns what it started (null for none). */
    private Intent tapBanner(int i) {
        // Passing false switches pages with no smooth scroll; idling the looper then runs the
        // pending work that creates and attaches the page fragment.
        pager().setCurrentItem(i, false);
        shadowOf(main.getMainLooper()).idle();
        // The tag follows the "android:switcher:<pager id>:<position>" form that
        // FragmentPagerAdapter gives its pages, so this lookup assumes the banner pager uses that
        // adapter.
        Fragment page = home.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.home_top_viewpager + ":" + i);
        page.getView().findViewById(R.id.banner_iv).performClick();
        return next(main);
    }

    @Test
    public void bannerOpensGoodsCategoryBrandOrPageByType() {
        openHome();
        Intent goods = tapBanner(0);
        assertEquals(IDBGoodDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("1001", goods.getStringExtra("goodsId"));

        Intent category = tapBanner(1);
        assertEquals(IDBHomeMoreGoodActivity.class.getName(), category.getComponent().getClassName());
        assertTrue(category.getBooleanExtra("isCategory", false));
        assertEquals("1011", category.getStringExtra("classId"));
        assertEquals("婴儿奶粉", category.getStringExtra("className"));

        Intent brand = tapBanner(2);
        assertEquals(IDBHomeMoreGoodActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals(false, brand.getBooleanExtra("isCategory", true));
        assertEquals("1", brand.getStringExtra("classId"));
        assertEquals("1", brand.getStringExtra("brandId"));
        assertEquals("爱他美", brand.getStringExtra("brandName"));

        // Banner 3 starts nothing, so tapBanner gets null back from next(main).
        assertNull(tapBanner(3));

        Intent page = tapBanner(4);
        assertEquals(IDBShowHtmlActivity.class.getName(), page.getComponent().getClassName());
        // The URL is built from the test server's base URL, so the banner's page path is resolved
        // against that server.
        assertEquals(server.getBaseUrl() + "/page/promo.html", page.getStringExtra("url"));

        // the class-2 list under the grid routes the same way: a brand of category 1024
        ListView promos = (ListView) view(R.id.home_recommend_lv);
        // Builds row 2 from the adapter instead of taking it from the list's children, so the
        // click listener must be attached while the adapter builds the row.
        promos.getAdapter().getView(2, null, promos).findViewById(R.id.iv_commend).performClick();
        Intent promoBrand = next(main);
        assertEquals("1024", promoBrand.getStringExtra("classId"));
        assertEquals("12", promoBrand.getStringExtra("brandId"));
    }

    /** J19: the scanner's text comes back to home; a goods link opens that goods, other text is refused. */
    @Test
    public void scanOfGoodsLinkOpensItsDetail() {
        openHome();
        Intent detail = scan("http://m.shop.example/goods/index/goods_id/1031.html");
        assertEquals(IDBGoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1031", detail.getStringExtra("goodsId"));
        // Starts the detail screen from the returned intent to check that goods 1031 really loads
        // by that id.
        Activity shown = Robolectric.buildActivity(IDBGoodDetailActivity.class, detail).setup().get();
        // The name view is awaited first, then its text, because the layout and the loaded name
        // can arrive at different times.
        waitFor(() -> shown.findViewById(R.id.good_name) != null);
        waitFor(() -> ((TextView) shown.findViewById(R.id.good_name)).getText().length() > 0);
        assertEquals("雪花秀滋阴面膜 5片", ((TextView) shown.findViewById(R.id.good_name)).getText().toString());

        // Plain text is not a goods link, so nothing is started and a toast is shown instead.
        assertNull(scan("hello"));
        assertEquals("无法解析！", ShadowToast.getTextOfLatestToast());
    }

    /** J19: a goods link without a '.' after its last '/' is refused, not cut apart. */
    @Test
    public void scanOfGoodsLinkWithoutSuffixIsRefused() {
        openHome();
        assertNull(scan("http://m.shop.example/goods/index/goods_id/1031"));
        assertEquals("无法解析！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clicking the scan icon starts the capture activity for a result; the start is also taken off
     * main with next(main), so the final next(main) reflects only what the result led to.
     */
    private Intent scan(String code) {
        view(R.id.home_iv_code).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), asked.intent.getComponent().getClassName());
        next(main);
        ActivityController<CaptureActivity> capture = Robolectric.buildActivity(CaptureActivity.class, asked.intent).setup();
        // The form is the first child of the capture screen's content; child 1 is taken as the
        // text field and child 2 as its button, so a change in that order breaks scan.
        ViewGroup form = (ViewGroup) ((ViewGroup) capture.get()
                .findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) form.getChildAt(1)).setText(code);
        form.getChildAt(2).performClick();
        // receiveResult delivers the capture activity's result code and intent to main's
        // onActivityResult, as the real round trip would.
        shadowOf(main).receiveResult(asked.intent, shadowOf(capture.get()).getResultCode(),
                shadowOf(capture.get()).getResultIntent());
        return next(main);
    }
}
