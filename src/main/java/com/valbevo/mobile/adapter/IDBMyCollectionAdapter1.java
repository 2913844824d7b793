/*
 * Shows the user's saved goods, each with image, origin image, name, spec text, regular and VIP
 * price. Goods whose state is not "1" are drawn greyed with an overlay. When the static
 * IDBMyCollectionActivity.flag is set, each row shows a checkbox. Tapping it toggles that position
 * in isSelected, adds or removes the goods id in ids, and adjusts num. The count and id list are
 * then passed to the registered AllChoicListener. isSelected is filled once in the constructor, so
 * the selection bookkeeping covers the positions present at that time.
 */
package com.valbevo.mobile.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.activity.IDBMyCollectionActivity;
import com.valbevo.mobile.bean.IDBCollection;
import com.valbevo.mobile.config.IDBGoodsSpecs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @function 　我的收藏适配器
 */
public class IDBMyCollectionAdapter1 extends BaseAdapter {
    private List<IDBCollection> collections;
    private Context context;
    private AllChoicListener allChoicListener;

    public IDBMyCollectionAdapter1(Context context, List<IDBCollection> collections) {
        this.collections = collections;
        this.context = context;
        // Field initializers run before the constructor body, so isSelected already exists here
        // even though it is declared further down. Each position starts unselected, e.g. 3 goods
        // give {0=false, 1=false, 2=false}.
        for (int i = 0; i < collections.size(); i++) {
            isSelected.put(i, false);
        }
    }

    public AllChoicListener getAllChoicListener() {
        return allChoicListener;
    }

    public void setAllChoicListener(AllChoicListener allChoicListener) {
        this.allChoicListener = allChoicListener;
    }

    @Override
    public int getCount() {
        return collections.size();
    }

    @Override
    public Object getItem(int position) {
        return collections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Public, so the activity can read the selected goods ids directly; a goods id is removed by
     * value, one occurrence at a time.
     */
    public List<String> ids = new ArrayList<>();//用来保存所有需要删除项的id

    /**
     * Keyed by list position, not goods id. getView and the click handler unbox the stored value,
     * so every shown position needs an entry.
     */
    public Map<Integer, Boolean> isSelected = new HashMap<>();//用来保存点击项目的内容

    /**
     * Goes up on each select and down on each deselect, so it matches the number of true entries
     * when clicks are the only change.
     */
    public int num = 0;  //记录点击的CheckBox的数量

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        ViewHolder vh;
        if (v == null) {
            vh = new ViewHolder();
            v = View.inflate(context, R.layout.mycollection_listview_item, null);
            vh.cb_gouxuan = (CheckBox) v.findViewById(R.id.cb_mycollection);
            vh.tv_xiajia = (TextView) v.findViewById(R.id.tv_xiajia);
            vh.tv_good_name = (TextView) v.findViewById(R.id.tv_good_name);
            vh.iv_good_img = (ImageView) v.findViewById(R.id.iv_good_img);
            vh.tv_good_guige = (TextView) v.findViewById(R.id.tv_good_guige);
            vh.tv_good_oldprice = (TextView) v.findViewById(R.id.tv_good_oldprice);
            vh.tv_good_vipprice = (TextView) v.findViewById(R.id.tv_good_newprice);
            vh.layout_zhezhao = (LinearLayout) v.findViewById(R.id.layout_zhezhao);
            vh.iv_good_guoqi = (ImageView) v.findViewById(R.id.iv_good_guoqi);
            // The layout's initial visibility and text colors are captured once per inflated view,
            // so the in-stock branch below can restore them after a recycled view was greyed out.
            vh.xiajiaVis = vh.tv_xiajia.getVisibility();
            vh.zhezhaoVis = vh.layout_zhezhao.getVisibility();
            vh.nameColor = vh.tv_good_name.getTextColors();
            vh.guigeColor = vh.tv_good_guige.getTextColors();
            vh.vipColor = vh.tv_good_vipprice.getTextColors();
            vh.oldColor = vh.tv_good_oldprice.getTextColors();
            v.setTag(vh);
        } else {
            vh = (ViewHolder) v.getTag();
        }
        final IDBCollection collection = collections.get(position);
        Uri uri = Uri.parse(collection.getGoods_image());
        vh.iv_good_img.setImageURI(uri);
        vh.tv_good_name.setText(collection.getGoods_name());

        Uri uri_guoqi = Uri.parse(collection.getOrigin());
        vh.iv_good_guoqi.setImageURI(uri_guoqi);

        // With a non-null spec the line is shown and filled from the parsed spec names. With one
        // name it shows that name.
        if (collection.getGoods_spec() != null) {
            vh.tv_good_guige.setVisibility(View.VISIBLE);
            if (IDBGoodsSpecs.getIdbGoodsSpecsNames(collection.getGoods_spec()).size() == 1) {
                String GoodsSpecsName2 = IDBGoodsSpecs.getIdbGoodsSpecsNames(collection.getGoods_spec()).get(0).getGoodsSpecsName();
                vh.tv_good_guige.setText(GoodsSpecsName2);
            } else if (IDBGoodsSpecs.getIdbGoodsSpecsNames(collection.getGoods_spec()).size() == 2) {
                String GoodsSpecsName2 = IDBGoodsSpecs.getIdbGoodsSpecsNames(collection.getGoods_spec()).get(0).getGoodsSpecsName();
                String GoodsSpecsName1 = IDBGoodsSpecs.getIdbGoodsSpecsNames(collection.getGoods_spec()).get(1).getGoodsSpecsName();
                vh.tv_good_guige.setText(GoodsSpecsName1 + ";" + GoodsSpecsName2);
            }
        } else {
            vh.tv_good_guige.setVisibility(View.GONE);
        }

        vh.tv_good_oldprice.setText("¥ " + collection.getGoods_price());
        vh.tv_good_vipprice.setText("会员价¥ " + collection.getGoods_vip_price());

        //收藏商品已经下架
        if (!collection.getGoods_state().equals("1")) {
            vh.tv_xiajia.setVisibility(View.VISIBLE);
            vh.layout_zhezhao.setVisibility(View.VISIBLE);
            vh.tv_good_name.setTextColor(context.getResources().getColor(R.color.collection_good_name));
            vh.tv_good_guige.setTextColor(context.getResources().getColor(R.color.collection_good_name));
            vh.tv_good_vipprice.setTextColor(context.getResources().getColor(R.color.collection_good_name));
            vh.tv_good_oldprice.setTextColor(context.getResources().getColor(R.color.coolection_good_oldprice));
        } else {
            // The in-stock branch restores the saved originals rather than fixed values, so it
            // stays right whatever the layout defines.
            vh.tv_xiajia.setVisibility(vh.xiajiaVis);
            vh.layout_zhezhao.setVisibility(vh.zhezhaoVis);
            vh.tv_good_name.setTextColor(vh.nameColor);
            vh.tv_good_guige.setTextColor(vh.guigeColor);
            vh.tv_good_vipprice.setTextColor(vh.vipColor);
            vh.tv_good_oldprice.setTextColor(vh.oldColor);
        }
        // The static flag from the collection activity decides edit mode for every row; the list
        // must be redrawn after it changes for the checkboxes to appear or hide.
        if (IDBMyCollectionActivity.flag) {
            vh.cb_gouxuan.setVisibility(View.VISIBLE);
        } else {
            vh.cb_gouxuan.setVisibility(View.GONE);
        }

        // An OnClickListener is used, so the setChecked call below, which restores state on a
        // recycled view, does not run this bookkeeping. The listener flips the stored value for
        // this position and keeps ids and num in step, e.g. selecting two rows gives num 2 and two
        // ids.
        vh.cb_gouxuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSelected.get(position)) {
                    num++;
                    ids.add(collection.getGoods_id());
                    isSelected.put(position, true);
                    Log.e("flag", "添加ID");
                } else {
                    ids.remove(collection.getGoods_id());
                    isSelected.put(position, false);
                    num--;
                    Log.e("flag", "移除ID");
                }
                Log.e("num", "" + num);
                // allChoicListener is called without a null check, so it must be set through
                // setAllChoicListener before any checkbox can be tapped.
                allChoicListener.getData(num, ids);
            }
        });
        // Sets the box from the stored selection so recycled rows show this position's state, not
        // the previous row's.
        vh.cb_gouxuan.setChecked(isSelected.get(position));


        return v;
    }

    //设置一个接口，用来返回点击的item个数
    public interface AllChoicListener {
        void getData(int num, List<String> ids);
    }

    class ViewHolder {
        private CheckBox cb_gouxuan;//勾选
        private TextView tv_xiajia;
        private TextView tv_good_name;
        private ImageView iv_good_img;
        private TextView tv_good_guige;
        private TextView tv_good_vipprice;//新价格
        private TextView tv_good_oldprice;//旧价格
        private LinearLayout layout_zhezhao;
        private ImageView iv_good_guoqi;//国旗
        private int xiajiaVis;
        private int zhezhaoVis;
        private ColorStateList nameColor;
        private ColorStateList guigeColor;
        private ColorStateList vipColor;
        private ColorStateList oldColor;
    }
}
