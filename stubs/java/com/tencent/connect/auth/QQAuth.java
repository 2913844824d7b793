// Stand-in for the old QQ Connect SDK (com.tencent.connect.auth.QQAuth): never signed in; sign-in answers cancelled.
package com.tencent.connect.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;

public class QQAuth {

    private QQAuth() {
    }

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth();
    }

    public boolean isSessionValid() {
        return false;
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        // Unlike QQ Connect, where login opens QQ sign-in, this stub only posts onCancel to the
        // main thread.
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onCancel();
                }
            });
        }
        return 0;
    }

    public void logout(Context context) {
    }
}
