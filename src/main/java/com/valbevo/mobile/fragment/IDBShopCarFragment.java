/*
 * Shows the current user's cart in an expandable list, lets the user select items and then either
 * delete them in edit mode or go on to settlement. The adapter reports each selection change
 * through a listener, which updates the total price, the button states and selectdGoods;
 * getCart_ids later reads selectdGoods for cart ids and send codes. Every list update goes through
 * getShopCarGoodsList, which runs on setup, pull-to-refresh, error retry, a successful delete, a
 * login activity result, the "updateshopcar" broadcast and several EventBus string events. The
 * isEdit flag switches the bottom bar between the settlement and delete views and is passed into
 * the adapter.
 */
package com.valbevo.mobile.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.activity.IDBDiscriptionActivity;
import com.valbevo.mobile.activity.IDBMyCollectionActivity;
import com.valbevo.mobile.activity.IDBSettlementActivity;
import com.valbevo.mobile.adapter.IDBShopcarExpandableListAdapter;
import com.valbevo.mobile.base.IDBBaseFragment;
import com.valbevo.mobile.bean.IDBShopCarGoods;
import com.valbevo.mobile.bean.IDBUser;
import com.valbevo.mobile.cache.CacheConfig;
import com.valbevo.mobile.callback.IDBDelShopcarCallback;
import com.valbevo.mobile.callback.IDBGetUserInfoCallBack;
import com.valbevo.mobile.callback.IDBShopCarGoodsListCallBack;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.utils.CommonTools;
import com.valbevo.mobile.utils.StringUtil;
import com.valbevo.mobile.view.EmptyLayout;
import com.valbevo.mobile.view.MyTitleBar;
import com.valbevo.mobile.view.dialog.ShopcarRemindDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IDBShopCarFragment extends IDBBaseFragment {
    private ExpandableListView expandableListView;
    private IDBShopcarExpandableListAdapter adapter;
    private ImageView btn_check_all;
    private ImageView btn_edit_check_all;
    private TextView shopcar_totla_price, shopcar_settlement, shopcar_del;
    private LinearLayout btn_shopcar_add_menber;
    private LinearLayout sett_view, del_view;
    /**
     * True while the cart is in edit mode; only editShopCar flips it, and the title text and the
     * settlement label depend on it.
     */
    private boolean isEdit;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Replaced by the list the adapter passes to onSelectItem, so it reflects the adapter's last
     * report, not a copy made here.
     */
    private List<IDBShopCarGoods> selectdGoods = new ArrayList<>();
    /**
     * Starts true so the first load hides the empty layout instead of showing the loading state;
     * onBefore clears it after one use.
     */
    private boolean isRefresh = true;
    /**
     * Selected count from the last onDataChange, kept so editShopCar can rebuild the settlement
     * label when edit mode ends; it stays null until the adapter reports once.
     */
    private String goodsNum;
    private IDBUser idbUser;
    private UpdateShopCarReceiver updateShopCarReceiver;
    /**
     * Send codes of the selected children, in the same order as the cart ids built with them in
     * getCart_ids.
     */
    private List<String> selectSendCode;
    private boolean noG, hasG, onlyG;//是否同时选择有g跟无g

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the container are not applied to the
        // root view.
        View v = inflater.inflate(R.layout.fragment_car, null);
        return v;
    }

    @Override
    public void initView(View v) {
        expandableListView = (ExpandableListView) v.findViewById(R.id.expandableListView);
        btn_check_all = (ImageView) v.findViewById(R.id.btn_check_all);
        mEmptyLayout = (EmptyLayout) v.findViewById(R.id.emptyLayout);
        shopcar_totla_price = (TextView) v.findViewById(R.id.shopcar_totla_price);
        shopcar_settlement = (TextView) v.findViewById(R.id.shopcar_settlement);
        shopcar_del = (TextView) v.findViewById(R.id.shopcar_del);
        btn_edit_check_all = (ImageView) v.findViewById(R.id.btn_edit_check_all);
        sett_view = (LinearLayout) v.findViewById(R.id.sett_view);
        del_view = (LinearLayout) v.findViewById(R.id.edit_view);
        btn_shopcar_add_menber = (LinearLayout) v.findViewById(R.id.btn_shopcar_add_menber);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_widget);

        // The add-member button starts hidden in the layout and is shown only when the cached
        // user's status is not "10"; onEvent and getUserInfo later toggle it both ways.
        idbUser = (IDBUser) CacheConfig.getInst().getIDBUser();
        if (!idbUser.getStatus().equals("10")) {
            btn_shopcar_add_menber.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initTitle(View v) {
        myTitleBar = (MyTitleBar) v.findViewById(R.id.title_bar);
        myTitleBar.setTitle(getActivity().getResources().getString(R.string.shop_car));
        myTitleBar.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editShopCar();
            }
        });
    }

    @Override
    public void objectLogic() {
        // The adapter must exist and be set before getShopCarGoodsList, because the response
        // handler calls updateListView on it.
        adapter = new IDBShopcarExpandableListAdapter(mActThis);
        expandableListView.setAdapter(adapter);
        getShopCarGoodsList();
        adapter.setOnShoppingCartChangeListener(new IDBShopcarExpandableListAdapter.OnShoppingCartChangeListener() {

            @Override
            public void onDataChange(String selectCount, String selectMoney, String selectMenberMoney) {
                goodsNum = selectCount;
                // Reads the cached user again on each change instead of the field, so a status
                // updated in the cache is picked up here.
                IDBUser idbUser = (IDBUser) CacheConfig.getInst().getIDBUser();
                // Users with status "10" see the member total; everyone else sees the normal
                // total.
                if (idbUser.getStatus().equals("10")) {
                    shopcar_totla_price.setText("¥" + selectMenberMoney);

                } else {
                    shopcar_totla_price.setText("¥" + selectMoney);

                }

                //判断是否有选中数量
                int goodsNum = Integer.valueOf(selectCount);
                // With zero items selected both settle and delete are greyed out and disabled, so
                // neither action can start on an empty selection.
                if (goodsNum != 0) {
                    shopcar_settlement.setBackgroundColor(getResources().getColor(R.color.home_recommend_goods_tv_sales_price));
                    shopcar_settlement.setEnabled(true);
                    shopcar_del.setBackgroundColor(getResources().getColor(R.color.home_recommend_goods_tv_sales_price));
                    shopcar_del.setEnabled(true);
                } else {
                    shopcar_settlement.setBackgroundColor(getResources().getColor(R.color.shopcar_del));
                    shopcar_settlement.setEnabled(false);
                    shopcar_del.setBackgroundColor(getResources().getColor(R.color.shopcar_del));
                    shopcar_del.setEnabled(false);
                }

                // In edit mode the settlement button is hidden, so its label is only refreshed
                // outside edit mode; editShopCar rebuilds it from goodsNum when edit mode ends.
                if (!isEdit) {
                    String countGoods = String.format(getResources().getString(R.string.count_goods), selectCount);
                    shopcar_settlement.setText(countGoods);
                }

            }

            @Override
            public void onSelectItem(boolean isSelectedAll, List<IDBShopCarGoods> shopCarGoodses) {
                // Both check-all images are kept in sync because only one of them is visible at a
                // time, depending on edit mode.
                adapter.checkItem(isSelectedAll, btn_check_all);
                adapter.checkItem(isSelectedAll, btn_edit_check_all);
                selectdGoods = shopCarGoodses;
            }
        });

        // 全选和反选
        View.OnClickListener listener = adapter.getAdapterListener();
        // The same adapter listener drives both check-all buttons, so select-all behaves the same
        // in normal and edit mode.
        if (listener != null) {
            btn_check_all.setOnClickListener(adapter.getAdapterListener());
            btn_edit_check_all.setOnClickListener(adapter.getAdapterListener());
        }
    }

    @Override
    public void initEvents() {
        btn_shopcar_add_menber.setOnClickListener(this);
        // Removes the default expand arrow; with the click handler below returning true, groups
        // cannot be collapsed by tapping.
        expandableListView.setGroupIndicator(null);
        shopcar_settlement.setOnClickListener(this);
        shopcar_del.setOnClickListener(this);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });

        swipeRefreshLayout.setColorSchemeResources(R.color.home_recommend_goods_tv_sales_price);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Setting isRefresh makes onBefore hide the empty layout, leaving only the swipe
                // spinner visible, which onAfter stops.
                isRefresh = true;
                getShopCarGoodsList();
                // Both check-all images are reset because updateListView clears the selection once
                // the new list arrives.
                btn_check_all.setImageResource(R.mipmap.gouxuan_nor_gwc);
                btn_edit_check_all.setImageResource(R.mipmap.gouxuan_nor_gwc);
            }
        });

    }

    @Override
    public void OnClickEvents(View v) {
        if (v == shopcar_settlement) {
            intentActSettlement();

        } else if (v == shopcar_del) {
            delShopcarGoods();

        } else if (v == btn_shopcar_add_menber) {
            Intent intent = new Intent(mActThis, IDBDiscriptionActivity.class);
            intent.putExtra("status", idbUser.getStatus());
            startActivity(intent);

        }


    }

    /**
     * 更新购物车数据
     *
     * @param idbShopCarGoodses
     */
    private void updateListView(List<IDBShopCarGoods> idbShopCarGoodses) {
        // notifyDataSetChanged runs before expandAllGroup so the list knows the new group count
        // before groups are expanded; setSettleInfo then recomputes totals, and select-all is
        // cleared for the fresh data.
        adapter.setList(idbShopCarGoodses);
        adapter.notifyDataSetChanged();
        expandAllGroup(idbShopCarGoodses);
        adapter.setSettleInfo();
        adapter.notifyDataSetChanged();
        adapter.checkItem(false, btn_check_all);
        adapter.checkItem(false, btn_edit_check_all);
        adapter.setIsSelectAll(false);
    }

    /**
     * ExpandableListView控件全部展开
     */
    private void expandAllGroup(List<IDBShopCarGoods> idbShopCarGoodses) {
        // Expands one group per list element, so this assumes the adapter builds one group per
        // IDBShopCarGoods.
        for (int i = 0; i < idbShopCarGoodses.size(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    /**
     * 获取购物车商品列表
     */
    private void getShopCarGoodsList() {
        IDBApi.getShopCarList(CacheConfig.getInst().getUserID(), new IDBShopCarGoodsListCallBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Only the first load after isRefresh is set skips the loading state; every later
                // call, such as a retry or event reload, shows NETWORK_LOADING.
                if (isRefresh) {
                    isRefresh = false;
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING, -1);
                }
            }

            @Override
            public void onRequstResponse(List<IDBShopCarGoods> response, int code, String message) {
                super.onRequstResponse(response, code, message);
                if (code == IDBStatus.REQUEST_OK) {
                    updateListView(response);
                    // The title text follows the current isEdit so a reload during edit mode does
                    // not reset the label.
                    myTitleBar.setRightTv(isEdit ? "完成" : getResources().getString(R.string.edit));
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                    setEditView(true);
                } else if (code == 902) {
                    setEditView(false);
                    mEmptyLayout.setErrorType(EmptyLayout.NO_DATA, EmptyLayout.SHOP_CAT);
                    mEmptyLayout.setOnShopCarButtonClickListener(new EmptyLayout.OnShopCarButtonClickListener() {
                        @Override
                        public void onShopCarButtonClick(int index) {
                            if (index == 1) {
                                EventBus.getDefault().post("GOSHOPPING");
                            } else if (index == 2) {
                                startActivity(new Intent(mActThis, IDBMyCollectionActivity.class));
                            }
                        }
                    });
                }

            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Runs after success or failure, so the swipe spinner always stops.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // On a network error the empty layout becomes a tap target that calls
                // getShopCarGoodsList again.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, -1);
                mEmptyLayout.setErrorMessage("网络加载失败\n点击屏幕，重新加载");
                mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getShopCarGoodsList();

                    }
                });
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_CODE_LOGIN means the cart may have changed in the started activity, so it is
        // reloaded.
        if (requestCode == IDBStatus.REQUEST_CODE_LOGIN) {
            getShopCarGoodsList();

        }
    }

    /**
     * 控制标题栏编辑按钮显示
     */
    private void setEditView(boolean isEdit) {
        // The parameter shadows the isEdit field; this method only shows or hides the title's
        // right text and never changes edit mode.
        if (isEdit) {
                myTitleBar.getTvRightView().setVisibility(View.VISIBLE);
        } else {
            myTitleBar.getTvRightView().setVisibility(View.GONE);
        }


    }

    /**
     * 编辑购物车内容
     */
    private void editShopCar() {
        // Toggles edit mode and swaps the bottom bar: delete view while editing, settlement view
        // otherwise, with the adapter told so its rows can redraw.
        isEdit = !isEdit;
        if (isEdit) {
            myTitleBar.setRightTv("完成");
            del_view.setVisibility(View.VISIBLE);
            sett_view.setVisibility(View.GONE);


        } else {
            myTitleBar.setRightTv("编辑");
            sett_view.setVisibility(View.VISIBLE);
            del_view.setVisibility(View.GONE);
            // When goodsNum is still null, String.format writes the text "null" into the label.
            String countGoods = String.format(getResources().getString(R.string.count_goods), goodsNum);
            shopcar_settlement.setText(countGoods);
        }
        adapter.setEdit(isEdit);
        adapter.notifyDataSetChanged();


    }

    /**
     * 结算
     */
    private void intentActSettlement() {
        // Called first only for its side effects, resetting hasG and noG and rebuilding
        // selectSendCode; the returned ids are discarded and recomputed below.
        getCart_ids();
        // An empty selection just disables the settlement button and starts nothing.
        if (selectdGoods.size() <= 0) {
            shopcar_settlement.setBackgroundColor(getResources().getColor(R.color.shopcar_del));
            shopcar_settlement.setEnabled(false);

        } else {
            // A send code of "G" sets hasG and an empty code sets noG; any other code sets neither
            // flag.
            for (String g : selectSendCode) {
                Log.e("g",g);
                if (g.equals("G")){
                    hasG=true;
                }else if (g.equals("")){
                    noG=true;
                }
            }
            // A mix of both kinds shows the reminder dialog and stops; settlement is not opened.
            if (hasG&&noG){
                showShopcarRemindDialog();
            } else {
                // Example: codes ["G","G"] give hasG only, so onlyG is true; codes ["","X"] give
                // noG only, so onlyG is false. The mixed case never reaches here, so onlyG is
                // always set before it is sent.
                if (hasG && !noG) {
                    onlyG = true;
                } else if (!hasG) {
                    onlyG = false;
                }
                Intent intent = new Intent(mActThis, IDBSettlementActivity.class);
                Bundle bundle = new Bundle();
                // getCart_ids runs a second time to build the id string; it resets the flags
                // again, but onlyG is already fixed.
                bundle.putString("cart_ids", getCart_ids());
                bundle.putInt("isCart", 1);
                bundle.putBoolean("hasG", onlyG);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * Walks every child of every IDBShopCarGoods in selectdGoods and keeps only children marked
     * selected, adding each one's cart id and send code in matching order. It resets hasG and noG
     * and replaces selectSendCode on every call, so callers must read the flags only after their
     * own loop has run. The ids are handed to StringUtil with a comma separator.
     */
    private String getCart_ids() {
        hasG = false;
        noG = false;
        selectSendCode = new ArrayList<>();
        List<String> cartId = new ArrayList<>();
        for (int i = 0; i < selectdGoods.size(); i++) {
            for (int j = 0; j < selectdGoods.get(i).getValue().size(); j++) {
                if (selectdGoods.get(i).getValue().get(j).isChildSelected()) {

                    cartId.add(selectdGoods.get(i).getValue().get(j)
                            .getCart_id());

                    selectSendCode.add(selectdGoods.get(i).getValue().get(j)
                            .getSend_code());

                }
            }
        }

        return StringUtil.getStringByStringList(cartId, ",");
    }

    private void getShopcarGoodsSize() {
        for (int i = 0; i < selectdGoods.size(); i++) {

        }

    }

    /**
     * 删除商城物品
     */
    private void delShopcarGoods() {
        // Sends the selected cart ids for deletion; on success it posts "FORM_CAR", clears both
        // check-all images and reloads the list, while other codes and errors leave the screen
        // unchanged.
        IDBApi.delShopcar(CacheConfig.getInst().getUserID(), getCart_ids(), new IDBDelShopcarCallback() {

            @Override
            public void onRequstResponse(String response, int code, String message) {
                if (code == IDBStatus.REQUEST_OK) {
                    EventBus.getDefault().post("FORM_CAR");
                    btn_check_all.setImageResource(R.mipmap.gouxuan_nor_gwc);
                    btn_edit_check_all.setImageResource(R.mipmap.gouxuan_nor_gwc);
                    getShopCarGoodsList();

                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

            }

            @Override
            public void onAfter() {
                super.onAfter();

            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String getFragmentName() {
        return "IDBShopCarFragment";
    }


    /**
     * Reloads the cart whenever the "updateshopcar" broadcast arrives while the fragment is
     * attached.
     */
    class UpdateShopCarReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("updateshopcar")) {
                getShopCarGoodsList();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The receiver is registered on the attaching activity and removed in onDetach through
        // mActThis.
        updateShopCarReceiver = new UpdateShopCarReceiver();
        activity.registerReceiver(updateShopCarReceiver, new IntentFilter("updateshopcar"));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActThis.unregisterReceiver(updateShopCarReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // EventBus registration here is paired with unregister in onDestroy, so events reach
        // onEvent for the whole span between them.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Each reload event hides the empty layout and refetches the cart; "UPDATEVIPSTATE" instead
     * reloads the user from the server. Unknown strings are ignored.
     */
    @Subscribe
    public void onEvent(String s) {
        if (s.equals("REFRESH_SHOPCAR")) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, 0);
            getShopCarGoodsList();
        } else if (s.equals("LOGINSUCCESS")) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, 0);
            getShopCarGoodsList();

            // After login the cached user may differ, so the add-member button is shown or hidden
            // from the new status.
            idbUser = (IDBUser) CacheConfig.getInst().getIDBUser();
            if (!idbUser.getStatus().equals("10")) {
                btn_shopcar_add_menber.setVisibility(View.VISIBLE);
            } else {
                btn_shopcar_add_menber.setVisibility(View.GONE);
            }
        } else if (s.equals("REPURCHASE")) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, 0);
            getShopCarGoodsList();

        } else if (s.equals("UPDATEVIPSTATE")) {
            getUserInfo();

        }


    }


    /**
     * Fetches the user from the server and toggles the add-member button by its status; failures
     * only show a toast and leave the button and idbUser unchanged.
     */
    private void getUserInfo() {
        IDBApi.getUserInfo(CacheConfig.getInst().getUserID(), new IDBGetUserInfoCallBack() {

            @Override
            public void onError(Call call, Exception e) {
                CommonTools.ToastMessage(mActThis, getString(R.string.no_network));
            }

            @Override
            public void onRequstResponse(Object response, int code, String message) {
                if (IDBStatus.REQUEST_OK == code) {
                    idbUser = (IDBUser) response;
                    if (!idbUser.getStatus().equals("10")) {
                        btn_shopcar_add_menber.setVisibility(View.VISIBLE);
                    } else {
                        btn_shopcar_add_menber.setVisibility(View.GONE);

                    }
                } else {
                    CommonTools.ToastMessage(mActThis, message);
                }

            }
        });
    }

    //显示购物车选择有存货商品和无存货商品提示
    private void showShopcarRemindDialog() {
        // The dialog's OK button only dismisses it, so the user must change the selection and
        // press settle again.
        ShopcarRemindDialog.Builder builder = new ShopcarRemindDialog.Builder(mActThis);
        builder.setOnClickListener_ok(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               dialog.dismiss();
            }
        });
        builder.createDialog().show();
    }

}
