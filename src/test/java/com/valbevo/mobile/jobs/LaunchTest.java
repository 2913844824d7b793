/*
 * Tests the launch path: splashNext builds the welcome activity, runs main-looper tasks posted up
 * to five seconds ahead, and returns the next activity started through the application. On the
 * first call that is the guide; the test then pages to the guide's last page and presses its enter
 * button, which starts the main screen. A second splashNext in the same test must then go straight
 * to the main screen, so the flag written by that button has to persist between the two splash
 * runs.
 */
package com.valbevo.mobile.jobs;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.valbevo.mobile.R;
import com.valbevo.mobile.ShopTestBase;
import com.valbevo.mobile.activity.IDBGuideActivity;
import com.valbevo.mobile.activity.IDBMainActivity;
import com.valbevo.mobile.activity.IDBWelComeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J01: splash → guide on the first run; the enter button writes the flag; later runs go to the main screen. */
public class LaunchTest extends ShopTestBase {

    private static Intent splashNext() {
        Robolectric.buildActivity(IDBWelComeActivity.class).setup();
        // Idling by 5 seconds lets a delayed jump posted by the splash screen run within the test.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsGuideThenMain() {
        Intent next = splashNext();
        assertEquals(IDBGuideActivity.class.getName(), next.getComponent().getClassName());

        FragmentActivity guide = Robolectric.buildActivity(IDBGuideActivity.class, next).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        // Position 3 is the last of the 4 guide pages, which are counted from 0.
        pager.setCurrentItem(3);
        shadowOf(guide.getMainLooper()).idle();
        // The page on screen is the last one's fragment; its enter button shows.
        View enter = guide.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":3")
                .getView().findViewById(R.id.btn_go);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        assertEquals(IDBMainActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // Second launch: with the flag now written, the splash skips the guide.
        assertEquals(IDBMainActivity.class.getName(), splashNext().getComponent().getClassName());
    }
}
