package com.valbevo.mobile.app;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

import cn.jpush.android.api.JPushInterface;

/**
 * The application object (manifest android:name). It sets up what the first screen needs:
 * the static instance that CacheConfig hands to ACache, Fresco for SimpleDraweeView, and JPush.
 */
public class IDBApplication extends Application {

    /** Set in onCreate, before any activity is created. */
    public static IDBApplication inst;

    /** true: the running payment pays an order; false: it pays a member card. */
    public static boolean isOrder;

    @Override
    public void onCreate() {
        super.onCreate();
        inst = this;
        Fresco.initialize(this);
        JPushInterface.init(this);
    }
}
