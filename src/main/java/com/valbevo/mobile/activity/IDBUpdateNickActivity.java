/*
 * Lets the user change their display name and save it to the server. The title bar's save action
 * trims the input, rejects empty text with a toast, and sends the name through updatePhotoOrNick
 * with an empty image path. On a success code it writes the new name into the cached user, posts
 * two string events on the default EventBus so other screens can refresh, and closes. Any other
 * code shows the server message and leaves the screen open for another try.
 */
package com.valbevo.mobile.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valbevo.mobile.R;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.bean.IDBUser;
import com.valbevo.mobile.cache.CacheConfig;
import com.valbevo.mobile.callback.IDBUpdateHeadOrNickCallBack;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.utils.CommonTools;
import com.valbevo.mobile.view.MyTitleBar;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改昵称
 */

public class IDBUpdateNickActivity extends IDBBaseActivity {

    /**
     * Set in initView and read only inside the save click listener, so it must be bound before the
     * user can tap save.
     */
    private EditText nick_et;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_update_nick);
    }

    @Override
    public void setTitleView() {
        myTitleBar = (MyTitleBar) findViewById(R.id.myTitleBar);
        myTitleBar.setTitle("修改昵称");
        myTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        myTitleBar.setRightTv("保存");
        myTitleBar.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a name of only spaces count as empty, and " Ann " is sent as
                // "Ann".
                String nick_name = nick_et.getText().toString().trim();
                if (TextUtils.isEmpty(nick_name)) {
                    CommonTools.ToastMessage(mActThis, "请你输入昵称！");
                    return;
                }
                // The first argument is the image path; this screen passes an empty one so that
                // only the name carries a value.
                save("", nick_name);
            }
        });

    }

    @Override
    public void initView() {
        nick_et = (EditText) findViewById(R.id.nick_et);
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void objectLogic() {

    }

    @Override
    public void onClickEvent(View v) {

    }

    /**
     * The name is final so the async callback can write it into the cached user after the server
     * accepts it.
     */
    private void save(String path, final String name) {
        IDBApi.updatePhotoOrNick(CacheConfig.getInst().getUserID(), path, name, new IDBUpdateHeadOrNickCallBack() {
            @Override
            public void onError(Call call, Exception e) {
                // Network failures only show a toast and the screen stays open, so nothing in the
                // cache changes.
                CommonTools.ToastMessage(mActThis, getString(R.string.no_network));
            }

            @Override
            public void onRequstResponse(Object response, int code, String message) {
                if (IDBStatus.REQUEST_OK == code) {
                    CommonTools.ToastMessage(mActThis, "保存成功");
                    // The cached object is cast to IDBUser, and the same object is updated and
                    // stored back.
                    IDBUser idbUser = (IDBUser) CacheConfig.getInst().getIDBUser();
                    idbUser.setMember_truename(name);
                    CacheConfig.getInst().setIDBUser(idbUser);
                    // IDBUserInfoActivity handles "UPDATE_VIP_STATE" by rereading name and avatar
                    // from the cache, so the cache must be written before these posts.
                    EventBus.getDefault().post("UPDATE_VIP_STATE");
                    EventBus.getDefault().post("UPDATEUSERINFO");
                    // Reached only on a success code, which keeps the user here after a rejected
                    // name.
                    finish();
                } else {
                    CommonTools.ToastMessage(mActThis, message);
                }
            }
        });
    }

}
