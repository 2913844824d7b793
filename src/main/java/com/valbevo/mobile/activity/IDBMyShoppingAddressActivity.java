/*
 * Shows the signed-in user's shipping addresses in a list backed by the IDBAddress adapter, and
 * reloads them through getShippingAddress after an add or a delete. The EmptyLayout follows each
 * request: it shows loading in onBefore, hides once rows arrive, shows the address no-data view on
 * any other code, and offers tap-to-retry on failure. When the launching intent sets the boolean
 * extra "settle", tapping a row returns that address as the result. Adding goes through request
 * code 600, and deleting goes through initDialog and then DelAddress. Leaving through the title
 * back button or the system back key posts "REFRESH_SETT" on the default EventBus.
 */
package com.valbevo.mobile.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.adapter.IDBAddress;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.bean.IDBShippingAddressList;
import com.valbevo.mobile.cache.CacheConfig;
import com.valbevo.mobile.callback.IDBDelAddressCallBack;
import com.valbevo.mobile.callback.IDBShippingAdressListCallBack;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.utils.ParseProvinceDatas;
import com.valbevo.mobile.view.EmptyLayout;
import com.valbevo.mobile.view.MyTitleBar;
import com.valbevo.mobile.view.dialog.ShippingAddressDelDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的收货地址
 */
public class IDBMyShoppingAddressActivity extends IDBBaseActivity {

    private MyTitleBar myTitleBar;
    private ListView listView;
    /**
     * Holds the most recent successful response; the selection click handler indexes into it by
     * row position, so it has to match the rows the adapter shows.
     */
    private List<IDBShippingAddressList> shippingAddressLists;
    private IDBAddress shoppingAddressAdapter;
    /**
     * Read once from the "settle" intent extra, false when the extra is absent; when it is true,
     * objectLogic installs the row click listener that returns the tapped address.
     */
    private boolean settle;
    private Map<Integer, Boolean> isSeleted = new HashMap<Integer, Boolean>();

    @Override
    public void setContentLayout() {
        if (getIntent() != null) {
            settle = getIntent().getBooleanExtra("settle", false);
        }
        setContentView(R.layout.activity_shoppingaddress);
    }

    @Override
    public void setTitleView() {
        myTitleBar = (MyTitleBar) findViewById(R.id.titlebar_shoppingaddress);
        myTitleBar.setTitle(getResources().getString(R.string.address));
        myTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted before finishing; onBackPressed posts the same string, so
                // both ways out send it.
                EventBus.getDefault().post("REFRESH_SETT");
                finish();
            }
        });
        myTitleBar.setRightTv(getResources().getString(R.string.add_address));
        myTitleBar.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActThis, IDBAddShoppingAddressActivity.class);
                // onActivityResult matches request code 600 and reloads the list whatever the
                // result code is, so a cancelled add also triggers a reload.
                startActivityForResult(intent, 600);
            }
        });
    }

    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.listview_shoppingaddress);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        mEmptyLayout.setIsList(true);
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void objectLogic() {
        // The adapter also receives this activity, and shippingAddressLists is not yet assigned at
        // this point; rows arrive only through getShippingAddress.
        shoppingAddressAdapter = new IDBAddress(mActThis, this, shippingAddressLists);
        listView.setAdapter(shoppingAddressAdapter);
        getShippingAddress();
        //解析省市区
        new Thread() {
            @Override
            public void run() {
                // Province data is parsed on a background thread so the UI thread is not held up;
                // datas stays null until this assignment has run.
                datas = new ParseProvinceDatas(mActThis);
            }
        }.start();
        if (settle) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position indexes shippingAddressLists, the list from the latest
                        // successful load, and the address travels back serialized under the key
                        // "address".
                        IDBShippingAddressList address = shippingAddressLists.get(position);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("address", address);
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

            });
        }

    }

    @Override
    public void onClickEvent(View v) {

    }


    private ParseProvinceDatas datas;
    /**
     * 获取收货地址列表
     */
    public void getShippingAddress() {
        // Requests addresses for the cached user ID, using the start and limit paging fields,
        // which this class never assigns.
        IDBApi.getShippingAddressList(CacheConfig.getInst().getUserID(), start, limit, new IDBShippingAdressListCallBack() {


            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, -1);
                mEmptyLayout.setErrorMessage("网络加载失败\n点击屏幕，重新加载");
                // Tapping the error layout sends the same request again, so a failed load can be
                // retried without leaving the screen.
                mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getShippingAddress();
                    }
                });
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING, -1);
            }

            @Override
            public void onRequstResponse(List<IDBShippingAddressList> response, int code, String message) {

                if (code == IDBStatus.REQUEST_OK) {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                    // Old rows are dropped before the response is copied in, so a reload replaces
                    // the list instead of appending to it; a null or empty response leaves the
                    // list empty with the empty layout hidden.
                    shoppingAddressAdapter.removeAll();
                    shippingAddressLists = response;
                    if (response != null && response.size() > 0) {
                        for (IDBShippingAddressList address : shippingAddressLists) {
                            shoppingAddressAdapter.addNoNotifyUI(address);
                            shoppingAddressAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NO_DATA, EmptyLayout.ADDRESS);
                }
            }
        });
    }


    /**
     * 删除某条地址
     */
    public void DelAddress(int addressId) {
        IDBApi.deleteShippingAddress(addressId, new IDBDelAddressCallBack() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onRequstResponse(Object response, int code, String message) {
                Log.e("code->", "" + code);
                Log.e("message->", message);
                if (code == IDBStatus.REQUEST_OK) {
                    // IDBAddress.position is a static field on the adapter class, and it picks the
                    // row removed here; the reload that follows then rebuilds the list from the
                    // server.
                    shoppingAddressAdapter.remove(listView.getAdapter().getItem(IDBAddress.position));
                    getShippingAddress();
                }
            }
        });
    }

    /**
     * 弹出删除的dialog
     */
    public void initDialog(final int addressId ) {
        ShippingAddressDelDialog.Builder builder = new ShippingAddressDelDialog.Builder(mActThis,
                "确认删除", "", "取消", "确定");
        builder.createDialog();
        builder.setOnClickListener_cancle(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setOnClickListener_ok(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DelAddress(addressId);
                dialog.dismiss();
            }
        });
        // createDialog is called again after both listeners have been set, and only the dialog
        // from this second call is shown.
        builder.createDialog().show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 600) {
            // Rows are cleared before the reload; only the request code is checked, so resultCode
            // and data play no part.
            shoppingAddressAdapter.removeAll();

            getShippingAddress();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post("REFRESH_SETT");
    }
}
