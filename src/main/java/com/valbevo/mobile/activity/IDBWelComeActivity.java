/*
 * Splash screen that shows a fixed start image and then, after a delay, opens either the main
 * screen or the guide screen. objectLogic runs setStatus, which reads a boolean from the "isFirst"
 * preferences file and posts a delayed GO_HOME or GO_GUIDE message to mHandler. It also starts a
 * request for page 1 of the guide list, whose callbacks only pass through to the superclass.
 * onDestroy drops any message still pending, so leaving early does not launch the next screen.
 * JPush is told about each resume and pause.
 */
package com.valbevo.mobile.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valbevo.mobile.R;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.callback.IDBGuidListCallBack;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBComm;

import okhttp3.Call;
import okhttp3.Request;

public class IDBWelComeActivity extends IDBBaseActivity {

    // 是否第一次进入
    private boolean isFirstIn = false;
    /**
     * Routes after the splash delay: GO_HOME opens the main screen and GO_GUIDE the guide
     * screen. Both finish this activity, so Back does not return to the splash.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case IDBComm.GO_HOME:
                    Intent intent = new Intent(mActThis, IDBMainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                    break;
                case IDBComm.GO_GUIDE:
                    Intent intent2 = new Intent(mActThis, IDBGuideActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent2);
                    finish();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private SimpleDraweeView welcome_imag;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_welcome);
    }

    @Override
    public void setTitleView() {

    }

    @Override
    public void initView() {
        welcome_imag = (SimpleDraweeView) findViewById(R.id.welcome_imag);
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void objectLogic() {
        // The image comes from a local resource, so it shows at once, before the delay starts and
        // without waiting on the network request below.
        welcome_imag.setImageResource(R.mipmap.start);
        setStatus();
        getGuideImages();
    }

    @Override
    public void onClickEvent(View v) {

    }

    /**
     * 设置是否进入引导页面
     */
    private void setStatus(){
        // 读取SharedPreferences中需要的数据
        SharedPreferences preferences = getSharedPreferences("isFirst",
                MODE_PRIVATE);

        // 取得相应的值，如果没有该值，说明还未写入，用true作为默认值
        isFirstIn = preferences.getBoolean("isFirstIn", true);

        // The flag defaults to true when the key is missing, so a fresh install goes to the guide.
        // Only a stored false leads to GO_HOME. This method reads the flag and never writes it.
        if (!isFirstIn){
           mHandler.sendEmptyMessageDelayed(IDBComm.GO_HOME, IDBComm.DELAY_MILLIS);
        }else{
            mHandler.sendEmptyMessageDelayed(IDBComm.GO_GUIDE, IDBComm.DELAY_MILLIS);
        }
    }

    private void getGuideImages() {
        // Page 1 is requested, and every callback only calls its superclass, so nothing from the
        // response is used on this screen.
        IDBApi.GuidList( 1, new IDBGuidListCallBack() {
            @Override
            public void onRequstResponse(String jsonObj, int status, String info) {
                super.onRequstResponse(jsonObj, status, info);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The JPush onResume and onPause calls are paired with this activity's own onResume and
        // onPause.
        JPushInterface.onResume(mActThis);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(mActThis);
    }

    @Override
    protected void onDestroy() {
        // Clearing with a null token removes every pending message and callback on this handler. A
        // splash closed before the delay therefore never starts the main or guide screen from a
        // destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
