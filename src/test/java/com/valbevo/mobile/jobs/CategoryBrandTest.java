/*
 * Drives the main screen under Robolectric to check the category pane and the brand pane of its
 * category tab. openTab builds a fresh main activity, switches to the category screen, taps over
 * to the brand pane when that is asked for, and returns the pane's child fragment so a test can
 * read its views. Tests wait for the server-filled adapters with waitFor and settle before
 * asserting. They then read the Intent the final tap started through next(main). The main field
 * always holds the activity built last, which is the one next() must be given.
 */
package com.valbevo.mobile.jobs;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.ShopTestBase;
import com.valbevo.mobile.activity.IDBHomeMoreGoodActivity;
import com.valbevo.mobile.activity.IDBMainActivity;
import com.valbevo.mobile.bean.IDBBrand;
import com.valbevo.mobile.bean.IDBCategory;
import com.valbevo.mobile.bean.IDBSortModel;
import com.valbevo.mobile.fragment.IDBBrandTabFragment;
import com.valbevo.mobile.fragment.IDBCategoryTabFragment;
import com.valbevo.mobile.fragment.IDBCategroyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11 category tab, J12 brand tab. */
public class CategoryBrandTest extends ShopTestBase {

    /**
     * Set by openTab or by recreation; it is the activity next() reads started Intents from, so it
     * must be the one the taps went to.
     */
    private IDBMainActivity main;

    /** Opens the category tab of the main screen and returns its child fragment of the given class. */
    private <T extends Fragment> T openTab(Class<T> child) {
        // A static field keeps its value between tests in the same class loader, so it is reset
        // before the new activity reads it.
        IDBCategroyFragment.pos = 0;
        main = Robolectric.buildActivity(IDBMainActivity.class).setup().get();
        main.findViewById(R.id.btn_categroy).performClick();
        // Runs the posted fragment transaction so the fragment manager lists the category fragment
        // before the loop looks for it.
        shadowOf(main.getMainLooper()).idle();
        Fragment tab = null;
        // Keeps the last IDBCategroyFragment found; if there is none, tab stays null and the next
        // getView() call throws NullPointerException.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof IDBCategroyFragment) {
                tab = f;
            }
        }
        // Only the brand pane needs this extra tap; for the category pane the child is looked for
        // without one.
        if (child == IDBBrandTabFragment.class) {
            tab.getView().findViewById(R.id.brand_tab).performClick();
            shadowOf(main.getMainLooper()).idle();
        }
        // Returns the first child fragment of the requested type, or fails with AssertionError if
        // that pane is not attached.
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (child.isInstance(f)) {
                return child.cast(f);
            }
        }
        throw new AssertionError("no " + child);
    }

    @Test
    public void categoryLevelsLeadToGoodsList() {
        Fragment tab = openTab(IDBCategoryTabFragment.class);
        LinearLayout tabs = tab.getView().findViewById(R.id.tabLayout);
        ListView two = tab.getView().findViewById(R.id.two_category);
        ListView three = tab.getView().findViewById(R.id.three_category);
        // Both the six top-level tabs and the third-level adapter arrive from server replies, so
        // both are awaited before reading rows.
        waitFor(() -> tabs.getChildCount() == 6 && three.getAdapter() != null);
        assertEquals("奶粉辅食", ((IDBCategory) two.getAdapter().getItem(0)).getGc_name());
        assertEquals(2, two.getAdapter().getCount());
        assertEquals("婴儿奶粉", ((IDBCategory) three.getAdapter().getItem(0)).getGc_name());

        // another top category, then its second second-level row
        tabs.getChildAt(2).performClick();
        waitFor(() -> three.getAdapter() != null && "复合维生素".equals(((IDBCategory) three.getAdapter().getItem(0)).getGc_name()));
        // The second-level tap is expected to install a new adapter object, so the wait below
        // compares by identity rather than by content.
        Object before = three.getAdapter();
        two.performItemClick(null, 1, 1);
        waitFor(() -> three.getAdapter() != before);
        assertEquals("鱼油", ((IDBCategory) three.getAdapter().getItem(0)).getGc_name());

        three.performItemClick(null, 1, 1);
        Intent list = next(main);
        assertEquals(IDBHomeMoreGoodActivity.class.getName(), list.getComponent().getClassName());
        assertTrue(list.getBooleanExtra("isCategory", false));
        assertFalse(list.getBooleanExtra("isHome", true));
        assertEquals("102422", list.getStringExtra("classId"));
        assertEquals("蛋白粉", list.getStringExtra("className"));
    }

    @Test
    public void brandTabShowsLogosOnceAndLettersJumpToTheirBrands() {
        Fragment tab = openTab(IDBBrandTabFragment.class);
        ListView brands = tab.getView().findViewById(R.id.brand_lv);
        GridView logos = tab.getView().findViewById(R.id.logo_gv);
        LinearLayout tabs = tab.getView().findViewById(R.id.tabLayout);
        // Twelve rows are the logo header row plus the eleven sorted brands, which is why the
        // first brand name is read at position 1.
        waitFor(() -> tabs.getChildCount() == 6 && brands.getAdapter() != null
                && brands.getAdapter().getCount() == 12 && logos.getAdapter().getCount() > 0);
        // Lets any late reply land, so a second delivery of the logos would show up as a count
        // above four.
        settle();
        // the four recommended brands of 母婴用品, each once
        assertEquals(4, logos.getAdapter().getCount());
        // eleven brands sorted by pinyin below the logo header
        assertEquals("爱他美", ((IDBSortModel) brands.getItemAtPosition(1)).getName());

        View bar = tab.getView().findViewById(R.id.sidebar);
        long t = SystemClock.uptimeMillis();
        // Treats the bar as 27 equal letter slots and aims at the middle of the second one; a 540
        // px bar gives 540 × 1.5 / 27 = 30.
        float yOfB = bar.getHeight() * 1.5f / 27;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, yOfB, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, yOfB, 0));
        // Runs the scroll that the letter tap posts before the first visible row is read.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(100));
        IDBSortModel top = (IDBSortModel) brands.getItemAtPosition(brands.getFirstVisiblePosition());
        assertEquals("B", top.getSortLetters());

        logos.performItemClick(null, 1, 1);
        Intent list = next(main);
        assertEquals(IDBHomeMoreGoodActivity.class.getName(), list.getComponent().getClassName());
        assertFalse(list.getBooleanExtra("isCategory", true));
        assertEquals("1", list.getStringExtra("classId"));
        assertEquals("2", list.getStringExtra("brandId"));
        assertEquals("美素佳儿", list.getStringExtra("brandName"));

        // another category: its own logos replace the old ones
        tabs.getChildAt(1).performClick();
        // Waiting on the static classId as well as the counts makes sure the logos and rows come
        // from the new category's replies, not from the old ones still shown.
        waitFor(() -> "833".equals(IDBBrandTabFragment.classId) && logos.getAdapter().getCount() > 0
                && brands.getAdapter().getCount() == 6);
        settle();
        assertEquals(3, logos.getAdapter().getCount());
        assertEquals("兰蔻", ((IDBBrand) logos.getAdapter().getItem(0)).getBrand_name());
    }

    /** J11: the main screen recreated after the category tab was shown rebuilds that tab once; the tab shows it again. */
    @Test
    public void categoryTabComesBackAfterRecreation() {
        ActivityController<IDBMainActivity> screen = Robolectric.buildActivity(IDBMainActivity.class).setup();
        screen.get().findViewById(R.id.btn_categroy).performClick();
        settle();
        // recreate() saves the state and builds a new activity, whose fragment manager restores
        // the category fragment from that state.
        main = screen.recreate().get();
        main.findViewById(R.id.btn_categroy).performClick();
        settle();
        Fragment shown = null;
        int count = 0;
        // Counts every category fragment: a restored one plus a newly added one would make the
        // count 2.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof IDBCategroyFragment) {
                shown = f;
                count++;
            }
        }
        assertEquals(1, count);
        assertTrue(shown.isVisible());
        screen.pause().stop().destroy();
    }
}
