// Update XML at Constant.APK_UPDATE_URL: <update><versionCode>2</versionCode><versionName>1.1</versionName><url>http://…/app.apk</url><description>…</description></update>
package com.valbevo.mobile.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;
import android.widget.Toast;

import com.valbevo.mobile.config.Constant;
import com.valbevo.mobile.view.dialog.VersionUpdateDialog;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.StringReader;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Checks for a newer app version. getVersionInfo(isAuto) fetches the update XML, dismisses the
 * progress dialog and, when the XML's versionCode is above the installed one, offers the new
 * version in VersionUpdateDialog (OK opens its url). A manual check (isAuto false, Settings) also
 * says when the app is up to date or the check failed; the automatic one (Home) stays silent then.
 */
public class VersionInfo {
    /**
     * One OkHttp client shared by every VersionInfo; getVersionInfo creates it on the first check
     * and later checks reuse it.
     */
    private static OkHttpClient client;

    private Activity mActivity;
    private ProgressDialog mProgressDialog;
    /**
     * OkHttp runs its callbacks on a background thread, so onResult posts through this main-looper
     * handler before touching dialogs and toasts.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Stays -1 until parse finds a versionCode tag; parse's result and onResult's comparison both
     * depend on this value.
     */
    private int versionCode = -1;
    /**
     * versionName, url and description stay null when their tags are absent; showUpdateDialog and
     * the OK handler check for null.
     */
    private String versionName;
    private String url;
    private String description;

    /**
     * The progress dialog may be null; onResult only dismisses it when it is there and showing.
     */
    public VersionInfo(Activity activity, ProgressDialog progressDialog) {
        this.mActivity = activity;
        this.mProgressDialog = progressDialog;
    }

    /**
     * Returns at once. The outcome arrives later through onResult on the main thread, where isAuto
     * decides whether failures and the up-to-date case produce a toast.
     */
    public void getVersionInfo(final boolean isAuto) {
        if (client == null) {
            client = new OkHttpClient();
        }
        Request request = new Request.Builder().url(Constant.APK_UPDATE_URL).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // A network failure takes the same path as a bad response: onResult with ok false.
                onResult(isAuto, false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                boolean ok = false;
                try {
                    // ok is true only for a 2xx response whose XML yields a versionCode. A
                    // malformed document or a non-numeric versionCode throws, and ok then stays
                    // false.
                    ok = response.isSuccessful() && parse(response.body().string());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The response is closed whether parsing succeeded or threw, and onResult runs
                    // after that.
                    response.close();
                }
                onResult(isAuto, ok);
            }
        });
    }

    /**
     * Walks the pull events and reads the text of each of the four known start tags, trimmed.
     * Other tags are skipped, and a repeated tag overwrites the earlier value. Example:
     * <versionCode> 2 </versionCode> sets versionCode to 2, so parse returns true.
     */
    private boolean parse(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("versionCode".equals(name)) {
                versionCode = Integer.parseInt(parser.nextText().trim());
            } else if ("versionName".equals(name)) {
                versionName = parser.nextText().trim();
            } else if ("url".equals(name)) {
                url = parser.nextText().trim();
            } else if ("description".equals(name)) {
                description = parser.nextText().trim();
            }
        }
        return versionCode >= 0;
    }

    private void onResult(final boolean isAuto, final boolean ok) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The progress dialog is dismissed first, for every outcome, even when the
                // activity is already finishing.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // No toast or dialog is shown on an activity that is finishing.
                if (mActivity.isFinishing()) {
                    return;
                }
                // Failure: toast only on a manual check. Newer remote code: the dialog, in both
                // modes. Otherwise: the up-to-date toast only on a manual check. Example: remote 2
                // and local 1 shows the dialog; remote 1 and local 1 is up to date.
                if (!ok) {
                    if (!isAuto) {
                        Toast.makeText(mActivity, "检查更新失败", Toast.LENGTH_SHORT).show();
                    }
                } else if (versionCode > getLocalVersionCode()) {
                    showUpdateDialog();
                } else if (!isAuto) {
                    Toast.makeText(mActivity, "已是最新版本", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private int getLocalVersionCode() {
        try {
            return mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            // When the installed version cannot be read, MAX_VALUE makes the comparison in
            // onResult false, so no update is offered and a manual check reports up to date.
            return Integer.MAX_VALUE;
        }
    }

    private void showUpdateDialog() {
        // Example: versionName "1.1" with an empty description gives the prefix, then " 1.1", and
        // no second line.
        String message = "发现新版本" + (versionName == null ? "" : " " + versionName)
                + (description == null || description.isEmpty() ? "" : "\n" + description);
        new VersionUpdateDialog.Builder(mActivity, message)
                .setOnClickListener_ok(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // With no url, OK only closes the dialog. When no app can open the URI,
                        // startActivity throws and the catch shows a toast instead.
                        if (url != null && !url.isEmpty()) {
                            try {
                                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            } catch (Exception e) {
                                Toast.makeText(mActivity, "无法打开下载地址", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
                .setOnClickListener_cancle(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .createDialog()
                .show();
    }
}
