/*
 * Lists article titles, one per row, using the question_item layout, whose root view is itself the
 * TextView.
 */
package com.valbevo.mobile.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.bean.IDBArticle;

public class IDBArcticleAdapter extends VHAdapter {
    public IDBArcticleAdapter(Activity c) {
        super(c);
    }


    @Override
    protected View createItemView(int postion) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.question_item,null);
        return view;
    }

    @Override
    protected VH createViewHolder(int viewType) {
        return new VHMore();
    }

    class VHMore extends VH{
        TextView showTv;
        @Override
        public void setupViewItem(View view, int postion) {
            if (view == null){
                view = LayoutInflater.from(mContext).inflate(R.layout.question_item,null);
            }
            // The whole row view is cast to TextView, so the question_item layout's root must be a
            // TextView, or this throws ClassCastException.
            showTv = (TextView) view;
        }

        @Override
        public void fillViewItem(Object obj, int postion) {
            if (obj != null){
                IDBArticle article = (IDBArticle) obj;
                showTv.setText(article.getTitle());
            }
        }
    }
}
