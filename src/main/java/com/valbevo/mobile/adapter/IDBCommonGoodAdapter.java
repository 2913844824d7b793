/*
 * Comment rows for the goods of an order, each with an image, a name, a RatingBar and a text
 * field. setupViewItem stores one IDBCommentItem per new position in the public commentItemList.
 * Each entry holds references to that row's RatingBar and EditText, so their current values can be
 * read from the list. fillViewItem casts the item to IDBApplyServiceOrder and sets only the name
 * and the image.
 */
package com.valbevo.mobile.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valbevo.mobile.R;
import com.valbevo.mobile.bean.IDBApplyServiceOrder;
import com.valbevo.mobile.bean.IDBCommentItem;

import java.util.ArrayList;
import java.util.List;

public class IDBCommonGoodAdapter extends VHAdapter {
    /**
     * Entries are appended in the order rows are first set up. They reference live views rather
     * than copied values.
     */
    public  List<IDBCommentItem> commentItemList = new ArrayList<>();

    public IDBCommonGoodAdapter(Activity c) {
        super(c);
    }

    @Override
    protected View createItemView(int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.comment_item,null);
        return view;
    }

    @Override
    protected VH createViewHolder(int position) {
        return new ViewMore();
    }

    class ViewMore extends VH{
        private SimpleDraweeView order_goods_iv;
        private TextView order_goods_name;
        private RatingBar ratingBar;
        private EditText common_edt;
        @Override
        public void setupViewItem(View view, final int postion) {
            if (view == null){
                view  = LayoutInflater.from(mContext).inflate(R.layout.comment_item,null);
            }
            order_goods_iv = (SimpleDraweeView) view.findViewById(R.id.order_goods_iv);
            order_goods_name = (TextView) view.findViewById(R.id.order_goods_name);
            ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
            common_edt = (EditText) view.findViewById(R.id.common_edt);

            // The listener body is empty, so no rating change is recorded here. The current value
            // lives only in the stored RatingBar.
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                }
            });

                getItem(postion);

                // An entry is added only when the list is no longer than postion. For example,
                // with 2 entries, position 1 returns here and position 2 appends at index 2. If
                // position 5 arrives while the list has 2 entries, it is still appended at index
                // 2, and only the stored position field records the real row.
                if (commentItemList.size() > postion ){
                    return;
                }
                IDBCommentItem commentItem = new IDBCommentItem();
                commentItem.setPosition(postion);
                commentItem.setCommon_edt(common_edt);
                commentItem.setRatingBar(ratingBar);
                commentItemList.add(commentItem);

        }

        @Override
        public void fillViewItem(Object obj, int postion) {
            // Only the name and image come from the item. The rating and the text field are left
            // as the user set them.
            if (obj != null){
                IDBApplyServiceOrder goodsEntity = (IDBApplyServiceOrder) obj;
                order_goods_name.setText(goodsEntity.getGoods_name());
                Uri uri = Uri.parse(goodsEntity.getGoods_image());
                order_goods_iv.setImageURI(uri);
            }
        }
    }

}
