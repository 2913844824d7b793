/*
 * Displays goods in a ListView through an IDBGoodListAdapter built from the activity context in
 * initView. The item click listener's body, objectLogic and onClickEvent contain no statements.
 */
package com.valbevo.mobile.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.adapter.IDBGoodListAdapter;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.bean.IDBGood;

import java.util.List;

public class IDBGoodListActivity extends IDBBaseActivity {

    private ListView good_list;
    private IDBGoodListAdapter goodListAdapter;
    private List<IDBGood> goodList;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_good_list);
    }

    @Override
    public void setTitleView() {

    }

    @Override
    public void initView() {
        good_list = (ListView) findViewById(R.id.good_list);

        // The adapter is built with only the context; no goods list is passed to it in this class.
        goodListAdapter = new IDBGoodListAdapter(mActThis);
        good_list.setAdapter(goodListAdapter);
    }

    @Override
    public void initEvents() {
        // Rows are clickable but the listener performs no action.
        good_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    public void objectLogic() {

    }

    @Override
    public void onClickEvent(View v) {

    }
}
