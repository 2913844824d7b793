/*
 * Shows a shopping cart as a two-level list: an outer adapter binds one row per group returned by
 * IDBApi.getShopCarList, and each row gets a nested adapter for that group's goods. Both adapters
 * read and write the two fragment-level maps, so a group's checked state and its goods' checked
 * states are kept in step through the change listeners on each row's checkbox. The title bar's
 * right button flips isEdit, and every goods row reads that flag on each bind to choose between
 * its info pane and its edit pane. objectLogic must run after the views exist, because it attaches
 * the adapter before starting the load.
 */
package com.valbevo.mobile.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valbevo.mobile.R;
import com.valbevo.mobile.base.IDBBaseFragment;
import com.valbevo.mobile.bean.IDBShopCarGoods;
import com.valbevo.mobile.bean.IDBShopCarGoods.ValueEntity;
import com.valbevo.mobile.callback.IDBShopCarGoodsListCallBack;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.utils.StringUtil;
import com.valbevo.mobile.view.EmptyLayout;
import com.valbevo.mobile.view.MyTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class IDBShopCarFragment2 extends IDBBaseFragment {

    private ListView listView;
    private IDBShopCarAdapter idbShopCarAdapter;
    /** 保存购物车中的商家的勾选状态 */
    private HashMap<IDBShopCarGoods, Boolean> inCartMap = new HashMap<>();
    /** 保存购物车中的商品的勾选状态 */
    private HashMap<ValueEntity, Boolean> booleanHashMap = new HashMap<>();
    /**
     * The group list from the last successful response; after the load, the outer adapter holds
     * the same list reference.
     */
    private List<IDBShopCarGoods> idbShopCarGoodses = new ArrayList<>();
    /**
     * Read by the nested adapter on every bind, so it only takes effect on rows after a
     * notifyDataSetChanged.
     */
    private boolean isEdit;
    private double price;
    private int num;
    /**
     * The select-all checkbox, which the row listeners check or uncheck to follow inCartMap.
     */
    private CheckBox btn_check_all;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_car, null);

        return v;
    }

    @Override
    public void initView(View v) {
        mEmptyLayout = (EmptyLayout) v.findViewById(R.id.emptyLayout);
        btn_check_all = (CheckBox) v.findViewById(R.id.btn_check_all);
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void OnClickEvents(View v) {

    }

    @Override
    public void initTitle(View v) {
        myTitleBar = (MyTitleBar) v.findViewById(R.id.title_bar);
        myTitleBar.setTitle(getActivity().getResources().getString(R.string.shop_car));
        myTitleBar.setRightTv(getResources().getString(R.string.edit));
        myTitleBar.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editShopCar();
            }
        });
    }

    @Override
    public void objectLogic() {
        // The adapter is set before the request starts, so the callback can hand it data; until
        // then getCount returns 0 from the adapter's own empty list.
        idbShopCarAdapter = new IDBShopCarAdapter(mActThis);
        listView.setAdapter(idbShopCarAdapter);
        getShopCarGoodsList();
    }

    private void getShopCarGoodsList() {
        String token = "13";
        // On REQUEST_OK the response replaces the group list and is pushed into the adapter. Any
        // other code turns the empty layout into a tap-to-reload view whose click calls this
        // method again.
        IDBApi.getShopCarList(token, new IDBShopCarGoodsListCallBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onRequstResponse(List<IDBShopCarGoods> response, int code, String message) {
                super.onRequstResponse(response, code, message);
                if (code == IDBStatus.REQUEST_OK) {
                    idbShopCarGoodses = response;
                    // addItem keeps the list reference without copying it, so the fragment field
                    // and the adapter share one list.
                    idbShopCarAdapter.addItem(idbShopCarGoodses);
                    idbShopCarAdapter.notifyDataSetChanged();
                } else {
                    mEmptyLayout.setErrorMessage("点击屏幕，重新加载");
                    mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getShopCarGoodsList();
                        }
                    });
                }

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

    /**
     * Flips edit mode and switches the right button's label between done and edit.
     */
    private void editShopCar() {
        isEdit = !isEdit;
        if (isEdit) {
            myTitleBar.setRightTv("完成");
        } else {
            myTitleBar.setRightTv("编辑");
        }
        // Forces every visible group row to rebind, which builds new goods adapters that read the
        // new isEdit value.
        idbShopCarAdapter.notifyDataSetChanged();
    }

    /**
     * 一级listview
     */
    private class IDBShopCarAdapter extends BaseAdapter {

        /**
         * getContext() is read when the adapter is constructed, so the adapter can only be created
         * once the fragment is attached.
         */
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        /**
         * Shadows the fragment field of the same name; inside the adapter, getCount, getView and
         * the listeners all use this list.
         */
        List<IDBShopCarGoods> idbShopCarGoodses = new ArrayList<>();
        private Context context;
        public IDBShopCarGoodsAdapter idbShopCarGoodsAdapter;

        public IDBShopCarAdapter(Context context) {
            this.context = context;
        }

        private void addItem(List<IDBShopCarGoods> idbShopCarGoodses) {
            this.idbShopCarGoodses = idbShopCarGoodses;
        }


        @Override
        public int getCount() {
            return idbShopCarGoodses.size();
        }

        @Override
        public Object getItem(int i) {
            return idbShopCarGoodses.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Binds one group row: its title, a fresh goods adapter for its items, and its checkbox
         * state taken from inCartMap.
         */
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            VH vh;
            if (view == null) {
                view = mInflater.inflate(R.layout.shopcar_view, viewGroup, false);
                vh = new VH();
                vh.checkBox = (CheckBox) view.findViewById(R.id.check_box);
                vh.shipments_tv = (TextView) view.findViewById(R.id.shipment_tv);
                view.setTag(vh);
            } else {
                vh = (VH) view.getTag();
            }

            final IDBShopCarGoods idbShopCarGoods = idbShopCarGoodses.get(position);
            vh.shipments_tv.setText(idbShopCarGoods.getTitle());
            // A new nested adapter is built on each bind, with the row position, so the goods
            // listeners can find their group again with idbShopCarGoodses.get(carposition).
            idbShopCarGoodsAdapter = new IDBShopCarGoodsAdapter(idbShopCarGoods.getValue(), position);
            vh.listView.setAdapter(idbShopCarGoodsAdapter);
            // The listener is removed before setChecked, so that setting the state on a recycled
            // view cannot fire the previous row's listener and change the maps for the wrong
            // group.
            vh.checkBox.setOnCheckedChangeListener(null);
            // A missing key counts as unchecked, because unchecking removes entries instead of
            // storing false.
            Boolean isChecked = inCartMap.get(idbShopCarGoods);
            if (isChecked != null && isChecked) {
                vh.checkBox.setChecked(true);
            } else {
                vh.checkBox.setChecked(false);
            }

            vh.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking a group marks it in inCartMap and marks every one of its goods in
                    // booleanHashMap. For example, if there are 2 groups and one is already
                    // checked, checking the second makes the map size 2, equal to the list size,
                    // so select-all is checked.
                    if (isChecked) {
                        inCartMap.put(idbShopCarGoods, isChecked);
                        if (inCartMap.size()==idbShopCarGoodses.size()){
                            btn_check_all.setChecked(true);
                        }
                        for (int i = 0; i < idbShopCarGoods.getValue().size(); i++) {
                            booleanHashMap.put(idbShopCarGoods.getValue().get(i), isChecked);
                        }
                    } else {
                        // If every group was checked before this uncheck, select-all is cleared,
                        // with its listener removed first so that clearing it triggers nothing
                        // else.
                        if (inCartMap.size()==idbShopCarGoodses.size()){
                            btn_check_all.setOnCheckedChangeListener(null);
                            btn_check_all.setChecked(false);
                        }
                        for (int i = 0; i < idbShopCarGoods.getValue().size(); i++) {
                            booleanHashMap.remove(idbShopCarGoods.getValue().get(i));
                        }
                        // The group entry is removed only after its goods, so the size check above
                        // still sees the count from before the change.
                        inCartMap.remove(idbShopCarGoods);
                    }
                    // Rebinds the group rows and then the goods list, so the goods checkboxes
                    // reflect the new map contents.
                    notifyDataSetChanged();
                    idbShopCarGoodsAdapter.notifyDataSetChanged();
                }
            });

            return view;
        }

        /**
         * 二级listview
         */
        public class IDBShopCarGoodsAdapter extends BaseAdapter {

            /**
             * The same list object as the group's getValue(), so counting over it below matches
             * the size that the group check compares against.
             */
            private List<ValueEntity> valueEntities;
            /**
             * The index of the owning group in the outer adapter's list, used to update inCartMap
             * from a goods checkbox.
             */
            private int carposition;

            public IDBShopCarGoodsAdapter(List<ValueEntity> valueEntities, int carposition) {
                this.valueEntities = valueEntities;
                this.carposition = carposition;
            }

            @Override
            public int getCount() {
                return valueEntities.size();
            }

            @Override
            public Object getItem(int position) {
                return valueEntities.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            /**
             * Binds one goods row: name, image, price, member price and quantity. It then shows
             * the edit pane or the info pane depending on isEdit, and restores the checkbox from
             * booleanHashMap.
             */
            @Override
            public View getView(final int position, View view, ViewGroup viewGroup) {
                GoodVH vh;
                if (view == null) {
                    view = mInflater.inflate(R.layout.shopcar_goods_view, viewGroup, false);
                    vh = new GoodVH();
                    vh.check_box = (CheckBox) view.findViewById(R.id.check_box);
                    vh.shopcar_goods_name = (TextView) view.findViewById(R.id.shopcar_goods_name);
                    vh.simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.shopcar_goods_iv);
                    vh.shopcar_goods_specs = (TextView) view.findViewById(R.id.shopcar_goods_specs);
                    vh.shopcar_goods_price = (TextView) view.findViewById(R.id.shopcar_goods_price);
                    vh.goods_price = (TextView) view.findViewById(R.id.goods_price);
                    vh.shopcar_goods_menber_price = (TextView) view.findViewById(R.id.shopcar_goods_menber_price);
                    vh.shopcar_goods_num = (TextView) view.findViewById(R.id.shopcar_goods_num);
                    vh.shopcar_goods_info = (RelativeLayout) view.findViewById(R.id.shopcar_goods_info);
                    vh.shopcar_goods_edit = (RelativeLayout) view.findViewById(R.id.shopcar_edit_view);
                    view.setTag(vh);
                } else {
                    vh = (GoodVH) view.getTag();
                }
                final ValueEntity shopcarGoodsInfo = valueEntities.get(position);
                vh.shopcar_goods_name.setText(StringUtil.ToDBC(shopcarGoodsInfo.getGoods_name()));
                Uri uri = Uri.parse(shopcarGoodsInfo.getGoods_image());
                vh.simpleDraweeView.setImageURI(uri);
                vh.shopcar_goods_price.setText("￥" + shopcarGoodsInfo.getGoods_price());
                vh.shopcar_goods_menber_price.setText("￥" + shopcarGoodsInfo.getGoods_vip_price());
                vh.shopcar_goods_num.setText("x" + shopcarGoodsInfo.getGoods_num());
                // In edit mode the info pane is hidden and only the edit pane, with its own price
                // text, is visible. Otherwise the panes are the other way round.
                if (isEdit) {
                    vh.shopcar_goods_info.setVisibility(View.GONE);
                    vh.shopcar_goods_edit.setVisibility(View.VISIBLE);
                    vh.goods_price.setText("￥" + shopcarGoodsInfo.getGoods_price());
                } else {
                    vh.shopcar_goods_info.setVisibility(View.VISIBLE);
                    vh.shopcar_goods_edit.setVisibility(View.GONE);
                }

                // Detached for the same recycling reason as the group checkbox, before the stored
                // state is applied.
                vh.check_box.setOnCheckedChangeListener(null);
                Boolean isChecked = booleanHashMap.get(valueEntities.get(position));
                if (isChecked != null && isChecked) {
                    vh.check_box.setChecked(true);
                } else {
                    vh.check_box.setChecked(false);
                }

                vh.check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checking an item counts how many of this group's items are now in
                        // booleanHashMap. For example, with 3 items where 2 are already checked,
                        // checking the third gives checkedCount 3, which equals the group size, so
                        // the group is marked checked.
                        if (isChecked) {
                            booleanHashMap.put(valueEntities.get(position), isChecked);
                            int checkedCount = 0;
                            for (ValueEntity entity : valueEntities) {
                                if (booleanHashMap.containsKey(entity)) {
                                    checkedCount++;
                                }
                            }
                            if (checkedCount == idbShopCarGoodses.get(carposition).getValue().size()) {
                                inCartMap.put(idbShopCarGoodses.get(carposition), isChecked);
                            }
                        } else {
                            // Unchecking any single item means the group can no longer be fully
                            // checked, and neither can the cart, so both the group mark and
                            // select-all are cleared.
                            booleanHashMap.remove(valueEntities.get(position));
                            inCartMap.remove(idbShopCarGoodses.get(carposition));
                            btn_check_all.setChecked(false);
                        }
                        // Refreshing the outer adapter rebinds the group checkbox from inCartMap
                        // and rebuilds the goods adapters, so this list redraws as well.
                        idbShopCarAdapter.notifyDataSetChanged();
                        Log.d("check_box", "onCheckedChanged: "+booleanHashMap.size());
                    }
                });
                return view;
            }

            class GoodVH {

                TextView shopcar_goods_name;
                TextView shopcar_goods_price;
                TextView shopcar_goods_menber_price;
                CheckBox check_box;
                TextView shopcar_goods_num;
                TextView goods_price;
                RelativeLayout shopcar_goods_info;
                RelativeLayout shopcar_goods_edit;
                SimpleDraweeView simpleDraweeView;
                TextView shopcar_goods_specs;
            }
        }

        /**
         * Holder cached in each group row's tag, so a recycled row is bound without repeating the
         * findViewById calls.
         */
        class VH {
            CheckBox checkBox;
            ListView listView;
            TextView shipments_tv;
        }
    }

    @Override
    public String getFragmentName() {
        return null;
    }
}
