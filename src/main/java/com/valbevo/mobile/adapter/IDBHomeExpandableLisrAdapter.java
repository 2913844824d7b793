/*
 * Builds the home page's recommended-goods section as an expandable list. Each
 * IDBHomeRecommendGood is a group whose header shows the category name with a marker drawable and
 * a "more" button. Every group has exactly one child, which hosts a two-column RecyclerView grid
 * of that category's goods through the inner HomeCategroyGoodGvAdapter. Tapping "more" opens
 * IDBHomeMoreGoodActivity for the category, and tapping a good's image opens IDBGoodDetailActivity
 * with its goods id. Rows are recycled through holders kept in view tags.
 */
package com.valbevo.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valbevo.mobile.R;
import com.valbevo.mobile.activity.IDBGoodDetailActivity;
import com.valbevo.mobile.activity.IDBHomeMoreGoodActivity;
import com.valbevo.mobile.bean.IDBHomeRecommendGood;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.utils.ItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class IDBHomeExpandableLisrAdapter extends BaseExpandableListAdapter {
    /**
     * Starts empty, so the list shows no groups until addItem runs.
     */
    private List<IDBHomeRecommendGood> idbHomeRecommendGoods = new ArrayList<IDBHomeRecommendGood>();
    private Context context;

    public IDBHomeExpandableLisrAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference and refreshes at once; later changes to the caller's list show
     * up here.
     */
    public void addItem(List<IDBHomeRecommendGood> idbHomeRecommendGoods) {
        this.idbHomeRecommendGoods = idbHomeRecommendGoods;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return idbHomeRecommendGoods.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child per group, because the whole goods list of a group is drawn inside that
        // single child as a grid.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return idbHomeRecommendGoods.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the group's entire goods list whatever childPosition is, matching the
        // single-child layout.
        return idbHomeRecommendGoods.get(groupPosition).getGoods();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // childPosition is always 0 here, so every child id is 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupVH groupVH=null;
        if(convertView==null){
            // Inflating against parent without attaching gives the row the parent's layout params
            // while leaving attachment to the list.
            convertView=LayoutInflater.from(context).inflate(R.layout.home_recommend_good_list_item,parent,false);
            groupVH=new GroupVH();
            groupVH.home_recommend_good_tv=(TextView)convertView.findViewById(R.id.home_recommend_good_tv);
            groupVH.btn_more=(TextView)convertView.findViewById(R.id.btn_more);
            convertView.setTag(groupVH);
        }else{
            groupVH=(GroupVH) convertView.getTag();
        }
        //分类图片标识颜色设置
        groupVH.home_recommend_good_tv.setCompoundDrawables(
                IDBStatus.getName(context,idbHomeRecommendGoods.get(groupPosition).getGc_id()), null, null, null);
        groupVH.home_recommend_good_tv.setText(idbHomeRecommendGoods.get(groupPosition).getGc_name());
        // The group rides on the button's tag, so the click handler reads whichever group the
        // recycled header currently shows.
        groupVH.btn_more.setTag(idbHomeRecommendGoods.get(groupPosition));
        groupVH.btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IDBHomeRecommendGood idbHomeRecommendGood=(IDBHomeRecommendGood)v.getTag();
                Intent i=new Intent(context,IDBHomeMoreGoodActivity.class);
                Bundle b = new Bundle();
                // isCategory true, together with classId and className, asks the more-goods screen
                // for a category view; the brand path in IDBHomeRecommendAdapter sends false with
                // a brandId.
                b.putBoolean("isCategory",true);
                b.putString("classId", idbHomeRecommendGood.getGc_id());
                //设置分类名称
                b.putString("className", idbHomeRecommendGood.getGc_name());
                i.putExtras(b);
                context.startActivity(i);

            }
        });

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        GV gv=null;
        if(convertView==null) {
            gv=new GV();
            convertView=LayoutInflater.from(context).inflate(R.layout.home_recommend_gridview,parent,false);
            gv.list=(RecyclerView) convertView.findViewById(R.id.list);
            // The decoration is added only when the view is first inflated; adding it on every
            // bind would stack duplicate decorations on recycled grids.
            gv.list.addItemDecoration(new ItemDecoration(10,2));
            convertView.setTag(gv);
        }else {
            gv=(GV) convertView.getTag();
        }
        // Every bind creates a fresh grid adapter over the group's goods list, so a recycled child
        // never shows a previous group's goods.
        HomeCategroyGoodGvAdapter homeCategroyGoodGvAdapter=new HomeCategroyGoodGvAdapter(context,idbHomeRecommendGoods.get(groupPosition).getGoods());
        gv.list.setAdapter(homeCategroyGoodGvAdapter);
        // Two columns; a group with 5 goods lays out as three rows, the last one half full.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(context,2);
        gv.list.setLayoutManager(gridLayoutManager);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable as a whole; taps are handled inside the grid by each
        // good's image listener.
        return false;
    }

    class GV {
        GridView home_recommend_gv;
        RecyclerView list;
    }

    class GroupVH {
        TextView home_recommend_good_tv;
        TextView btn_more;
    }


    /**
     * RecyclerView adapter for one category's goods grid; the list is held by reference from the
     * group entry.
     */
    class HomeCategroyGoodGvAdapter extends RecyclerView.Adapter {
        private Context c;
        private List<IDBHomeRecommendGood.GoodsEntity> goodsList;
        private LayoutInflater layoutInflater;

        public HomeCategroyGoodGvAdapter(Context context, List<IDBHomeRecommendGood.GoodsEntity> goodsList) {
            this.c = context;
            this.layoutInflater = LayoutInflater.from(context);
            this.goodsList = goodsList;
        }

        /**
         * Swaps the goods list and redraws every cell.
         */
        public void refreshItem(List<IDBHomeRecommendGood.GoodsEntity> goodsList) {
            this.goodsList = goodsList;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VH(layoutInflater.inflate(R.layout.home_categroy_good_gv_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Final so the click listener below keeps the good bound to this cell.
            final IDBHomeRecommendGood.GoodsEntity goodsInfo = goodsList.get(position);
            VH vh=(VH)holder;
            Uri goodsImage = Uri.parse(goodsInfo.getGoods_image());
            Uri goodsProduction = Uri.parse(goodsInfo.getOriginimage());
            vh.good_img.setImageURI(goodsImage);
            vh.good_production.setImageURI(goodsProduction);
            vh.good_content.setText(goodsInfo.getGoods_name());
            // Prices are shown with a "￥" prefix, and the member price also has the "会员价" (member
            // price) label.
            vh.good_sales_price.setText("￥" + goodsInfo.getGoods_price());
            vh.good_member_price.setText("会员价￥" + goodsInfo.getGoods_vip_price());

            // Only the main image opens the detail screen, sending the good's id under "goodsId".
            vh.good_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(c, IDBGoodDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("goodsId", goodsInfo.getGoods_id());
                    intent.putExtras(bundle);
                    c.startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            return goodsList.size();
        }

        /**
         * Caches the five cell views looked up once when the holder is created.
         */
        private class VH extends RecyclerView.ViewHolder {
            SimpleDraweeView good_img;
            SimpleDraweeView good_production;
            TextView good_content;
            TextView good_sales_price;
            TextView good_member_price;


            public VH(View v) {
                super(v);
                good_img = (SimpleDraweeView) v.findViewById(R.id.home_recommend_good_img);
                good_production = (SimpleDraweeView) v.findViewById(R.id.home_recommend_good_iv_production);
                good_content = (TextView) v.findViewById(R.id.home_recommend_good_tv_name);
                good_sales_price = (TextView) v.findViewById(R.id.home_recommend_good_sales_price);
                good_member_price = (TextView) v.findViewById(R.id.home_recommend_good_member_price);
            }
        }
    }

}
