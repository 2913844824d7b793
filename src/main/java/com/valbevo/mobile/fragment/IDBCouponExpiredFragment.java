/*
 * Lists the current user's vouchers for the state value "3", requested once each time the view is
 * created. onCreateView inflates the layout, and initView binds the list and the EmptyLayout
 * overlay and gives the list a new IDBCouponListAdapter. getVoucherList then sends the request.
 * Its anonymous IDBVoucherListCallBack drives the overlay: it shows loading before the request,
 * hides the overlay on success, shows a coupon no-data view for code 902, and on failure shows an
 * error view that repeats the request when tapped.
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

/**
 * 我的优惠券--过期未使用
 */

public class IDBCouponExpiredFragment extends Fragment {
    private ListView listView_canuse;
    private LinearLayout layout_no_coupon;
    private IDBCouponListAdapter couponListAdapter;
    /**
     * Holds the list from the latest successful response and is replaced on each one.
     */
    private  List<IDBVoucherList> vouchers;
     private EmptyLayout emptyLayout;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_coupon_expired,container,false);
        initView(view);
        // This call must follow initView, because every callback writes to emptyLayout or
        // couponListAdapter, and both are assigned there.
        getVoucherList("3");
        return view;
    }


    public void initView(View view){
        listView_canuse=(ListView)view.findViewById(R.id.list_canuse);
        emptyLayout=(EmptyLayout)view.findViewById(R.id.emptyLayout);
        init();
    }

    public void init(){
        couponListAdapter=new IDBCouponListAdapter(getActivity());
        listView_canuse.setAdapter(couponListAdapter);
    }

    public void getVoucherList(String state){
        IDBApi.getVoucherList(CacheConfig.getInst().getUserID(), state, 1, 20, "", "", "", new IDBVoucherListCallBack() {


        @Override
        public void onRequstResponse(List<IDBVoucherList> response, int code, String message) {
            super.onRequstResponse(response, code, message);
            Log.e("code->",""+code);
            Log.e("message->",""+message);
            // Only REQUEST_OK fills the list. Any code other than REQUEST_OK or 902 leaves the
            // overlay as onBefore set it.
            if(code==IDBStatus.REQUEST_OK){
                emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT,-1);
                vouchers=response;
                Log.e("数据集合size->",""+(vouchers!=null?vouchers.size():0));
                // A null response skips the loop, so the list keeps its current rows behind the
                // hidden overlay.
                if(vouchers!=null){
                    for(IDBVoucherList v:vouchers){
                        couponListAdapter.addNoNotifyUI(v);
                        couponListAdapter.notifyDataSetChanged();
                    }
                }
            }else if(code==902){
                emptyLayout.setErrorType(EmptyLayout.NO_DATA,EmptyLayout.COUPON);

            }
        }

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            // Runs before the request is sent, so the loading view covers the list until a
            // response or error arrives.
            emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING,-1);
        }

        @Override
        public void onError(Call call, Exception e) {
            super.onError(call, e);
            emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR,-1);
            emptyLayout.setErrorMessage("网络加载失败\n点击屏幕，重新加载");
            // Each failure installs a new listener. A tap re-enters getVoucherList with the same
            // state, which starts the loading, response and error cycle again.
            emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getVoucherList("3");
                }
            });
        }
    });

    }

}
