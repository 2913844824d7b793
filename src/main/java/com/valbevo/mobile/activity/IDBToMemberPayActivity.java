/*
 * Pays for membership with Alipay or WeChat. Tapping a row of the pay-style list stores its
 * position, and the pay button starts the matching flow for the order number passed in the "order"
 * extra. Alipay goes through PayUtil.check, and a listener reacts to the returned status. WeChat
 * first asks the server for a prepay id, then hands it to PayUtil.wxPay. After an Alipay success
 * the screen posts VIP and user-info update events over EventBus, then finishes IDBMemberActivity
 * and itself.
 */
package com.valbevo.mobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.adapter.IDBMemberPayStyleAdapter;
import com.valbevo.mobile.app.IDBApplication;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.bean.IDBWeiXinPay;
import com.valbevo.mobile.callback.IDBWxPayCallBack;
import com.valbevo.mobile.config.Constant;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.pay.PayUtil;
import com.valbevo.mobile.utils.CommonTools;
import com.valbevo.mobile.view.MyTitleBar;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class IDBToMemberPayActivity extends IDBBaseActivity {
    private ListView paystyle_lv;
    private TextView pay_data, pay_money;
    private Button btn_enter_pay;
    private IDBMemberPayStyleAdapter idbMemberPayStyleAdapter;
    /**
     * Row position chosen in the pay-style list. It is -1 until a row is tapped, 0 starts Alipay
     * and 1 starts WeChat. Any other value makes the button ask the user to choose.
     */
    private int pay_style = -1;
    public static IDBToMemberPayActivity instance = null;
    private String order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // IDBApplication.isOrder is reset to false each time this screen is created.
        IDBApplication.isOrder = false;
        // Static handle so other screens can finish this one, cleared when this one is destroyed.
        instance = this;
        if (getIntent() != null) {
            // order stays null if the extra is missing, and is then passed as is to both payment
            // paths.
            order = getIntent().getStringExtra("order");
        }
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_member_pay);
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void setTitleView() {
        myTitleBar = (MyTitleBar) findViewById(R.id.myTitleBar);
        myTitleBar.setTitle(getResources().getString(R.string.add_hy));
        myTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        paystyle_lv = (ListView) findViewById(R.id.paystyle_lv);
        pay_data = (TextView) findViewById(R.id.pay_data);
        pay_money = (TextView) findViewById(R.id.pay_money);
        btn_enter_pay = (Button) findViewById(R.id.btn_enter_pay);
    }

    @Override
    public void initEvents() {
        btn_enter_pay.setOnClickListener(this);
    }

    @Override
    public void objectLogic() {

        setPayStyle();
    }

    @Override
    public void onClickEvent(View v) {
        if (v == btn_enter_pay) {
            if (pay_style == 0) {
                // The same literal "200" is also passed to WxVipPay in the WeChat path.
                PayUtil.check(mActThis, "valbevo", "valbevo", "200", order, Constant.MEMBER_PAY);
                // The listener is registered after check is called. It acts only on status "9000",
                // and any other status leaves the screen open without a message.
                PayUtil.onAlipayLisener(new PayUtil.AlipayLisener() {
                    @Override
                    public void getAlipayRequstCode(String resultStatus) {
                        if ("9000".equals(resultStatus)) {
                            // Three different event strings are posted, so subscribers listening
                            // for any one of them receive the update.
                            EventBus.getDefault().post("UPDATE_VIP_STATE");
                            EventBus.getDefault().post("UPDATEVIPSTATE");
                            EventBus.getDefault().post("UPDATEUSERINFO");
                            if (IDBMemberActivity.instance != null) {
                                IDBMemberActivity.instance.finish();
                            }
                            finish();
                        }
                    }
                });
            } else if (pay_style == 1) {
                WeiXinPay();
            } else {
                CommonTools.ToastMessage(mActThis, "请选择支付方式");
            }
        }
    }

    private void setPayStyle() {
        idbMemberPayStyleAdapter = new IDBMemberPayStyleAdapter(mActThis);
        paystyle_lv.setAdapter(idbMemberPayStyleAdapter);
        paystyle_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the raw row position, so the adapter's row order decides which position
                // means which payment method.
                pay_style = position;
            }
        });
    }

    private void WeiXinPay() {
        IDBApi.WxVipPay(order, "200", new IDBWxPayCallBack() {
            @Override
            public void onError(Call call, Exception e) {
                CommonTools.ToastMessage(mActThis, getString(R.string.no_network));
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onRequstResponse(IDBWeiXinPay idbWeiXinPay, int code, String message) {
                super.onRequstResponse(idbWeiXinPay, code, message);
                // Only code 100 launches WeChat with the prepay id. Other codes show the server
                // message, and the WeChat payment result is not handled here.
                if (code == 100) {
                    PayUtil.wxPay(mActThis, idbWeiXinPay.getPrepay_id());

                } else {
                    CommonTools.ToastMessage(mActThis, message);
                }
            }
        });
    }
}
