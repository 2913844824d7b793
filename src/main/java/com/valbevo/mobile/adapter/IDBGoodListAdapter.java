/*
 * Renders a goods list on top of VHAdapter. Each row inflates good_list_item, and a VHMore holder
 * looks up the icon and name views once in setupViewItem. fillViewItem then fills those views from
 * an IDBGood, so it depends on setupViewItem having run on the row.
 */
package com.valbevo.mobile.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valbevo.mobile.R;
import com.valbevo.mobile.bean.IDBGood;

/**
 * Description : 商品列表适配器
 * PackageName : com.valbevo.mobile.adapter
 */
public class IDBGoodListAdapter extends VHAdapter {
    public IDBGoodListAdapter(Activity mContext) {
        super(mContext);
    }

    @Override
    protected View createItemView(int i) {
        View view=LayoutInflater.from(mContext).inflate(R.layout.good_list_item,null);
        return view;
    }

    @Override
    protected VH createViewHolder(int i) {
        return new VHMore();
    }
   class VHMore extends VH{

        SimpleDraweeView goodIcon;
        TextView goodName;

       @Override
       public void setupViewItem(View item, int pos) {
           // With no row passed in, a fresh one is inflated through mInflater so the lookups below
           // have a view to search.
           if (item == null)
               item = mInflater.inflate(R.layout.good_list_item, null);
           goodIcon=(SimpleDraweeView) item.findViewById(R.id.good_icon);
           goodName=(TextView) item.findViewById(R.id.good_name);
       }

       @Override
       public void fillViewItem(Object item, int position) {
           // A null item leaves the recycled row's previous icon and name in place.
           if (item == null) {
               return;
           }
           IDBGood idbGood=(IDBGood)item;
           // The goods_image string is parsed as a URI, and the drawee view loads the picture from
           // it.
           Uri uri = Uri.parse(idbGood.getGoods_image());
           goodIcon.setImageURI(uri);
           goodName.setText(idbGood.getGoods_name());

       }
   }
}
