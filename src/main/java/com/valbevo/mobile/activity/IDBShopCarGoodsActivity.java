/*
 * Shows the goods of one group passed from the settlement screen. acceptData reads the
 * Serializable "goodsList" extra in setContentLayout, before any view work. objectLogic then puts
 * the group's title in deliver_name and its items into a RecyclerView with a vertical linear
 * layout. No network call or user action is handled here.
 */
package com.valbevo.mobile.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.adapter.IDBShopCarGoodsAdapter;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.bean.IDBSettlement;
import com.valbevo.mobile.view.MyTitleBar;

public class IDBShopCarGoodsActivity extends IDBBaseActivity {
    private SwipeRefreshLayout swipe_view;
    private RecyclerView list;
    private IDBShopCarGoodsAdapter goodsAdapter;

    private TextView deliver_name;

    /**
     * Set only from the intent extras. objectLogic reads its title and value list, so the screen
     * relies on the extra being present.
     */
    private IDBSettlement.GoodsListEntity idbShopCarGoods;//传递的商品数据

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_shopcar_goods);
        // Runs here so idbShopCarGoods is already set when objectLogic reads it.
        acceptData();
    }

    @Override
    public void setTitleView() {
        myTitleBar = (MyTitleBar) findViewById(R.id.title_bar);
        myTitleBar.setTitle(getResources().getString(R.string.goods_list));
        myTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        list = (RecyclerView) findViewById(R.id.list);
        deliver_name = (TextView) findViewById(R.id.deliver_name);
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void objectLogic() {
        initRecyclerView();
        deliver_name.setText(idbShopCarGoods.getTitle());
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        RecyclerView.LayoutManager manager = new LinearLayoutManager(mActThis);
        list.setLayoutManager(manager);

        goodsAdapter = new IDBShopCarGoodsAdapter(mActThis);
        list.setAdapter(goodsAdapter);
        // The adapter is attached to the list first and then filled with every entry of the
        // group's value list.
        goodsAdapter.addAll(idbShopCarGoods.getValue());
    }

    @Override
    public void onClickEvent(View v) {

    }

    //接收其他页面传递过来的参数
    private void acceptData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            idbShopCarGoods = (IDBSettlement.GoodsListEntity) bundle.getSerializable("goodsList");
        }
    }
}
