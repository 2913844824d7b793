/*
 * Shows a dialog with three linked wheels for choosing a province, city and district from the data
 * held in ParseProvinceDatas. creat inflates the layout, registers the Builder as change listener
 * on all three wheels and fills them through setUpDate. Turning a wheel cascades through
 * updateCities and updateAreas, which reload the lower wheels and keep provinceModel, cityModel
 * and districtModel in step. After the user confirms, the caller reads the choice from
 * getAreaString and getAreaId, which fall back to the city when the chosen city has no districts.
 */
package com.valbevo.mobile.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valbevo.mobile.R;
import com.valbevo.mobile.utils.ParseProvinceDatas;
import com.valbevo.mobile.view.wheel.OnWheelChangedListener;
import com.valbevo.mobile.view.wheel.WheelView;
import com.valbevo.mobile.view.wheel.adapters.ArrayWheelAdapter;
import com.valbevo.mobile.view.wheel.wheelBean.DistrictModel;
import com.valbevo.mobile.view.wheel.wheelBean.ProvinceModel;
import com.valbevo.mobile.view.wheel.wheelBean.CityModel;

import java.util.List;

public class SelectShippingAddressDialog extends Dialog {

	public SelectShippingAddressDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	/**
	 * The Builder is also the wheel listener, so the selected models live in its fields and can
	 * still be read after the dialog is dismissed.
	 */
	public static class Builder implements OnWheelChangedListener {
		private WheelView mViewProvince;
		private WheelView mViewCity;
		private WheelView mViewDistrict;
		private Context mContext;

		// 取消按钮的文字和按钮的点击接口
		private Button btn_cancle;
		// 确定按钮的文字和按钮的点击接口
		private Button btn_ok;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		private String msg_left;
		private String msg_right;
		private String messageBody;
		private String messageName;

		private ProvinceModel provinceModel;
		private CityModel cityModel;
		private DistrictModel districtModel;


		public DialogInterface.OnClickListener getPositiveButtonClickListener() {
			return positiveButtonClickListener;
		}

		public Builder setPositiveButtonClickListener(DialogInterface.OnClickListener positiveButtonClickListener) {
			this.positiveButtonClickListener = positiveButtonClickListener;
			return this;
		}

		public DialogInterface.OnClickListener getNegativeButtonClickListener() {
			return negativeButtonClickListener;
		}

		public Builder setNegativeButtonClickListener(DialogInterface.OnClickListener negativeButtonClickListener) {
			this.negativeButtonClickListener = negativeButtonClickListener;
			return this;
		}

		public Builder(Context context) {
			this.mContext = context;
		}

		// 用该属性得到SelectShippingAddressDialog对象
		public SelectShippingAddressDialog creat() {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 实例化自定义主题的SelectShippingAddressDialog
			final SelectShippingAddressDialog dialog = new SelectShippingAddressDialog(mContext,R.style.deladdress_dialog);
			// 把之前的XML文件转为View对象
			View v = inflater.inflate(R.layout.selet_shippingaddress_dialog,
					null);
			// 在自定义主题中添加XML的View，该View是之前的XML文件转化而来的View对象
			dialog.addContentView(v, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			// 得到XML中的组件
			mViewProvince = (WheelView) v.findViewById(R.id.wv_province);
			mViewCity = (WheelView) v.findViewById(R.id.wv_city);
			mViewDistrict = (WheelView) v.findViewById(R.id.wv_regional);
			btn_ok = (Button) v.findViewById(R.id.btn_ok);
			btn_cancle = (Button) v.findViewById(R.id.btn_cancle);

			mViewProvince.addChangingListener(this);
			// 添加change事件
			mViewCity.addChangingListener(this);
			// 添加change事件
			mViewDistrict.addChangingListener(this);

			setUpDate();

			dialog.setContentView(v);

			// 确定按钮的设置
			if (positiveButtonClickListener != null) {
				// Listeners are read when creat runs, so they must be set first; without one the
				// button does nothing, and a click does not dismiss the dialog by itself.
				btn_ok.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						positiveButtonClickListener.onClick(dialog,
								DialogInterface.BUTTON_POSITIVE);
					}
				});
			}

			// 取消按钮的设置
			if (negativeButtonClickListener != null) {
				btn_cancle.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						negativeButtonClickListener.onClick(dialog,
								DialogInterface.BUTTON_NEGATIVE);
					}
				});
			}
			return dialog;
		}

		/**
		 * A province or city change rebuilds every wheel below it, while a district change only
		 * swaps districtModel, indexing districtModelList with the new position.
		 */
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// 如果是省份选择框滚动
			if (wheel == mViewProvince) {
				updateCities();
			}
			// 如果是城市选择框滚动
			else if (wheel == mViewCity) {
				updateAreas();
			}
			// 如果是地区选择框滚动
			else if (wheel == mViewDistrict) {
				districtModel = districtModelList.get(newValue);

			}
		}

		/**
		 * 设置省市区的数据
		 */
		private void setUpDate() {

			// The province adapter is set only when data exists, but updateCities below still
			// indexes provinces, so that list must be loaded before creat is called.
			if (ParseProvinceDatas.provinces.size() > 0) {
				mViewProvince.setViewAdapter(new ArrayWheelAdapter<ProvinceModel>(mContext, ParseProvinceDatas.provinces));
			}
			// 设置可见条目数量
			mViewProvince.setVisibleItems(5);
			mViewProvince.setBackgroundColor(mContext.getResources().getColor(R.color.white));//省市区背景颜色
			mViewCity.setVisibleItems(5);
			mViewCity.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			mViewDistrict.setVisibleItems(5);
			mViewDistrict.setBackgroundColor(mContext.getResources().getColor(R.color.white));

			updateCities();
		}

		List<CityModel> cityModelList;
		List<DistrictModel> districtModelList;

		/**
		 * 根据当前城市，更新地区
		 */
		private void updateAreas() {
			// Relies on the provinceModel set by the last updateCities; the city index is looked
			// up in that province's list from pcMap.
			int pCurrent = mViewCity.getCurrentItem();
			cityModel = ParseProvinceDatas.pcMap.get(provinceModel).get(pCurrent);
			districtModelList = ParseProvinceDatas.cdMap.get(cityModel);
			// A city with no districts hides the wheel (INVISIBLE keeps its space in the layout)
			// and clears districtModel, which is what makes the getters fall back to the city.
			if (districtModelList != null && districtModelList.size() > 0) {
				mViewDistrict.setVisibility(View.VISIBLE);
				mViewDistrict.setViewAdapter(new ArrayWheelAdapter<DistrictModel>(mContext, districtModelList));
				// The guard keeps the read inside the new list, since the wheel may still hold an
				// index taken from a longer list of an earlier city.
				if (mViewDistrict.getCurrentItem()<districtModelList.size()) {
					districtModel = districtModelList.get(mViewDistrict.getCurrentItem());
				}
				mViewDistrict.setCurrentItem(0);
			}else {
				mViewDistrict.setVisibility(View.INVISIBLE);
				districtModel = null;
			}
		}

		/**
		 * 根据当前省份，更新城市
		 */
		private void updateCities() {
			int pCurrent = mViewProvince.getCurrentItem();
			provinceModel = ParseProvinceDatas.provinces.get(pCurrent);
			cityModelList = ParseProvinceDatas.pcMap.get(provinceModel);
			// When the province has no cities, the city wheel, cityModel and the district data
			// keep their previous values.
			if (cityModelList != null && cityModelList.size() > 0) {
				mViewCity.setViewAdapter(new ArrayWheelAdapter<CityModel>(mContext, ParseProvinceDatas.pcMap.get(provinceModel)));
				// Resetting the city wheel to its first entry before updateAreas makes the
				// districts load for that first city.
				mViewCity.setCurrentItem(0);
				updateAreas();
			}
		}

		/**
		 * Joins the names with single spaces: province "A", city "B" and no district give "A B",
		 * and district "C" gives "A B C". provinceModel and cityModel must already be set by
		 * updateCities.
		 */
		public String getAreaString(){
			String area;
			if (districtModel==null){
				area = provinceModel.getName()+" "+cityModel.getName();
			}else {
				area =provinceModel.getName()+" "+cityModel.getName()+" "+districtModel.getName();
			}
			return area;
		}

		/**
		 * Returns the most specific id available: the district's area id, or the city's when
		 * districtModel is null.
		 */
		public int getAreaId(){
			int areaId;
			if (districtModel==null){
				areaId = cityModel.getArea_id();
			}else {
				areaId =districtModel.getArea_id();
			}
			return areaId;
		}
	}




}
