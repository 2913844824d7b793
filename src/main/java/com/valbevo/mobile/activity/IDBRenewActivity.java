/*
 * Shows a membership renewal screen. The title bar's left button closes it, and objectLogic fills
 * the list of payment methods from IDBMemberPayStyleAdapter. Tapping a list row casts the adapter
 * item to IDBPayStyle and toasts its key and name.
 */
package com.valbevo.mobile.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.adapter.IDBMemberPayStyleAdapter;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.bean.IDBPayStyle;
import com.valbevo.mobile.utils.CommonTools;
import com.valbevo.mobile.view.MyTitleBar;

public class IDBRenewActivity extends IDBBaseActivity {
    //支付方式
    private ListView paystyle_lv;
    /**
     * Built with only the activity as context, so the rows it shows come from inside the adapter,
     * not from this activity.
     */
    private IDBMemberPayStyleAdapter idbSettPayStyleAdapter;
    //    当前会员有效期
    private TextView validity;
    //续费时间
    private TextView pay_data;
    //    合计费用
    private TextView pay_money;
    //   续费按钮
    private Button btn_enter_pay;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_renew);
    }

    @Override
    public void setTitleView() {
        myTitleBar = (MyTitleBar) findViewById(R.id.myTitleBar);
        myTitleBar.setTitle("续费");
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
        validity = (TextView) findViewById(R.id.validity);
        pay_data = (TextView) findViewById(R.id.pay_data);
        pay_money = (TextView) findViewById(R.id.pay_money);
        btn_enter_pay = (Button) findViewById(R.id.btn_enter_pay);
    }

    @Override
    public void initEvents() {
        // Registers this activity as the listener; onClickEvent matches the button by reference.
        btn_enter_pay.setOnClickListener(this);
    }

    @Override
    public void objectLogic() {
        setPayStyle();

    }

    @Override
    public void onClickEvent(View v) {
        if (v == btn_enter_pay) {
        }
    }

    private void setPayStyle() {
        // Recreated each time setPayStyle runs, replacing any previous adapter on the list.
        idbSettPayStyleAdapter = new IDBMemberPayStyleAdapter(mActThis);
        paystyle_lv.setAdapter(idbSettPayStyleAdapter);
        paystyle_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are read back through parent.getAdapter() and cast, which assumes the
                // adapter returns IDBPayStyle objects for every position.
                IDBPayStyle idbPayStyle = (IDBPayStyle) parent.getAdapter().getItem(position);
                CommonTools.ToastMessage(mActThis, idbPayStyle.getPayKey() + "....." + idbPayStyle.getPayName());
            }
        });
    }
}
