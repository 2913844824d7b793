/*
 * Shows the logged-in user's membership expiry date, balance and card number, fetched once when
 * objectLogic calls getVipInfo. On success the response callback fills the three text views;
 * otherwise it toasts the server message, and network errors are only printed.
 */
package com.valbevo.mobile.activity;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.bean.IDBVipInfo;
import com.valbevo.mobile.cache.CacheConfig;
import com.valbevo.mobile.callback.IDBVipInfoCallBack;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.utils.CommonTools;
import com.valbevo.mobile.view.MyTitleBar;

import okhttp3.Call;

public class IDBMemberDataActivity extends IDBBaseActivity {
    private TextView validity, balance, card_num_tv;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_member_data);
    }

    @Override
    public void setTitleView() {
        myTitleBar = (MyTitleBar) findViewById(R.id.myTitleBar);
        myTitleBar.setTitle(getResources().getString(R.string.vip_hy));
        myTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        validity = (TextView) findViewById(R.id.validity);
        balance = (TextView) findViewById(R.id.balance);
        card_num_tv = (TextView) findViewById(R.id.card_num_tv);
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void objectLogic() {
        getVipInfo();
    }

    @Override
    public void onClickEvent(View v) {

    }

    /**
     * 获取用户会员信息
     */
    private void getVipInfo() {
        // Queries by the user ID held in the CacheConfig singleton.
        IDBApi.vipInfo(CacheConfig.getInst().getUserID(), new IDBVipInfoCallBack() {
            @Override
            public void onRequstResponse(Object info, int state, String errMsg) {
                Log.e("code", "" + state);
                Log.e("message", "" + errMsg);
                if (IDBStatus.REQUEST_OK == state) {
                    IDBVipInfo idbVipInfo = (IDBVipInfo) info;
                    // Expiry and card number are written only when non-null, so missing values
                    // leave the layout's default text in place.
                    if (idbVipInfo.getValiditydate() != null) {
                        validity.setText(idbVipInfo.getValiditydate().toString() + "到期");
                    }
                    // Balance is written unconditionally as the available amount followed by the
                    // frozen amount in brackets; for example, 50 available and 10 frozen give
                    // ￥50（冻结中￥10）. A getter returning null is concatenated as the text null.
                    balance.setText("￥" + idbVipInfo.getAvailable_predeposit() + "（冻结中￥" + idbVipInfo.getFreeze_predeposit() + "）");

                    if (idbVipInfo.getMember_card() != null) {
                        card_num_tv.setText(idbVipInfo.getMember_card().toString());
                    }
                } else {
                    CommonTools.ToastMessage(mActThis, errMsg);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Failures leave all three views untouched and show nothing to the user.
                e.printStackTrace();
            }
        });
    }

}
