/*
 * Lists a product's parameters as title and value rows in a list view. The constructor takes the
 * parameter list from the goods detail, and objectLogic attaches GoodParamAdapter only when that
 * list is present, so a detail without parameters leaves the list empty.
 */
package com.valbevo.mobile.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.base.IDBBaseFragment;
import com.valbevo.mobile.bean.IDBGoodDetail;
import com.valbevo.mobile.view.CustListView;

import java.util.List;

/**
 * 商品参数
 */

@SuppressLint("ValidFragment")
public class IDBGoodParamsFragment extends IDBBaseFragment {
    private ListView good_param_lv;
    private List<IDBGoodDetail.IDBGoodParam> goodParamList;
    private IDBGoodDetail goodDetail;

    /**
     * goodDetail must be non-null, because getParameter is called on it straight away.
     */
    public IDBGoodParamsFragment(IDBGoodDetail goodDetail) {
        this.goodDetail = goodDetail;
        if (goodDetail.getParameter()!=null){
            goodParamList = goodDetail.getParameter();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_good_param, null);
        return view;
    }

    @Override
    public void initView(View v) {
        // The view is looked up as a CustListView and stored as a plain ListView.
        good_param_lv = (CustListView) v.findViewById(R.id.good_param_lv);
    }

    @Override
    public void initTitle(View v) {

    }

    @Override
    public void objectLogic() {
        // Without an adapter, the list view shows no rows.
        if (goodParamList!=null){
            good_param_lv.setAdapter(new GoodParamAdapter());
        }
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void OnClickEvents(View v) {

    }

    @Override
    public String getFragmentName() {
        return "IDBGoodParamsFragment";
    }

    class GoodParamAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Only reached after objectLogic has found goodParamList non-null, so size() has a
            // list to read.
            return goodParamList.size();
        }

        @Override
        public Object getItem(int i) {
            return goodParamList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a new row on every call, without reusing the recycled view, and fills in
            // the title and value of item i.
            view = LayoutInflater.from(mActThis).inflate(R.layout.good_param_item,null);
            TextView good_name = (TextView) view.findViewById(R.id.good_name);
            TextView good_value = (TextView) view.findViewById(R.id.good_value);
            good_name.setText(goodParamList.get(i).getTitle());
            good_value.setText(goodParamList.get(i).getValue());
            return view;
        }
    }
}
