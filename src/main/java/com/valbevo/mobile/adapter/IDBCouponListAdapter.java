/*
 * Shows vouchers in a list built on VHAdapter. createItemView inflates the coupon row and
 * createViewHolder hands out a VHMore. The holder finds the row's image and text views in
 * setupViewItem, then fills them from an IDBVoucherList in fillViewItem. fillViewItem uses the
 * fields that setupViewItem sets, so setupViewItem must run on a row first or those fields are
 * still null.
 */
package com.valbevo.mobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.bean.IDBVoucherList;
import com.valbevo.mobile.utils.DateTimeUtils;

/**
 * Description : 代金券列表适配器
 * PackageName : com.valbevo.mobile.adapter
 */
public class IDBCouponListAdapter extends VHAdapter {
    private Context c;
    public IDBCouponListAdapter(Activity act) {
        super(act);
        this.c = act;
    }

    @Override
    protected View createItemView(int position) {
        View v=View.inflate(mContext, R.layout.coupon_listview_item, null);
        return v;
    }

    @Override
    protected VH createViewHolder(int position) {
        return new VHMore();
    }
    class VHMore extends VH{

        ImageView coupon_img;
        TextView tv_title;

        @Override
        public void setupViewItem(View item, int pos)  {
            if (item == null)
                item = View.inflate(mContext, R.layout.coupon_listview_item, null);
            coupon_img=(ImageView) item.findViewById(R.id.iv_icon);
            tv_title=(TextView)item.findViewById(R.id.tv_title);


        }

        @Override
        public void fillViewItem(Object item, int position) {
            // A null item returns early, so the row keeps whatever image and text it last showed.
            if (item == null) {
                return;
            }
            IDBVoucherList voucherList=(IDBVoucherList)item;
            // The voucher's custom image string is parsed as a URI and handed straight to the
            // ImageView.
            Uri uri = Uri.parse(voucherList.getVoucher_t_customimg());
            coupon_img.setImageURI(uri);

            // Start and end dates come as strings holding epoch numbers; Long.valueOf throws
            // NumberFormatException if either is null or not numeric.
            String beginDate=DateTimeUtils.dateToStrLong_short(Long.valueOf(voucherList.getVoucher_start_date()));
            String endDate=DateTimeUtils.dateToStrLong_short(Long.valueOf(voucherList.getVoucher_end_date()));
            // The label reads "有效期：" (validity period), then the start date, "至" (to) and the end
            // date.
            tv_title.setText("有效期："+beginDate+" 至 "+endDate);
        }

    }
}
