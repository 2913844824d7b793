/*
 * Lists vouchers of state "1" for the user id held by CacheConfig in a ListView, fetched once when
 * the view is created through onCreateView, initView and init. getVoucherList drives the
 * EmptyLayout: loading in onBefore, hidden on success, a coupon-specific no-data view for code
 * 902, and a network error with tap-to-retry on failure. Any other code changes nothing and leaves
 * the loading view showing.
 */
package com.valbevo.mobile.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.adapter.IDBCouponListAdapter;
import com.valbevo.mobile.bean.IDBVoucherList;
import com.valbevo.mobile.cache.CacheConfig;
import com.valbevo.mobile.callback.IDBVoucherListCallBack;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.view.EmptyLayout;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class IDBCouponCanUseFragment extends Fragment {
    private LinearLayout layout_no_coupon;
    private ListView listView_canuse;
    private IDBCouponListAdapter couponListAdapter;
    private List<IDBVoucherList> vouchers;
    private EmptyLayout emptyLayout;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // Inflates against container without attaching, then initView finds the views and init
       // starts the first request, all before the view is returned.
       View v = inflater.inflate(R.layout.fragment_coupon_canuse,container,false);
        initView(v);
        return v;
    }

    public void initView(View v){
        listView_canuse = (ListView)v.findViewById(R.id.list_canuse);
        layout_no_coupon = (LinearLayout)v.findViewById(R.id.lay_no_coupon);
        emptyLayout = (EmptyLayout) v.findViewById(R.id.emptyLayout);
        init();
    }


    public void init(){
        // The adapter starts empty and is attached before the request, so results are appended as
        // they arrive; a retry after an error appends to this same adapter.
        couponListAdapter = new IDBCouponListAdapter(getActivity());
        listView_canuse.setAdapter(couponListAdapter);
        getVoucherList("1");
    }

    public void getVoucherList(String state){
        IDBApi.getVoucherList(CacheConfig.getInst().getUserID(),state,
                1,20,"","","",new IDBVoucherListCallBack(){
                    @Override
                    public void onRequstResponse(List<IDBVoucherList> response, int code, String message) {
                        super.onRequstResponse(response, code, message);
                        Log.e("code->", ""+code);
                        Log.e("message->", ""+message);
                        // On success each voucher is added and the list refreshed; a null response
                        // still hides the empty layout but adds nothing, so the list stays blank.
                        if(code==IDBStatus.REQUEST_OK){
                            emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT,-1);
                            vouchers = response;
                            Log.e("数据集合的size->",""+(vouchers!=null?vouchers.size():0));
                            if (vouchers!=null){
                                for (IDBVoucherList v:vouchers) {
                                    couponListAdapter.addNoNotifyUI(v);
                                    couponListAdapter.notifyDataSetChanged();
                                }
                            }
                        }else if(code==902){//没有优惠券
                            emptyLayout.setErrorType(EmptyLayout.NO_DATA,EmptyLayout.COUPON);
                        }
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING,-1);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR,-1);
                        emptyLayout.setErrorMessage("网络加载失败\n点击屏幕，重新加载");
                        // The retry repeats the request with the same state "1" and the same
                        // arguments.
                        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getVoucherList("1");
                            }
                        });
                    }
                });
    }
}
