/*
 * Shows a fixed service description: objectLogic reads the bundled raw text resource
 * service_discription and sets it on one TextView. The goods detail given to the constructor is
 * stored, but this text does not depend on it.
 */
package com.valbevo.mobile.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.base.IDBBaseFragment;
import com.valbevo.mobile.bean.IDBGoodDetail;
import com.valbevo.mobile.utils.StringUtil;

/**
 * 说明
 */
@SuppressLint("ValidFragment")
public class IDBGoodShuomFragment extends IDBBaseFragment {
    private TextView service_shuoming;
    private IDBGoodDetail goodDetail;

    public IDBGoodShuomFragment(IDBGoodDetail goodDetail) {
        this.goodDetail = goodDetail;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_good_shuom, null);
        return view;
    }

    @Override
    public void initView(View v) {
        service_shuoming = (TextView) v.findViewById(R.id.service_shuoming);
    }

    @Override
    public void initTitle(View v) {

    }

    @Override
    public void objectLogic() {
        // The resource is read again on each objectLogic call, and service_shuoming must already
        // be bound by initView.
        String content = StringUtil.readRawTxt(mActThis, R.raw.service_discription);
        service_shuoming.setText(content);
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void OnClickEvents(View v) {

    }

    @Override
    public String getFragmentName() {
        return "IDBGoodShuomFragment";
    }
}
