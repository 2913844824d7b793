/*
 * Lists the goods of one GoodsEntity, which arrives as a Serializable in the intent extra
 * "goodsInfo". The entity's title is shown above an IDBOrderGoodsListAdapter list. acceptData
 * stores the entity when the layout is set, and objectLogic fills the adapter and the title from
 * it.
 */
package com.valbevo.mobile.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.adapter.IDBOrderGoodsListAdapter;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.bean.IDBOrderDetails;
import com.valbevo.mobile.view.MyTitleBar;

public class IDBOrderGoodsListActivity extends IDBBaseActivity {

    private IDBOrderDetails.GoodsEntity goodsEntity;
    private IDBOrderGoodsListAdapter goodsAdapter;
    private ListView list;
    private TextView deliver_name;
    private SwipeRefreshLayout swipe_view;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_order_goods_list);
        // Only this call assigns goodsEntity, which objectLogic and initRecyclerView read; with no
        // extras it stays null.
        acceptData();
    }

    @Override
    public void setTitleView() {
        myTitleBar = (MyTitleBar) this.findViewById(R.id.title_bar);
        myTitleBar.setTitle(this.getResources().getString(R.string.goods_list));
        myTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        list = (ListView) findViewById(R.id.goods_lv);
        deliver_name = (TextView) findViewById(R.id.deliver_name);
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void objectLogic() {
        // The adapter is attached to the list before any items are given to it.
        initRecyclerView();
        deliver_name.setText(goodsEntity.getTitle());
    }

    /**
     * 初始化商品列表数据
     */
    private void initRecyclerView() {
        goodsAdapter = new IDBOrderGoodsListAdapter(mActThis);
        list.setAdapter(goodsAdapter);
        // The list shows the entity's value items, while the header text comes from its title.
        goodsAdapter.addItem(goodsEntity.getValue());
    }

    @Override
    public void onClickEvent(View v) {

    }

    /**
     * 接收数据
     */
    private void acceptData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            goodsEntity = (IDBOrderDetails.GoodsEntity) bundle.getSerializable("goodsInfo");
        }
    }
}
