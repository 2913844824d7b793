/*
 * Lists an order's logistics records, one row per record with its content text and time. The first
 * row gets its own marker icon, hides the top connecting line and uses a highlight text color.
 * Every other row shows the second marker and the line, with a shared plainer color. addItem swaps
 * in a new list and redraws.
 */
package com.valbevo.mobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.bean.IDBOrderLogistics;

import java.util.ArrayList;
import java.util.List;

/**
 * @function 订单的物流详情adapter
 */
public class IDBLogisticsAdapter extends BaseAdapter {
	private List<IDBOrderLogistics.DataEntity> logisticsRecords=new ArrayList<>();
	private Context context;
	public IDBLogisticsAdapter(Context c) {
		this.context = c;
	}
	public void addItem(List<IDBOrderLogistics.DataEntity> logisticsRecords){
		this.logisticsRecords = logisticsRecords;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return logisticsRecords.size();
	}

	@Override
	public Object getItem(int position) {
		return logisticsRecords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		VH vh;
		if (v == null) {
			vh = new VH();
			// Inflating with a null root means the layout params declared on the item's root
			// element are not applied by a parent.
			v = LayoutInflater.from(context).inflate(R.layout.llogistics_list_item, null);
			vh.logistics_value = (TextView) v.findViewById(R.id.logistics_info);
			vh.logistics_time = (TextView) v.findViewById(R.id.logistics_info_time);
			vh.qipao = (ImageView) v.findViewById(R.id.qipao);
			vh.qipao1 = (ImageView) v.findViewById(R.id.qipao1);
			vh.top_line = v.findViewById(R.id.top_line);
			v.setTag(vh);
		}else{
			vh = (VH) v.getTag();
		}
		IDBOrderLogistics.DataEntity dataEntity= logisticsRecords.get(position);
		// Both branches set all three visibilities and both text colors, so a recycled view never
		// keeps the styling of the row it showed before. INVISIBLE is used so hidden markers and
		// the line still keep their space and rows stay aligned.
		if(position==0){
			vh.qipao1.setVisibility(View.INVISIBLE);
			vh.qipao.setVisibility(View.VISIBLE);
			vh.top_line.setVisibility(View.INVISIBLE);
			vh.logistics_value.setTextColor(Color.parseColor("#29b062"));
			vh.logistics_time.setTextColor(Color.parseColor("#29b062"));
		}else{
			vh.top_line.setVisibility(View.VISIBLE);
			vh.qipao1.setVisibility(View.VISIBLE);
			vh.qipao.setVisibility(View.INVISIBLE);
			vh.logistics_value.setTextColor(Color.parseColor("#b2b2b2"));
			vh.logistics_time.setTextColor(Color.parseColor("#b2b2b2"));
		}
		// Content and time are bound after styling and come straight from the record with no
		// formatting.
		vh.logistics_value.setText(dataEntity.getContent());
		vh.logistics_time.setText(dataEntity.getTime());
		return v;
	}
	class VH {
		View top_line;
		TextView logistics_value;
		TextView logistics_time;
		ImageView qipao;
		ImageView qipao1;
	}
}
