// Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface): no push service; the broadcast action and extra names JpushReceiver reads.
package cn.jpush.android.api;

import android.content.Context;

/**
 * Registers nowhere and receives nothing; a push reaches JpushReceiver only as a broadcast with
 * these action and extra names.
 */
public final class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private JPushInterface() {
    }

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /**
     * "" as the SDK answers before a registration.
     */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
