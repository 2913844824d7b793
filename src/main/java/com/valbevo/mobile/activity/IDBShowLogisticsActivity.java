/*
 * Shows the logistics of one order. The order id comes in through the launching intent's extras.
 * objectLogic binds an empty list adapter and requests the waybill from the server, and the
 * callback fills the header views and the tracking list. The EmptyLayout is a shared status
 * overlay: it shows loading before the request, hides on success, shows a no-data state on code
 * 902 and a network error on failure. objectLogic needs the views found in initView and the
 * orderId read in setContentLayout, so both must have run first.
 */
package com.valbevo.mobile.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.adapter.IDBLogisticsAdapter;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.bean.IDBOrderLogistics;
import com.valbevo.mobile.callback.IDBLogisticsCallBack;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.utils.DateTimeUtils;
import com.valbevo.mobile.view.EmptyLayout;
import com.valbevo.mobile.view.MyTitleBar;

import okhttp3.Call;
import okhttp3.Request;

public class IDBShowLogisticsActivity extends IDBBaseActivity {
    private boolean isMessage;
    private TextView logistics_company, waybill_number, order_sn, order_time;
    private ListView logistics_lv;
    /**
     * Read from the "orderId" extra. It stays null when the intent has no extras or no such key,
     * and is then passed unchanged to the request.
     */
    private String orderId;
    private IDBLogisticsAdapter idbLogisticsAdapter;
    @Override
    public void setContentLayout() {

        setContentView(R.layout.activity_show_logistics);
        Bundle bundle = this.getIntent().getExtras();
        if (null != bundle) {
            orderId = bundle.getString("orderId");
        }

    }

    @Override
    public void setTitleView() {

        myTitleBar = (MyTitleBar) findViewById(R.id.title_bar);
        myTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        myTitleBar.setTitle(getResources().getString(R.string.order_logistics));
    }

    @Override
    public void initView() {
        logistics_company = (TextView) findViewById(R.id.logistics_company);
        waybill_number = (TextView) findViewById(R.id.waybill_number);
        order_sn = (TextView) findViewById(R.id.order_sn);
        order_time = (TextView) findViewById(R.id.order_time);
        logistics_lv = (ListView) findViewById(R.id.logistics_lv);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
    }

    @Override
    public void initEvents() {
    }

    @Override
    public void objectLogic() {

        idbLogisticsAdapter = new IDBLogisticsAdapter(mActThis);
        logistics_lv.setAdapter(idbLogisticsAdapter);
        logistics_lv.setFocusable(false);
        getLogistics(orderId);
    }

    @Override
    public void onClickEvent(View v) {
    }

    /**
     * Fills each header text by inserting one server field into its format string resource, then
     * appends the tracking entries to the adapter. It is called only from the success branch of
     * the request callback.
     */
    private void setLogistics(IDBOrderLogistics orderLogistics) {
        order_sn.setText(String.format(getResources().getString(R.string.order_sn), orderLogistics.getOrderSn()));
        // addTime must be a numeric string, because Long.valueOf throws NumberFormatException
        // otherwise. When it is empty, the order time view keeps its layout text.
        if (!TextUtils.isEmpty(orderLogistics.getAddTime())) {
            String orderTime = DateTimeUtils.dateToStrLong(Long.valueOf(orderLogistics.getAddTime()));
            order_time.setText(String.format(getResources().getString(R.string.order_time), orderTime));
        }
        logistics_company.setText(String.format(getResources().getString(R.string.logistics_company), orderLogistics.getName()));
        waybill_number.setText(String.format(getResources().getString(R.string.waybill_number), orderLogistics.getOrder()));
        idbLogisticsAdapter.addItem(orderLogistics.getData());
    }

    /**
     * Sends the waybill request for the given order id. All UI updates happen in the callback, so
     * the views keep their layout state until a response or an error arrives.
     */
    private void getLogistics(String Id) {
        IDBApi.WayInfo(Id, new IDBLogisticsCallBack() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, -1);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Shows the loading state before the request goes out, so the screen is not blank
                // while waiting.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING, -1);
            }

            @Override
            public void onRequstResponse(IDBOrderLogistics idbOrderLogistics, int code, String message) {
                super.onRequstResponse(idbOrderLogistics, code, message);
                // Only code 100 fills in the views. Any code other than 100 or 902 shows the
                // same error state as onError.
                if (code == IDBStatus.REQUEST_OK) {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                    setLogistics(idbOrderLogistics);

                } else if (code == 902) {
                    // A 902 reply shows the empty state with the WULIU variant instead of the
                    // network error used for other failing codes.
                    mEmptyLayout.setErrorType(EmptyLayout.NO_DATA, EmptyLayout.WULIU);
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, -1);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }
}
