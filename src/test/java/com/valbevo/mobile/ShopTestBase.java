package com.valbevo.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.valbevo.mobile.activity.IDBLoginActivity;
import com.valbevo.mobile.cache.CacheConfig;
import com.valbevo.mobile.callback.IDBAddAddressCallBack;
import com.valbevo.mobile.config.Constant;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Dispatcher;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the shop server stand-in once per sandbox and points the app at it; the helpers the job tests share. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

    protected static final String ID_CARD = "11010519491231002X";

    protected static ShopServer server;

    /** Screens opened by a test; destroyed after it, so none stays subscribed to EventBus. */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private static final AtomicInteger MOBILES = new AtomicInteger((int) (System.nanoTime() % 100000));

    static {
        startServer();
    }

    public static synchronized void startServer() {
        if (server == null) {
            try {
                server = ShopServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("valbevo.server", server.getBaseUrl());
            // A sandbox of another graphics mode starts its own server and sets the address again: read it now.
            assertEquals(server.getBaseUrl(), Constant.URL);
        }
    }

    /** Runs the main looper until the condition holds: replies arrive on OkHttp's threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idleOnce();
        }
    }

    public static void idle(Duration duration) {
        long end = System.currentTimeMillis() + duration.toMillis();
        while (System.currentTimeMillis() < end) idleOnce();
    }

    private static void idleOnce() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The cache of the last test points at that test's files: start from a new one. */
    @Before
    public void freshCache() {
        CacheConfig.inst = null;
    }

    @After
    public void destroyScreens() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            OPENED.get(i).pause().stop().destroy();
        }
        OPENED.clear();
    }

    /** Runs the main looper until no request is open or waiting and every reply has been handed over. */
    protected static void settle() {
        Dispatcher d = OkHttpUtils.getOkHttpClient().dispatcher();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return d.runningCallsCount() == 0 && d.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds and shows the screen; it is destroyed after the test. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        OPENED.add(controller);
        return controller.setup().get();
    }

    protected static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void tap(View v) {
        v.performClick();
        idle(Duration.ofMillis(40));
    }

    protected static boolean checked(View box) {
        return shadowOf(((ImageView) box).getDrawable()).getCreatedFromResId() == R.mipmap.gouxuan_cli_gwc;
    }

    protected static void waitForToast(String message) {
        try {
            waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            assertEquals(message, ShadowToast.getTextOfLatestToast());
        }
    }

    protected static void okInDialog(String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, text(dialog.getWindow().getDecorView(), R.id.dialog_title));
        dialog.findViewById(R.id.tv_ok).performClick();
    }

    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static int rowCount(RecyclerView list) {
        return ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount();
    }

    /** The row at position, bound by the list's own adapter into a new holder. */
    @SuppressWarnings("unchecked")
    protected static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        if (adapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            adapter = ((HeaderAndFooterRecyclerViewAdapter) adapter).getInnerAdapter();
        }
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Puts a small PNG into the pictures folder, where the image picker looks. */
    protected static void putPicture(String name) throws IOException {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Files.write(new File(pictures, name).toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="));
    }

    protected static void login(String mobile) {
        login(mobile, "123456");
    }

    /** Logs in through the login screen, which says so, caches the user and closes. */
    protected static void login(String mobile, String password) {
        Activity login = open(IDBLoginActivity.class, null);
        type(login, R.id.phone_et, mobile);
        type(login, R.id.pass_et, password);
        login.findViewById(R.id.login).performClick();
        waitFor(login::isFinishing);
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(CacheConfig.getInst().isLogin());
    }

    /** Registers a new mobile through the API (the register screen is another job's), logs in and returns the member id. */
    protected static String loginFreshMember() {
        for (int tries = 0; tries < 100; tries++) {
            String mobile = "1370" + String.format("%07d", MOBILES.incrementAndGet() % 10000000);
            if (call(r -> IDBApi.msgCode(mobile, r)).code == IDBStatus.REQUEST_OK) {
                assertEquals(100, call(r -> IDBApi.register(mobile, "123456", server.lastCode(mobile), r)).code);
                login(mobile);
                return CacheConfig.getInst().getUserID();
            }
        }
        throw new AssertionError("no free mobile number");
    }

    /** One server reply: its code (-1 when the request failed) and raw data. */
    protected static final class Reply extends IDBAddAddressCallBack {
        public volatile boolean done;
        public int code;
        public String data;

        @Override
        public void onRequstResponse(Object response, int code, String message) {
            this.code = code;
            this.data = (String) response;
        }

        @Override
        public void onError(Call call, Exception e) {
            this.code = -1;
            this.data = e.toString();
        }

        @Override
        public void onAfter() {
            done = true;
        }
    }

    /** One IDBApi call made by the test itself (set-up and server-side checks). */
    protected static Reply call(Consumer<Reply> request) {
        Reply reply = new Reply();
        request.accept(reply);
        waitFor(() -> reply.done);
        return reply;
    }
}
