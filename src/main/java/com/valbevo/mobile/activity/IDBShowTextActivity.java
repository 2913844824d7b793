/*
 * Shows a fixed text. The title is a literal caption, and objectLogic reads the whole raw text
 * resource tuikuan through StringUtil into a single TextView. objectLogic uses showTv, so initView
 * must have run before it.
 */
package com.valbevo.mobile.activity;

import android.view.View;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.utils.StringUtil;
import com.valbevo.mobile.view.MyTitleBar;

public class IDBShowTextActivity extends IDBBaseActivity {

    private TextView showTv;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_show_text);
    }

    @Override
    public void setTitleView() {
        myTitleBar = (MyTitleBar) findViewById(R.id.myTitleBar);
        myTitleBar.setTitle("退款说明");
        myTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        showTv = (TextView) findViewById(R.id.showTv);
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void objectLogic() {
        String content = StringUtil.readRawTxt(mActThis, R.raw.tuikuan);
        showTv.setText(content);
    }

    @Override
    public void onClickEvent(View v) {

    }
}
