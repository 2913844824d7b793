/*
 * Shows one after-sales service order: its id is read from the launching intent, two list adapters
 * are bound, and the order details are requested. A successful response fills the number, status,
 * reply message, goods list and status-record list; otherwise the empty layout shows an error.
 * objectLogic binds the adapters before the request so the response handler can add items to them.
 */
package com.valbevo.mobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.adapter.IDBServiceGoodsAdapter;
import com.valbevo.mobile.adapter.IDBServiceStatusAdapter;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.bean.IDBServiceOrderDetails;
import com.valbevo.mobile.callback.IDBServiceDetailsCallback;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.view.EmptyLayout;
import com.valbevo.mobile.view.MyTitleBar;

import okhttp3.Call;
import okhttp3.Request;

public class IDBServiceDetailsActivity extends IDBBaseActivity {

    /**
     * Read from the "serviceId" extra; it stays null when the intent has no extras and is still
     * sent in the request.
     */
    private String serviceId;
    private TextView service_num;
    private TextView service_status;
    private ListView service_order_lv;
    private TextView data_error;
    private IDBServiceGoodsAdapter idbServiceGoodsAdapter;
    private IDBServiceStatusAdapter idbServiceStatusAdapter;
    private ListView return_lv;
    private TextView tv_msg;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_service_details);
        // Extras are read right after the layout is set, before objectLogic sends the request that
        // uses serviceId.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            serviceId = bundle.getString("serviceId");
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
        myTitleBar.setTitle(getResources().getString(R.string.apply_details));
    }

    @Override
    public void initView() {
        service_num = (TextView) findViewById(R.id.service_num);
        service_status = (TextView) findViewById(R.id.service_status);
        service_order_lv = (ListView) findViewById(R.id.service_order_lv);
        return_lv = (ListView) findViewById(R.id.return_lv);
        data_error = (TextView) findViewById(R.id.data_error);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        mEmptyLayout.setIsList(true);
    }

    /**
     * No listeners beyond the title bar's back button.
     */
    @Override
    public void initEvents() {

    }

    @Override
    public void objectLogic() {
        // Adapters must be attached before the details request so setServiceOrderInfo can add
        // items to them.
        setServiceData();

        getServiceOrderDetails();
    }

    @Override
    public void onClickEvent(View v) {

    }

    /**
     * A loading view is shown before the request. A successful code hides it and fills the views;
     * any other code shows the server's message as a network error, and a failed call shows the
     * error without a message.
     */
    private void getServiceOrderDetails() {
        IDBApi.serviceOrderDetail(serviceId, new IDBServiceDetailsCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING, -1);
            }

            @Override
            public void onRequstResponse(IDBServiceOrderDetails response, int code, String message) {
                super.onRequstResponse(response, code, message);
                // Only code 100 fills the views; any other code shows the error state.
                if (code == IDBStatus.REQUEST_OK) {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                    setServiceOrderInfo(response);
                } else {
                    mEmptyLayout.setErrorMessage(message);
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, -1);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, -1);
            }
        });
    }

    /**
     * Binds goods to the order list and status records to the return list; both start empty until
     * a response arrives.
     */
    private void setServiceData() {
        idbServiceGoodsAdapter = new IDBServiceGoodsAdapter(mActThis);
        service_order_lv.setAdapter(idbServiceGoodsAdapter);

        idbServiceStatusAdapter = new IDBServiceStatusAdapter(mActThis);
        return_lv.setAdapter(idbServiceStatusAdapter);
    }

    /**
     * The service number is formatted into the service_num string resource, and the status code is
     * turned into text by IDBStatus. A null reply message hides its text view. Goods are always
     * added, and a null record list shows the data_error view instead of filling the status list.
     */
    private void setServiceOrderInfo(IDBServiceOrderDetails response) {
        service_num.setText(String.format(getResources().getString(R.string.service_num), response.getService_num()));
        service_status.setText(IDBStatus.getServiceOrderStatus(response.getStatus()));

        if (response.getReply_message() == null) {
            tv_msg.setVisibility(View.GONE);
        } else {
            tv_msg.setVisibility(View.VISIBLE);
            tv_msg.setText(response.getReply_message().toString());
        }

        idbServiceGoodsAdapter.addItem(response.getGoods());

        if (response.getRecord() == null) {
            data_error.setVisibility(View.VISIBLE);
        } else {
            idbServiceStatusAdapter.addItem(response.getRecord());
        }
    }
}
