/*
 * Lists brands, each row showing its name and loading its brand_pic image into a Fresco
 * SimpleDraweeView from the logo_item layout. setupViewItem finds the two views, and fillViewItem
 * fills them from an IDBBrand.
 */
package com.valbevo.mobile.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valbevo.mobile.R;
import com.valbevo.mobile.bean.IDBBrand;

public class IDBBrandLogoAdapter extends VHAdapter {
    public IDBBrandLogoAdapter(Activity c) {
        super(c);
    }

    @Override
    protected View createItemView(int postion) {
        View view = View.inflate(mContext, R.layout.logo_item, null);
        return view;
    }

    @Override
    protected VH createViewHolder(int viewType) {
        return new VHMore();
    }

    class VHMore extends VH{
        private SimpleDraweeView brand_icon;
        private TextView brand_name;

        @Override
        public void setupViewItem(View view, int postion) {
            if (view == null){
                view = View.inflate(mContext, R.layout.logo_item, null);
            }
            brand_icon = (SimpleDraweeView) view.findViewById(R.id.brand_icon);
            brand_name = (TextView) view.findViewById(R.id.brand_name);
        }

        @Override
        public void fillViewItem(Object obj, int postion) {
            if (obj != null){
                IDBBrand brand = (IDBBrand) obj;
                brand_name.setText(brand.getBrand_name());
                // The picture string is parsed into a URI, and the Fresco view loads it.
                Uri uri = Uri.parse(brand.getBrand_pic());
                brand_icon.setImageURI(uri);
            }
        }
    }
}
