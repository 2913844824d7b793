/*
 * Drives a RecyclerView of service orders; each row shows the service number, order number,
 * application time, status and a nested list of that order's goods. Data arrives through addAll
 * (append) or addItem (replace) and is dropped through removeAll and remove, and each of these
 * ends in a notify so the list redraws. Binding a row builds a fresh inner goods adapter for that
 * order, and its rows open the service details screen for the order id. Two optional listeners
 * carry user actions out: one receives the order id when the cancel button is tapped, and the
 * other receives the clicked item view and its tag.
 */
package com.valbevo.mobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valbevo.mobile.R;
import com.valbevo.mobile.activity.IDBServiceDetailsActivity;
import com.valbevo.mobile.bean.IDBGoodsSpecsName;
import com.valbevo.mobile.bean.IDBServiceOrderList;
import com.valbevo.mobile.config.IDBGoodsSpecs;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.utils.DateTimeUtils;
import com.valbevo.mobile.view.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IDBServiceOrderAdapter extends RecyclerView.Adapter implements View.OnClickListener{
    private List<IDBServiceOrderList> idbServiceOrderListList = new ArrayList<IDBServiceOrderList>();
    private Activity activity;
    private LayoutInflater inflate;

    public IDBServiceOrderAdapter(Activity context) {
        activity = context;
        inflate = LayoutInflater.from(activity);
    }

    /**
     * Appends to the current list and reports the inserted range starting at the old size, so 5
     * held plus 3 new notifies positions 5 to 7. List.addAll returns false for an empty input, so
     * the range notice is skipped, while the full refresh after it runs either way. The argument
     * must not be null.
     */
    public void addAll(List<IDBServiceOrderList> serviceOrderLists) {
        int lastIndex = this.idbServiceOrderListList.size();
        if (this.idbServiceOrderListList.addAll(serviceOrderLists)) {
            notifyItemRangeInserted(lastIndex, serviceOrderLists.size());
        }
        this.notifyDataSetChanged();
    }

    /**
     * Swaps in the caller's list object itself, so later addAll, remove and removeAll calls act on
     * that same list.
     */
    public void addItem(List<IDBServiceOrderList> serviceOrderLists) {
        this.idbServiceOrderListList = serviceOrderLists;
        notifyDataSetChanged();
    }

    public void removeAll() {

        this.idbServiceOrderListList.clear();
        notifyDataSetChanged();

    }

    /**
     * An index outside 0 to size-1 is ignored rather than throwing, and nothing is notified in
     * that case.
     */
    public void remove(int paramInt) {
        if (this.idbServiceOrderListList != null && this.idbServiceOrderListList.size() > 0 && paramInt >= 0 && paramInt < this.idbServiceOrderListList.size()) {
            this.idbServiceOrderListList.remove(paramInt);
            notifyDataSetChanged();
        }
    }

    /**
     * Per-order goods list shown inside one order row. The order id is fixed at construction so
     * every goods row can open that order's details.
     */
    class IDBServiceGoodAdapter extends RecyclerView.Adapter {
        private List<IDBServiceOrderList.GoodsEntity> goodsEntities = new ArrayList<>();
        private Context context;
        private String orderId;

        public IDBServiceGoodAdapter(Context context, String orderId) {
            this.context = context;
            this.orderId = orderId;
        }

        public void addAll(List<IDBServiceOrderList.GoodsEntity> goodsEntities) {
            int lastIndex = this.goodsEntities.size();
            if (this.goodsEntities.addAll(goodsEntities)) {
                notifyItemRangeInserted(lastIndex, goodsEntities.size());
            }
            this.notifyDataSetChanged();
        }

        class VH extends RecyclerView.ViewHolder {
            SimpleDraweeView order_goods_iv;
            TextView order_goods_name, order_goods_specs, order_goods_num;
            LinearLayout order_goods_view;

            public VH(View convertView) {
                super(convertView);
                order_goods_iv = (SimpleDraweeView) convertView.findViewById(R.id.order_goods_iv);
                order_goods_name = (TextView) convertView.findViewById(R.id.order_goods_name);
                order_goods_specs = (TextView) convertView.findViewById(R.id.order_goods_specs);
                order_goods_num = (TextView) convertView.findViewById(R.id.order_goods_num);
                order_goods_view = (LinearLayout) convertView.findViewById(R.id.order_goods_view);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            VH vh = new VH(LayoutInflater.from(context).inflate(R.layout.service_goods_item, parent, false));
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            VH vh = (VH) holder;
            IDBServiceOrderList.GoodsEntity goodsEntity = goodsEntities.get(position);
            vh.order_goods_name.setText(goodsEntity.getGoods_name());
            // Each spec name is followed by a space, so Red and L give 'Red L '. The spec text is
            // set only when a spec is present.
            if (goodsEntity.getGoods_spec() != null) {
                List<IDBGoodsSpecsName> spec = IDBGoodsSpecs.getIdbGoodsSpecsNames(goodsEntity.getGoods_spec());
                StringBuffer buffer = new StringBuffer();
                for (IDBGoodsSpecsName specsName : spec) {
                    buffer.append(specsName.getGoodsSpecsName() + " ");
                }
                vh.order_goods_specs.setText(buffer.toString());
            }

            vh.order_goods_num.setText("x" + goodsEntity.getGoods_num());
            // The image string is parsed as a URI and handed to the Fresco view, which loads it.
            Uri uri = Uri.parse(goodsEntity.getGoods_image());
            vh.order_goods_iv.setImageURI(uri);
            vh.order_goods_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the details screen with the owning order's id under the serviceId key,
                    // whichever goods row was tapped.
                    Intent intent = new Intent(activity, IDBServiceDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("serviceId", orderId);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return goodsEntities.size();
        }
    }

    /**
     * Implemented by the host to act on a cancel tap; it receives the order id stored in the
     * button's tag.
     */
    public interface onCancelOrderListener {
        void setCancelOrder(String orderId);
    }

    private onCancelOrderListener onCancelOrderListener = null;

    public void setOnCancelOrderListener(onCancelOrderListener listener) {
        this.onCancelOrderListener = listener;
    }

    class VH extends RecyclerView.ViewHolder {
        TextView service_num, order_num, apply_time, service_state;
        Button btn2;
        RecyclerView order_good_lv;
        LinearLayout order_view;

        public VH(View convertView) {
            super(convertView);
            service_num = (TextView) convertView.findViewById(R.id.service_num);
            order_num = (TextView) convertView.findViewById(R.id.order_num);
            service_state = (TextView) convertView.findViewById(R.id.service_state);
            apply_time = (TextView) convertView.findViewById(R.id.apply_time);
            btn2 = (Button) convertView.findViewById(R.id.btn2);
            order_good_lv = (RecyclerView) convertView.findViewById(R.id.order_good_lv);
            order_view = (LinearLayout) convertView.findViewById(R.id.order_view);
        }
    }

    /**
     * The adapter itself is set as the click listener on each row root, so taps on a row reach
     * onClick below.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflate.inflate(R.layout.service_order_item, parent, false);
        VH vh = new VH(v);
        v.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        IDBServiceOrderList orderList = idbServiceOrderListList.get(position);
        VH vh = (VH) holder;
        vh.service_num.setText("服务单号：" + orderList.getService_num());
        vh.order_num.setText("订单编号：" + orderList.getOrder_sn());
        // add_time is read as whole seconds and scaled to milliseconds for Date, so 1500000000
        // becomes 1500000000000. A non-numeric value makes Long.valueOf throw
        // NumberFormatException.
        vh.apply_time.setText("申请时间：" + DateTimeUtils.dateToStr(new Date(Long.valueOf(orderList.getAdd_time()) * 1000)));
        vh.service_state.setText(IDBStatus.getServiceOrderStatus(orderList.getStatus()));
        List<IDBServiceOrderList.GoodsEntity> goodsEntities = orderList.getGoods();
        vh.order_view.setTag(orderList.getId());
        // A new goods adapter is made on every bind, so a recycled row shows only the current
        // order's goods. The adapter is attached before addAll fills it, and the layout manager is
        // set afterwards.
        IDBServiceGoodAdapter idbServiceGoodAdapter = new IDBServiceGoodAdapter(activity, orderList.getId());
        vh.order_good_lv.setAdapter(idbServiceGoodAdapter);
        idbServiceGoodAdapter.addAll(orderList.getGoods());
        vh.order_good_lv.setLayoutManager(new MyLinearLayoutManager(activity));
        // The cancel button is hidden only when the status equals 20 and is shown for every other
        // status. Both branches set visibility because the row may be recycled. getStatus must not
        // return null here.
        if (orderList.getStatus().equals("20")) {
            vh.btn2.setVisibility(View.GONE);
        } else {
            vh.btn2.setVisibility(View.VISIBLE);
        }
        // The order id travels in the button tag so the click handler can pass it on. A tap does
        // nothing while no cancel listener is set.
        vh.btn2.setTag(orderList.getId());
        vh.btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelOrderListener != null) onCancelOrderListener.setCancelOrder((String) v.getTag());
            }
        });
    }

    @Override
    public int getItemCount() {
        return idbServiceOrderListList.size();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String data);
    }

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener = null;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        onRecyclerViewItemClickListener = listener;

    }

    /**
     * Forwards a row tap with the tag of the clicked row root, cast to String. Taps are dropped
     * while no item listener is registered.
     */
    @Override
    public void onClick(View v) {
        if (onRecyclerViewItemClickListener != null) {
            onRecyclerViewItemClickListener.onItemClick(v, (String) v.getTag());
        }
    }
}
