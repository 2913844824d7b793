/*
 * Collects a member card number, real name, identity number, distributor name and distributor
 * code, and submits them through IDBApi.activateCard. The distributor code can also be filled by
 * scanning with CaptureActivity. The base class's hooks build the screen: setContentLayout reads
 * the status extra and inflates the layout, initView binds the inputs, and initEvents routes taps
 * to onClickEvent. An activation that returns state 100 hands the returned order to
 * IDBToMemberPayActivity, and any other result is shown as a toast.
 */
package com.valbevo.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.bean.IDBUser;
import com.valbevo.mobile.cache.CacheConfig;
import com.valbevo.mobile.callback.IDBActivateCardCallBack;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.utils.ActivityManager;
import com.valbevo.mobile.utils.AesUtil;
import com.valbevo.mobile.utils.CommonTools;
import com.valbevo.mobile.view.ClearEditText;
import com.valbevo.mobile.view.MyTitleBar;

import okhttp3.Call;

public class IDBMemberActivity extends IDBBaseActivity {
    public static IDBMemberActivity instance;
    private TextView next_tv, no_hy, readme;
    private ClearEditText phone_et, name_et, identity_et, fx_name_et, fx_num_et;
    private ImageView num_code;
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static field is overwritten by every new instance, so it refers to the most
        // recently created screen until that screen is destroyed.
        instance = this;
        // Adds this screen to the ActivityManager singleton's list of activities.
        ActivityManager.getInstance().pushOneActivity(mActThis);
    }

    @Override
    protected void onDestroy() {
        // Compare before clearing, so that destroying an older screen does not null out a
        // reference a newer instance has already taken over.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void setContentLayout() {
        if (getIntent() != null) {
            // Read before setContentView; status stays null when there is no intent or no such
            // extra.
            status = getIntent().getStringExtra("status");
        }
        setContentView(R.layout.activity_member);
    }

    @Override
    public void setTitleView() {
        myTitleBar = (MyTitleBar) findViewById(R.id.myTitleBar);
        myTitleBar.setTitle(getResources().getString(R.string.huiyuan_jihuo));
        myTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        next_tv = (TextView) findViewById(R.id.next_tv);
        phone_et = (ClearEditText) findViewById(R.id.phone_et);
        name_et = (ClearEditText) findViewById(R.id.name_et);
        identity_et = (ClearEditText) findViewById(R.id.identity_et);
        fx_name_et = (ClearEditText) findViewById(R.id.fx_name_et);
        fx_num_et = (ClearEditText) findViewById(R.id.fx_num_et);
        num_code = (ImageView) findViewById(R.id.num_code);
        readme = (TextView) findViewById(R.id.readme);
    }

    @Override
    public void initEvents() {
        next_tv.setOnClickListener(this);
        num_code.setOnClickListener(this);
        readme.setOnClickListener(this);
    }

    @Override
    public void objectLogic() {

    }

    @Override
    public void onClickEvent(View v) {
        if (v == readme) {
            Intent intent = new Intent(mActThis, IDBUserAgrmentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isVip", true);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v == num_code) {
            Intent openCameraIntent = new Intent(mActThis, CaptureActivity.class);
            // Request code 2222 ties this scan's result to fx_num_et in onActivityResult.
            startActivityForResult(openCameraIntent, 2222);
        } else if (v == no_hy) {

        } else if (v == next_tv) {
            // Values are trimmed, so input made only of spaces counts as empty and is rejected
            // below.
            String vip_card = phone_et.getText().toString().trim();
            String realName = name_et.getText().toString().trim();
            String identity = identity_et.getText().toString().trim();
            String fxName = fx_name_et.getText().toString().trim();
            String fxNum = fx_num_et.getText().toString().trim();
            // Checks run in field order and stop at the first empty one, so one prompt is toasted
            // per tap, and activateCard runs only when all five fields are filled.
            if (TextUtils.isEmpty(vip_card)) {
                CommonTools.ToastMessage(mActThis, "请你输入会员卡号");
            } else if (TextUtils.isEmpty(realName)) {
                CommonTools.ToastMessage(mActThis, "请你输入姓名");
            } else if (TextUtils.isEmpty(identity)) {
                CommonTools.ToastMessage(mActThis, "请你输入身份证号");
            } else if (TextUtils.isEmpty(fxName)) {
                CommonTools.ToastMessage(mActThis, "请输入分销商名称");
            } else if (TextUtils.isEmpty(fxNum)) {
                CommonTools.ToastMessage(mActThis, "请输入分销商编号");
            } else {
                // Argument order differs from field order: identity comes first, then name, card
                // number, distributor name and distributor code, matching activateCard's
                // parameters.
                activateCard(identity, realName, vip_card, fxName, fxNum);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches act only on RESULT_OK, so a cancelled scan leaves the fields unchanged.
        // Request 1111 fills the distributor name and request 2222 fills the distributor code.
        if (resultCode == RESULT_OK && requestCode == 1111) {
            // 处理扫描结果（在界面上显示）
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("result");
            // If AesUtil.desEncrypt throws, the exception is only printed, and the raw scanned
            // string is kept and shown.
            try {
                scanResult = AesUtil.desEncrypt(scanResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
            fx_name_et.setText(scanResult);
        } else if (resultCode == RESULT_OK && requestCode == 2222) {
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("result");
            try {
                scanResult = AesUtil.desEncrypt(scanResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
            fx_num_et.setText(scanResult);
        }
    }

    /**
     * 激活会员卡
     */
    private void activateCard(String isNumber, String name, String cardNum, String drpName, String drpCode) {
        // Sends the cached user ID and member name from the CacheConfig singleton along with the
        // five entered values; getIDBUser's result is cast to IDBUser.
        IDBApi.activateCard(CacheConfig.getInst().getUserID(), ((IDBUser) CacheConfig.getInst().getIDBUser()).getMember_name(), isNumber, name, cardNum, drpName, drpCode, new IDBActivateCardCallBack() {
            @Override
            public void onError(Call call, Exception e) {
                // Transport failures show only the no_network string; no server message is
                // available on this path.
                CommonTools.ToastMessage(mActThis, getString(R.string.no_network));
            }

            @Override
            public void onRequstResponse(Object info, int state, String errMsg) {
                Log.e("code", "" + state);
                Log.e("message", errMsg);
                // State 100 is the success code checked here. The string form of info becomes the
                // order extra for the payment screen, and this screen is not finished.
                if (100 == state) {
                    Intent intent = new Intent(mActThis, IDBToMemberPayActivity.class);
                    intent.putExtra("order", info.toString());
                    startActivity(intent);
                } else {
                    // On failure, the text of info is preferred over errMsg when info is present.
                    if (info != null) {
                        CommonTools.ToastMessage(mActThis, info.toString());
                    } else {
                        CommonTools.ToastMessage(mActThis, errMsg);
                    }
                }
            }
        });
    }
}
