/*
 * Shows the user's profile: avatar, display name, membership status and combined balance, with
 * rows to change each. On open it fills the name and avatar from the cached user and requests vip
 * info and the balance in parallel. Changing the avatar is a chain: picker result, then upload(),
 * which compresses the image into head.jpg and posts it, then save() with the returned path, then
 * getUserInfo(), then cacheUserInfo() to update cache, view and listeners. The membership label is
 * both display and state: ifReNew writes it from the status code, and doLogic branches on that
 * same text. EventBus string events are received between onCreate and onDestroy.
 */
package com.valbevo.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.valbevo.mobile.R;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.bean.IDBUser;
import com.valbevo.mobile.bean.IDBUserMoney;
import com.valbevo.mobile.bean.IDBVipInfo;
import com.valbevo.mobile.cache.CacheConfig;
import com.valbevo.mobile.callback.IDBGetMemberMoneyCallBack;
import com.valbevo.mobile.callback.IDBGetUserInfoCallBack;
import com.valbevo.mobile.callback.IDBReActivateCardCallBack;
import com.valbevo.mobile.callback.IDBUpdateHeadOrNickCallBack;
import com.valbevo.mobile.callback.IDBUploadImageCallback;
import com.valbevo.mobile.callback.IDBVipInfoCallBack;
import com.valbevo.mobile.config.Constant;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.utils.ActivityManager;
import com.valbevo.mobile.utils.BitmapCompressor;
import com.valbevo.mobile.utils.CommonTools;
import com.valbevo.mobile.utils.DateTimeUtils;
import com.valbevo.mobile.view.MyTitleBar;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IDBUserInfoActivity extends IDBBaseActivity {
    private SimpleDraweeView user_head;
    private LinearLayout btn_change_password, btn_user_head, btn_membership_fee, btn_nickname;
    private TextView user_nickname;
    private TextView membership_fee_time;
    /**
     * Filled only by a successful vip info response; doLogic reads its status and validity date.
     */
    private IDBVipInfo idbVipInfo;
    private TextView predeposit_tv;
    /**
     * Static reference set in onCreate; onDestroy clears it only when it still points here.
     */
    public static IDBUserInfoActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        ActivityManager.getInstance().pushOneActivity(this);
        // Needed for onEvent to receive posts; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // If a newer instance was created before this one is destroyed, this check keeps the newer
        // reference in place.
        if (instance == this) {
            instance = null;
        }
    }

    public void setContentLayout() {
        setContentView(R.layout.activity_userinfo);
    }

    public void setTitleView() {
        myTitleBar = (MyTitleBar) findViewById(R.id.title_bar);
        myTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        myTitleBar.setTitle(getResources().getString(R.string.userinfo));
    }

    public void initView() {
        user_head = (SimpleDraweeView) findViewById(R.id.user_head);
        btn_user_head = (LinearLayout) findViewById(R.id.btn_user_head);
        user_nickname = (TextView) findViewById(R.id.user_nickname);
        membership_fee_time = (TextView) findViewById(R.id.membership_fee_time);
        btn_membership_fee = (LinearLayout) findViewById(R.id.btn_membership_fee);
        btn_change_password = (LinearLayout) findViewById(R.id.btn_change_password);
        btn_nickname = (LinearLayout) findViewById(R.id.btn_nickname);
        predeposit_tv = (TextView) findViewById(R.id.predeposit_tv);
    }


    public void initEvents() {
        btn_user_head.setOnClickListener(this);
        btn_membership_fee.setOnClickListener(this);
        btn_nickname.setOnClickListener(this);
        btn_change_password.setOnClickListener(this);
    }

    public void objectLogic() {
        IDBUser idbUser = (IDBUser) CacheConfig.getInst().getIDBUser();
        // A null avatar leaves the image view as the layout set it.
        if (idbUser.getMember_avatar() != null) {
            user_head.setImageURI(Uri.parse(idbUser.getMember_avatar().toString()));
        }
        if (!TextUtils.isEmpty(idbUser.getMember_truename())) {
            user_nickname.setText(idbUser.getMember_truename());
        } else {
            // Without a real name the label falls back to the member id, so id 42 shows "BM42".
            user_nickname.setText("BM" + idbUser.getMember_id());
        }
        // Both requests run asynchronously and fill separate views, so their order does not
        // matter.
        getVipInfo();
        getMemberMoney();
    }


    public void onClickEvent(View v) {
        if (v == btn_membership_fee) {
            doLogic();
        } else if (v == btn_nickname) {
            CommonTools.startActivity(mActThis, IDBUpdateNickActivity.class);
        } else if (v == btn_change_password) {
            CommonTools.startActivity(mActThis, IDBUpdatePassActivity.class);
        } else if (v == btn_user_head) {
            selectPic();
        }
    }


    private void getVipInfo() {
        IDBApi.vipInfo(CacheConfig.getInst().getUserID(), new IDBVipInfoCallBack() {
            @Override
            public void onRequstResponse(Object response, int code, String message) {
                Log.e("code", code + "");
                Log.e("message", message + "");
                // Success here is checked against 100 directly. The response is stored in
                // idbVipInfo before the label is set, which doLogic relies on.
                if (100 == code) {
                    idbVipInfo = (IDBVipInfo) response;
                    ifReNew(idbVipInfo);
                } else {
                    CommonTools.ToastMessage(mActThis, message);
                }
            }

            @Override
            public void onError(Call call, Exception exception) {
                CommonTools.ToastMessage(mActThis, getString(R.string.no_network));
            }
        });
    }

    /**
     * 判断会员申请加入的状态
     */
    private void ifReNew(IDBVipInfo idbVipInfo) {
        // Maps status codes to label text. Any status not listed, or "10" with a null validity
        // date, leaves the previous text in place.
        if (idbVipInfo.getStatus().equals("0")) {//没申请
            membership_fee_time.setText("加入会员");
        } else if (idbVipInfo.getStatus().equals("10")) {//是会员到期时间
            if (idbVipInfo.getValiditydate() != null) {
                membership_fee_time.setText(idbVipInfo.getValiditydate().toString() + "到期");
            }
        } else if (idbVipInfo.getStatus().equals("20")) {//申请
            membership_fee_time.setText("申请中");
        } else if (idbVipInfo.getStatus().equals("30")) {//激活
            membership_fee_time.setText("激活");
        } else if (idbVipInfo.getStatus().equals("40")) {//过期
            membership_fee_time.setText("已过期");
        }
    }


    private void doLogic() {
        // Branches on the label text written by ifReNew, so any string changed in one method must
        // change in the other. The first two branches read idbVipInfo without a null check; they
        // can match only after ifReNew has run, and that happens after idbVipInfo is assigned.
        if (membership_fee_time.getText().toString().equals("加入会员")) {//没申请
            Intent intent = new Intent(mActThis, IDBDiscriptionActivity.class);
            intent.putExtra("status", idbVipInfo.getStatus());
            startActivity(intent);
        } else if (membership_fee_time.getText().toString().equals("申请中")) {//还在审核
            Intent intent = new Intent(mActThis, IDBDiscriptionActivity.class);
            intent.putExtra("status", idbVipInfo.getStatus());
            startActivity(intent);
        } else if (membership_fee_time.getText().toString().equals("激活")) {//激活
            reActivate();
        } else if (membership_fee_time.getText().toString().equals("已过期")) {//过期
            CommonTools.startActivity(mActThis, IDBMemberDataActivity.class);
        } else {//已经申请成功
            if (idbVipInfo != null && idbVipInfo.getValiditydate() != null) {
                // For a validity date D, ifReNew wrote D followed by "到期", so an equal label means
                // the user is currently a member.
                if (membership_fee_time.getText().toString().equals(idbVipInfo.getValiditydate().toString() + "到期")) {//处于真正是会员的状态
                    CommonTools.startActivity(mActThis, IDBMemberDataActivity.class);
                }
            }

        }
    }


    /**
     * Replaced by the picker's result list; upload() reads only its first entry.
     */
    private ArrayList<String> images = new ArrayList<>();
    /**
     * Request code matched in onActivityResult to recognise the picker's answer.
     */
    private static final int REQUEST_IMAGE = 111;


    public void selectPic() { //选择图片
        // One image at most is allowed, which is why upload() needs only the first path.
        Intent intent = new Intent(mActThis, MultiImageSelectorActivity.class).putExtra("show_camera", true).
                putExtra("max_select_count", 1).
                putExtra("select_count_mode", 1);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
            images = data.getStringArrayListExtra("select_result");
            // Clears the list extra on the returned Intent once it has been copied into images.
            data.putStringArrayListExtra("select_result", null);
            upload();
        }
    }

    private void upload() { //上传图片
        File file1 = new File(images.get(0));
        // A missing source file stops the upload with a toast before anything is compressed or
        // sent.
        if (!file1.exists()) {
            CommonTools.ToastMessage(mActThis, "文件不存在！");
            return;
        }

        File desFile;
        // Uses the external cache dir when storage is mounted or not removable, and the internal
        // cache dir otherwise. The fixed name means each upload overwrites the previous head.jpg.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            desFile = new File(getExternalCacheDir(), "head.jpg");
        } else {
            desFile = new File(getCacheDir(), "head.jpg");
        }
        if (!desFile.exists()) {
            try {
                desFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The compressed bitmap must be written into desFile before the request, because the
        // request sends that file.
        Bitmap bitmap = BitmapCompressor.compressImageFromFile(images.get(0));
        BitmapCompressor.bitmapToFile(bitmap, desFile.getAbsolutePath());
        OkHttpUtils.post().
                url(Constant.HEAD_UPLOAD_URL).
                addImageParams(Constant.USER_ID, CacheConfig.getInst().getUserID()).
                addFile(Constant.AVATAR, "avatar_" + DateTimeUtils.getNowDateString() + ".jpg", desFile).
                build().execute(new IDBUploadImageCallback() {
            @Override
            public void onError(Call call, Exception e) {
                CommonTools.ToastMessage(mActThis, getString(R.string.no_network));
            }

            @Override
            public void onRequstResponse(String response, int code, String message) {
                Log.e("data", response);
                Log.e("code", code + "");
                Log.e("message", message);
                // On success the response is the new image path, which save() stores on the
                // profile. getUserInfo runs once save succeeds.
                if (IDBStatus.REQUEST_OK == code) {
                    //根据返回的图片path去刷新用户信息
                    save(response, "");
                } else {
                    CommonTools.ToastMessage(mActThis, message);
                }

            }
        });
    }

    /**
     * Called only from upload() in this activity, always with an empty name.
     */
    private void save(String path, final String name) { //上传用户信息
        // An empty name means only the avatar path is set; a non-100 code shows the server
        // message.
        IDBApi.updatePhotoOrNick(CacheConfig.getInst().getUserID(), path, name, new IDBUpdateHeadOrNickCallBack() {
            @Override
            public void onError(Call call, Exception e) {
                CommonTools.ToastMessage(mActThis, getString(R.string.no_network));
            }

            @Override
            public void onRequstResponse(Object response, int code, String message) {
                if (IDBStatus.REQUEST_OK == code) {
                    Log.e("data", response.toString());
                    // After the server stores the path, the profile is fetched again so the cache
                    // and views get the server's avatar URL.
                    getUserInfo();
                } else {
                    CommonTools.ToastMessage(mActThis, message);
                }
            }
        });
    }

    //主动获取用户信息，主要是刷新头像使用
    private void getUserInfo() {
        IDBApi.getUserInfo(CacheConfig.getInst().getUserID(), new IDBGetUserInfoCallBack() {
            @Override
            public void onError(Call call, Exception e) {
                CommonTools.ToastMessage(mActThis, getString(R.string.no_network));
            }

            @Override
            public void onRequstResponse(Object response, int code, String message) {
                if (IDBStatus.REQUEST_OK == code) {
                    CommonTools.ToastMessage(mActThis, "修改成功");
                    IDBUser idbUser = (IDBUser) response;
                    // Success toast first, then the fetched user replaces the cache and refreshes
                    // the views.
                    cacheUserInfo(idbUser);
                } else {
                    CommonTools.ToastMessage(mActThis, message);
                }
            }
        });
    }

    //缓存用户信息，触发改变用户界面信息
    private void cacheUserInfo(IDBUser user) {
        CacheConfig.getInst().setUserName(user.getMember_name());
        CacheConfig.getInst().setIDBUser(user);
        //更新头像和用户信息
        ImagePipeline imagePipeline = Fresco.getImagePipelineFactory().getImagePipeline();
        // Fresco caches images by URI, so evicting first stops a reused avatar URL from showing
        // the old image.
        imagePipeline.evictFromCache(Uri.parse(user.getMember_avatar()));
        user_head.setImageURI(Uri.parse(user.getMember_avatar()));
        user_nickname.setText(user.getMember_truename());
        // This post also reaches this activity's own onEvent, which fetches vip info again and
        // redraws the avatar and name from the cache just updated.
        EventBus.getDefault().post("UPDATE_VIP_STATE");
        EventBus.getDefault().post("UPDATEUSERINFO");
    }

    private void getMemberMoney() {
        IDBApi.GetMemberMoney(CacheConfig.getInst().getUserID(), new IDBGetMemberMoneyCallBack() {
            @Override
            public void onError(Call call, Exception e) {
                // A failure is only printed, so the balance label keeps its layout text.
                e.printStackTrace();
            }

            @Override
            public void onRequstResponse(IDBUserMoney response, int code, String message) {
                if (IDBStatus.REQUEST_OK == code) {
                    // Both amounts are converted to BigDecimal and added, and the label shows "￥"
                    // followed by the sum's decimal text. Non-success codes leave the label
                    // unchanged.
                    BigDecimal drpMoney = BigDecimal.valueOf(response.getDrpMoney());
                    BigDecimal userMoney = BigDecimal.valueOf(response.getUserMoney());
                    BigDecimal add = drpMoney.add(userMoney);
                    predeposit_tv.setText("￥" + add);
                }
            }
        });
    }

    private void reActivate() {
        // Triggered by the "激活" label; success only shows a toast and does not refresh the
        // membership label here.
        IDBApi.reActivate(CacheConfig.getInst().getUserID(), new IDBReActivateCardCallBack() {
            @Override
            public void onError(Call call, Exception e) {
                CommonTools.ToastMessage(mActThis, getString(R.string.no_network));
            }

            @Override
            public void onRequstResponse(Object response, int code, String message) {
                Log.e("code", code + "");
                Log.e("message", message + "");
                Log.e("response", response + "");
                if (100 == code) {
                    CommonTools.ToastMessage(mActThis, "激活成功");
                } else {
                    CommonTools.ToastMessage(mActThis, message);
                }
            }
        });
    }


    @Subscribe
    public void onEvent(String event) {
        // Posted by cacheUserInfo here and by the nickname screen after it has written the cache,
        // so rereading the cached user shows the new values.
        if (event.equals("UPDATE_VIP_STATE")) {
            getVipInfo();
            IDBUser idbUser = (IDBUser) CacheConfig.getInst().getIDBUser();
            user_head.destroyDrawingCache();
            user_head.setImageURI(Uri.parse(idbUser.getMember_avatar().toString()));
            user_nickname.setText(idbUser.getMember_truename());
        } else if (event.equals("UPDATE_USER_INFO")) {
            getUserInfo();
        }
    }

}
