/*
 * Robolectric tests of the settings screen and of opened push notifications. The first test seeds
 * Fresco's main disk cache with one 2048-byte entry and opens the settings activity. It then walks
 * the rows in turn: about, the version check with its update dialog and download intent, cache
 * clearing, and sharing. The second test sends notification-opened broadcasts whose JSON extra
 * holds an id and a type, and checks in order which activity each one starts and with which extra.
 * Both tests read Robolectric's shared state (latest dialog, latest toast, queue of started
 * activities), so each step depends on what the step before it left there.
 */
package com.valbevo.mobile.jobs;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.ShopTestBase;
import com.valbevo.mobile.activity.IDBAboutMeActivity;
import com.valbevo.mobile.activity.IDBMessageDetailActivity;
import com.valbevo.mobile.activity.IDBOrderDetailsActivity;
import com.valbevo.mobile.activity.IDBServiceDetailsActivity;
import com.valbevo.mobile.activity.IDBSettingAcitivty;
import com.valbevo.mobile.activity.IDBShowLogisticsActivity;
import com.valbevo.mobile.bean.IDBMessage;
import com.valbevo.mobile.view.dialog.VersionUpdateDialog;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.cache.disk.FileCache;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J37 settings (about, version check, image cache, share) and J38 push messages opening their screens. */
public class SettingsPushTest extends ShopTestBase {

    /** J37: about text, a newer version offered and opened, the image cache cleared, the app shared. */
    @Test
    public void settingsAboutVersionCacheAndShare() throws Exception {
        // One 2048-byte entry gives the cache row a known size: 2048 / 1024 = 2.00, shown as
        // "2.00KB" once the cache row is tapped.
        FileCache images = Fresco.getImagePipelineFactory().getMainDiskStorageCache();
        SimpleCacheKey picture = new SimpleCacheKey("picture");
        images.insert(picture, out -> out.write(new byte[2048]));
        // setup() takes the activity through create, start and resume, so its views are filled
        // before text reads them.
        Activity settings = Robolectric.buildActivity(IDBSettingAcitivty.class).setup().get();
        assertEquals("当前版本：1.0", text(settings, R.id.version_notice));

        settings.findViewById(R.id.about_layout).performClick();
        // The about screen is built from the Intent that next returns after the about row is
        // tapped, so it receives the extras that the tap put there.
        Activity about = Robolectric.buildActivity(IDBAboutMeActivity.class, next(settings)).setup().get();
        assertEquals("1.0", text(about, R.id.version_tv));
        // The content text is waited for rather than asserted at once, unlike the version text
        // above it.
        waitFor(() -> text(about, R.id.content_tv).contains("跨境电商平台"));

        // The running version is 1.0 and the offer is 1.1, so the dialog left after the check must
        // be the update dialog and not some other one.
        Dialog update = checkVersion(settings);
        assertTrue(update instanceof VersionUpdateDialog);
        assertTrue(text(update, R.id.dialog_message).startsWith("发现新版本 1.1"));
        update.findViewById(R.id.tv_ok).performClick();
        // Accepting the update starts an ACTION_VIEW on the apk path under the test server's base
        // URL, not an in-app download.
        Intent download = next(settings);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.getBaseUrl() + "/download/valbevo-1.1.apk", download.getDataString());

        settings.findViewById(R.id.cache_layout).performClick();
        // The confirm dialog is captured before any button is pressed; its negative button is the
        // one that clears, after which the size text is empty and the seeded entry is gone from
        // the disk cache.
        AlertDialog clear = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("2.00KB", text(settings, R.id.show_cache));
        tap(clear.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("", text(settings, R.id.show_cache));
        assertNull(images.getResource(picture));

        settings.findViewById(R.id.share_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_qzone).performClick();
        // The QZone share is expected to end with the "取消分享" (cancel sharing) toast, which is
        // waited for because it appears later.
        waitFor(() -> "取消分享".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** J38: each push type opens its screen with the id; an unknown message only toasts, an unknown type opens nothing. */
    @Test
    public void eachPushTypeOpensItsScreen() {
        login("13800138000");
        // Type 3 is the only type here whose screen gets a serialized IDBMessage rather than an id
        // string, and it is the one start the test waits for before reading.
        push("{\"id\":5,\"type\":3}");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent opened = nextStarted(IDBMessageDetailActivity.class);
        assertEquals("您有一笔订单待支付，请尽快付款", ((IDBMessage) opened.getSerializableExtra("idbMessage")).getTitle());
        // Types 1, 2 and 4 are checked as soon as push returns, so their screens must start within
        // the main-looper idle that push runs.
        push("{\"id\":103,\"type\":1}");
        assertEquals("103", nextStarted(IDBOrderDetailsActivity.class).getStringExtra("orderId"));
        push("{\"id\":106,\"type\":2}");
        assertEquals("106", nextStarted(IDBShowLogisticsActivity.class).getStringExtra("orderId"));
        push("{\"id\":1,\"type\":4}");
        assertEquals("1", nextStarted(IDBServiceDetailsActivity.class).getStringExtra("serviceId"));

        // Id 99999 has no message, so type 3 shows a toast instead. The final assertNull also
        // covers this push: a screen started here would still be queued and fail that check.
        push("{\"id\":99999,\"type\":3}");
        waitFor(() -> "消息不存在".equals(ShadowToast.getTextOfLatestToast()));
        push("{\"id\":1,\"type\":9}");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- helpers

    /** Taps the version row; returns the dialog showing once the progress dialog is gone. */
    private static Dialog checkVersion(Activity settings) {
        settings.findViewById(R.id.version_layout).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog must be showing right after the click; if it is missing,
        // getLatestDialog gives the previous dialog or null.
        assertTrue(progress.isShowing());
        waitFor(() -> !progress.isShowing());
        // After the progress dialog hides, an extra 100 ms of idling lets the next dialog show
        // before getLatestDialog reads it.
        idle(Duration.ofMillis(100));
        return ShadowDialog.getLatestDialog();
    }

    /** The broadcast JPush sends when the user opens a notification. */
    private static void push(String extra) {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to the app's own receivers. EXTRA_EXTRA carries the JSON
        // whose id and type choose the screen.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra));
        // Robolectric delivers the broadcast through the main looper, so idling it runs the
        // receiver before push returns.
        shadowOf(app.getMainLooper()).idle();
    }

    private static Intent nextStarted(Class<? extends Activity> type) {
        // getNextStartedActivity removes the intent it returns, unlike peekNextStartedActivity.
        // Each call therefore checks the next start in order, and a missing start gives null and a
        // NullPointerException on getComponent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The screens open from a broadcast, not from an activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return intent;
    }

    private static String text(Dialog d, int id) {
        // The cast throws ClassCastException if id is not a TextView, and findViewById gives null
        // if the dialog has no such view.
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}
