/*
 * Drives a filter panel as an expandable list with one group per criterion: price, an address
 * list, and then a brand or category list depending on `where`. Each group header shows a
 * comma-joined summary of what is picked. Its single child row is a FlowLayout of tappable option
 * labels built by initChild. A tap goes to updateSecletState, which flips the matching flag,
 * updates the public selection list and calls notifyDataSetInvalidated. That rebuilds every row,
 * and initSecletState repaints each label from the flag arrays, so the flags are the state that
 * survives redraws.
 */
package com.valbevo.mobile.adapter;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.bean.IDBCategory;
import com.valbevo.mobile.bean.IDBScreenAdrress;
import com.valbevo.mobile.bean.IDBScreenBrand;
import com.valbevo.mobile.utils.CommonTools;
import com.valbevo.mobile.utils.StringUtil;
import com.valbevo.mobile.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class IDBSaiXuanAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * Label sets picked by `where`; position in the chosen array is the group position used by
	 * every switch below.
	 */
	private String[] noBrand = new String[]{"价格","产地","品类"};
	private String[] noCategory = new String[]{"价格","产地","品牌"};
	private String[] allCategory = { "价格", "产地", "品牌", "品类" };
	private String[] categorys;
	/**
	 * Index i here matches prices_flag[i]; ranges are "low-high" and the last entry is an
	 * open-ended lower bound, which updateSecletState parses into the two price fields.
	 */
	private String[] prices = new String[]{"0-100","101-200","201-500","501-800","801-1200","1201-2000","2000以上"};

	private List<IDBScreenBrand> screenBrandList = new ArrayList<IDBScreenBrand>();
	private List<IDBScreenAdrress> screenAdrressList = new ArrayList<IDBScreenAdrress>();
	private List<IDBCategory> categoryList = new ArrayList<IDBCategory>();

	/**
	 * Each flag array runs parallel to its source list, so flag i means option i is highlighted;
	 * they outlive view recycling and are the only record of highlight state.
	 */
	public boolean[] prices_flag;
	public boolean[] address_flag;
	public boolean[] brand_flag;
	public boolean[] pinlei_flag;
	/**
	 * Picked items in tap order; header summaries are joined from these, so their order is the
	 * display order.
	 */
	public List<String> prices_selctData = new ArrayList<String>();
	public List<IDBScreenAdrress> address_selctData = new ArrayList<IDBScreenAdrress>();
	public List<IDBScreenBrand> brand_selctData = new ArrayList<IDBScreenBrand>();
	public List<IDBCategory> pinlei_selctData = new ArrayList<IDBCategory>();
	/**
	 * The one highlighted price label and its index, since price is single-choice; prepos is -1
	 * when nothing is picked.
	 */
	private TextView priceTv;
    private int prepos;
	private int where;
    /**
     * Holds the header summary TextView for each group position, so updateSecletState can rewrite
     * a header without waiting for a redraw.
     */
    private List<TextView> showViews = new ArrayList<TextView>();
	/**
	 * The start and end price inputs of the price child row, refilled on each bind of group 0;
	 * index 0 is start and index 1 is end.
	 */
	public List<EditText> priceEts = new ArrayList<EditText>();

	public IDBSaiXuanAdapter(Context context,
			List<IDBScreenBrand> screenBrandList,
			List<IDBScreenAdrress> screenAdrressList,
			List<IDBCategory> categoryList, int where) {
		Log.e("where",where+"");
		this.context = context;
		this.where = where;
		this.screenBrandList = screenBrandList;
		this.screenAdrressList = screenAdrressList;
		this.categoryList = categoryList;

		// The price flags always exist because prices is fixed; the other flag arrays are left
		// null for a null list, which getChildView matches by building no options for that list.
		prices_flag = new boolean[prices.length];
		if (screenAdrressList != null) {
			address_flag = new boolean[screenAdrressList.size()];
		}
		if (screenBrandList != null) {
			brand_flag = new boolean[screenBrandList.size()];
		}
		if (categoryList != null) {
			pinlei_flag = new boolean[categoryList.size()];
		}
		
		// 1 shows all four groups; 2 drops the category group; 3 drops brand, so group 2 then
		// shows categories.
		switch (where) {
		case 1:
			categorys = allCategory;
			break;
		case 2: 
			categorys = noCategory;
			break;
		case 3:
			categorys = noBrand;
			break;

		default:
			break;
		}
	}

	@Override
	public int getGroupCount() {
		return categorys.length;
	}
	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group has exactly one child, the row that holds all of its option labels.
		return 1;
	}
	@Override
	public Object getGroup(int groupPosition) {
		return categorys[groupPosition];
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	@Override
	public boolean hasStableIds() {
		return false;
	}
	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded,
			View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item, null);
		}
		TextView nameTv = (TextView) convertView.findViewById(R.id.nameTv);
		ImageView jiantouIv = (ImageView) convertView.findViewById(R.id.jiantouIv);
        TextView selctTv = (TextView) convertView.findViewById(R.id.selctTv);
            // Keeps one header TextView per position; on a rebind the stale entry is swapped for
            // the view now on screen, so later summary updates reach a visible header.
            if(groupPosition >= showViews.size()){
                showViews.add(selctTv);
            }else {
                showViews.remove(groupPosition);
                showViews.add(groupPosition,selctTv);
            }

        nameTv.setText(categorys[groupPosition].trim());
		jiantouIv.setImageResource(R.mipmap.xialajiantou_sx);
		// The arrow image is reset first so a recycled header does not keep the expanded arrow.
		if(isExpanded){
			jiantouIv.setImageResource(R.mipmap.shanglajiantou_sx);
		}

        // Group 0 shows no summary because the price choice appears in the price fields instead;
        // the other groups show selected names joined with commas.
        switch (groupPosition) {
            case 0:
                showViews.get(groupPosition).setText("");
                break;
            case 1:
                List<String> address_name = new ArrayList<String>();
                for (IDBScreenAdrress scree: address_selctData) {
                    address_name.add(scree.getName());
                }
                showViews.get(groupPosition).setText(StringUtil.getStringByStringList(address_name, ","));
                break;
            case 2:
                // With where 3, position 2 is the category group, so it reads the category
                // selection, not the brand selection.
                if(where == 3){
                    List<String> category_name = new ArrayList<String>();
                    for (IDBCategory category: pinlei_selctData) {
                        category_name.add(category.getGc_name());
                    }
                    showViews.get(groupPosition).setText(StringUtil.getStringByStringList(category_name, ","));
                }else {
                    List<String> brand_name = new ArrayList<String>();
                    for (IDBScreenBrand brand: brand_selctData) {
                        brand_name.add(brand.getBrand_name());
                    }
                    showViews.get(groupPosition).setText(StringUtil.getStringByStringList(brand_name, ","));
                }
                break;
            case 3:
                List<String> category_name = new ArrayList<String>();
                for (IDBCategory category: pinlei_selctData) {
                    category_name.add(category.getGc_name());
                }
                showViews.get(groupPosition).setText(StringUtil.getStringByStringList(category_name, ","));
                break;

            default:
                break;
        }

        return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.child_item, null);
		}
		final FlowLayout flowLayout = (FlowLayout) convertView.findViewById(R.id.flowLayout);
		RelativeLayout qujian_layout = (RelativeLayout) convertView.findViewById(R.id.price_qujian_layout);
		EditText start_price = (EditText) convertView.findViewById(R.id.start_price);
		EditText end_price = (EditText) convertView.findViewById(R.id.end_price);
		// Only group 0's row has the range inputs in use, so the list is reset to this row's two
		// fields, keeping updateSecletState writing into the current views.
		if(groupPosition == 0){
		    priceEts.clear();
            priceEts.add(start_price);
            priceEts.add(end_price);
        }
		// The row may be recycled from another group, so old labels are removed before the new
		// options are added.
		flowLayout.removeAllViews();
		switch (groupPosition) {
		case 0:
			initChild(flowLayout,prices,groupPosition);
            qujian_layout.setVisibility(View.VISIBLE);
			break;

		case 1:
			// A null list adds no labels, so address_flag, which is null in that case, is never
			// indexed.
			if(screenAdrressList!=null){
				String[] adrress_data = new String[screenAdrressList.size()];
				for (int i = 0; i < screenAdrressList.size(); i++) {
					adrress_data[i] = screenAdrressList.get(i).getName();
				}
				initChild(flowLayout,adrress_data,groupPosition);
			}
            qujian_layout.setVisibility(View.GONE);
			break;
			
		case 2:
			if(where == 3){
				if(categoryList!=null){
					String[] category_data = new String[categoryList.size()];
					for (int i = 0; i < categoryList.size(); i++) {
						category_data[i] = categoryList.get(i).getGc_name();
					}
					initChild(flowLayout,category_data,groupPosition);
				}
			}else {
				if(screenBrandList!=null){
					String[] brand_data = new String[screenBrandList.size()];
					for (int i = 0; i < screenBrandList.size(); i++) {
						brand_data[i] = screenBrandList.get(i).getBrand_name();
					}
					initChild(flowLayout,brand_data,groupPosition);
				}
			}
            qujian_layout.setVisibility(View.GONE);
			break;
			
		case 3:
			if(categoryList!=null){
				String[] category_data = new String[categoryList.size()];
				for (int i = 0; i < categoryList.size(); i++) {
					category_data[i] = categoryList.get(i).getGc_name();
				}
				initChild(flowLayout,category_data,groupPosition);
			}
            qujian_layout.setVisibility(View.GONE);
			break;

		default:
			break;
		}
		return convertView;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable as rows; taps are handled by each label's own click
		// listener.
		return false;
	}
	
	/**
	 * Adds one label per entry of datas; label i maps to flag i and list item i of the group, so
	 * datas must be built in source-list order.
	 */
	private void initChild(final FlowLayout flowLayout,String[] datas,final int groupPosition) {
		for (int i = 0; i < datas.length; i++) {
			final TextView nameTv = new TextView(context);
			// Styling comes from the flag first, so a rebuilt label shows its earlier selection.
			initSecletState(groupPosition, i, nameTv);
			nameTv.setText(datas[i].trim());
			nameTv.setTextSize(13);
			nameTv.setHeight(CommonTools.Dp2Px(context, 29));
			nameTv.setGravity(Gravity.CENTER);
			MarginLayoutParams layoutParams = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.rightMargin = 10;
			layoutParams.topMargin = 20;
			// The tag carries the option index into the click listener.
			nameTv.setTag(i);
			nameTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					updateSecletState(groupPosition, (Integer) nameTv.getTag(), nameTv);
				}
			});
			flowLayout.addView(nameTv,layoutParams);
		}
	}
	/**
	 * 更新为选定状态
	 * @param groupPosition
	 * @param i
	 * @param nameTv
	 */
	private void updateSecletState(final int groupPosition, final int i,
			final TextView nameTv) {
		// Toggles option i of a group and mirrors the change into the flags, the selection lists,
		// the header summary and, for price, the range fields, then redraws.
		switch (groupPosition) {
		case 0:
			// Tapping the already selected price clears the whole price choice, including both
			// typed bounds.
			if (prices_flag[i]) {
				nameTv.setBackgroundResource(R.drawable.item_back);
				nameTv.setTextColor(context.getResources().getColor(R.color.home_tv_extra));
				priceTv = null;
				prepos = -1;
				prices_flag[i] = false;
				if(prices_selctData.contains(prices[i])){
					prices_selctData.remove(prices[i]);
				}
				for (EditText editText: priceEts) {
					editText.setText("");
				}
			} else {
                // Price is single-choice: a previously highlighted label is restyled, its flag
                // cleared and the list emptied before the new one is recorded.
                if(priceTv != null){
                    priceTv.setBackgroundResource(R.drawable.item_back);
                    priceTv.setTextColor(context.getResources().getColor(R.color.home_tv_extra));
                    prices_flag[prepos] = false;
                    prices_selctData.clear();
                }
                priceTv = nameTv;
                prepos = i;
				nameTv.setBackgroundResource(R.drawable.item_red_border);
				nameTv.setTextColor(context.getResources().getColor(R.color.login_back));
				prices_flag[i] = true;
				if(!prices_selctData.contains(prices[i])){
					prices_selctData.add(prices[i]);
				}
				// The picked range fills the inputs, e.g. "201-500" splits into start 201 and end
				// 500.
				if(prices_selctData.size()>0){
					String priceStr = prices_selctData.get(0);
					// For the open-ended entry, the two-character suffix is cut off, so "2000以上"
					// gives start "2000" and an empty end.
					if(priceStr.contains("以上")){
						priceEts.get(0).setText(priceStr.substring(0, priceStr.length()-2));
						priceEts.get(1).setText("");
					}else if(priceStr.contains("-")){
						String[] prices = priceStr.split("-");
						priceEts.get(0).setText(prices[0]);
						priceEts.get(1).setText(prices[1]);
					}
				}
			}
			// Rebuilds all rows so every label's style is read back from the flags.
			notifyDataSetInvalidated();
			break;

			case 1:
				if (address_flag[i]) {
					nameTv.setBackgroundResource(R.drawable.item_back);
					nameTv.setTextColor(context.getResources().getColor(R.color.home_tv_extra));
					address_flag[i] = false;
					if(address_selctData.contains(screenAdrressList.get(i))){
						address_selctData.remove(screenAdrressList.get(i));
					}
				} else {
					// At most 5 addresses; the sixth tap shows a toast and returns before any
					// flag, summary or redraw change.
					if(address_selctData.size()==5){
						CommonTools.ToastMessage(context, "最多选择5项！");
						return;
					}
					nameTv.setBackgroundResource(R.drawable.item_red_border);
					nameTv.setTextColor(context.getResources().getColor(R.color.login_back));
					address_flag[i] = true;
					if(!address_selctData.contains(screenAdrressList.get(i))){
						address_selctData.add(screenAdrressList.get(i));
					}
				}
                // The header summary is rebuilt from the selection list after every toggle, so
                // removals show at once.
                List<String> address_name = new ArrayList<String>();
                for (IDBScreenAdrress scree: address_selctData) {
                    address_name.add(scree.getName());
                }
                showViews.get(groupPosition).setText(StringUtil.getStringByStringList(address_name, ","));
                notifyDataSetInvalidated();
				break;
				
			case 2:
				// Same toggle with its cap of 5, applied to categories when group 2 is the
				// category group.
				if(where==3){
					if (pinlei_flag[i]) {
						nameTv.setBackgroundResource(R.drawable.item_back);
						nameTv.setTextColor(context.getResources().getColor(R.color.home_tv_extra));
						pinlei_flag[i] = false;
						if(pinlei_selctData.contains(categoryList.get(i))){
							pinlei_selctData.remove(categoryList.get(i));
						}
					} else {
						if(pinlei_selctData.size()==5){
							CommonTools.ToastMessage(context, "最多选择5项！");
							return;
						}
						nameTv.setBackgroundResource(R.drawable.item_red_border);
						nameTv.setTextColor(context.getResources().getColor(R.color.login_back));
						pinlei_flag[i] = true;
						if(!pinlei_selctData.contains(categoryList.get(i))){
							pinlei_selctData.add(categoryList.get(i));
						}
					}

                    List<String> category_name = new ArrayList<String>();
                    for (IDBCategory category: pinlei_selctData) {
                        category_name.add(category.getGc_name());
                    }
                    showViews.get(groupPosition).setText(StringUtil.getStringByStringList(category_name, ","));
                    notifyDataSetInvalidated();
				}else {
					if (brand_flag[i]) {
						nameTv.setBackgroundResource(R.drawable.item_back);
						nameTv.setTextColor(context.getResources().getColor(R.color.home_tv_extra));
						brand_flag[i] = false;
						if(brand_selctData.contains(screenBrandList.get(i))){
							brand_selctData.remove(screenBrandList.get(i));
						}
					} else {
						if(brand_selctData.size()==5){
							CommonTools.ToastMessage(context, "最多选择5项！");
							return;
						}
						nameTv.setBackgroundResource(R.drawable.item_red_border);
						nameTv.setTextColor(context.getResources().getColor(R.color.login_back));
						brand_flag[i] = true;
						if(!brand_selctData.contains(screenBrandList.get(i))){
							brand_selctData.add(screenBrandList.get(i));
						}
					}
                    List<String> brand_name = new ArrayList<String>();
                    for (IDBScreenBrand brand: brand_selctData) {
                        brand_name.add(brand.getBrand_name());
                    }
                    showViews.get(groupPosition).setText(StringUtil.getStringByStringList(brand_name, ","));
                    notifyDataSetInvalidated();
				}
				break;
				
			case 3:
					// Category toggle for the four-group layout, with the same cap of 5 as the
					// other multi-choice groups.
					if (pinlei_flag[i]) {
						nameTv.setBackgroundResource(R.drawable.item_back);
						nameTv.setTextColor(context.getResources().getColor(R.color.home_tv_extra));
						pinlei_flag[i] = false;
						if(pinlei_selctData.contains(categoryList.get(i))){
							pinlei_selctData.remove(categoryList.get(i));
						}
					} else {
						if(pinlei_selctData.size()==5){
							CommonTools.ToastMessage(context, "最多选择5项！");
							return;
						}
						nameTv.setBackgroundResource(R.drawable.item_red_border);
						nameTv.setTextColor(context.getResources().getColor(R.color.login_back));
						pinlei_flag[i] = true;
						if(!pinlei_selctData.contains(categoryList.get(i))){
							pinlei_selctData.add(categoryList.get(i));
						}
					}

                    List<String> category_name = new ArrayList<String>();
                    for (IDBCategory category: pinlei_selctData) {
                        category_name.add(category.getGc_name());
                    }
                    showViews.get(groupPosition).setText(StringUtil.getStringByStringList(category_name, ","));
                    notifyDataSetInvalidated();
				break;

		default:
			break;
		}
	}
	/**
	 * 初始化为选定状态
	 * @param groupPosition
	 * @param i
	 * @param nameTv 
	 */
	private void initSecletState(int groupPosition, int i, TextView nameTv) {
		// Paints a label as selected or not from its flag; the flag writes keep the value it
		// already holds.
		switch (groupPosition) {
		case 0:
			if (!prices_flag[i]) {
				nameTv.setBackgroundResource(R.drawable.item_back);
				nameTv.setTextColor(context.getResources().getColor(R.color.home_tv_extra));
				prices_flag[i] = false;
			} else {
				nameTv.setBackgroundResource(R.drawable.item_red_border);
				nameTv.setTextColor(context.getResources().getColor(R.color.login_back));
				prices_flag[i] = true;
			}
			break;
			
			case 1:
				if (!address_flag[i]) {
					nameTv.setBackgroundResource(R.drawable.item_back);
					nameTv.setTextColor(context.getResources().getColor(R.color.home_tv_extra));
					address_flag[i] = false;
				} else {
					nameTv.setBackgroundResource(R.drawable.item_red_border);
					nameTv.setTextColor(context.getResources().getColor(R.color.login_back));
					address_flag[i] = true;
				}
				break;
				
			case 2:
				if(where==3){
					if (!pinlei_flag[i]) {
						nameTv.setBackgroundResource(R.drawable.item_back);
						nameTv.setTextColor(context.getResources().getColor(R.color.home_tv_extra));
						pinlei_flag[i] = false;
					} else {
						nameTv.setBackgroundResource(R.drawable.item_red_border);
						nameTv.setTextColor(context.getResources().getColor(R.color.login_back));
						pinlei_flag[i] = true;
					}
				}else {
					if (!brand_flag[i]) {
						nameTv.setBackgroundResource(R.drawable.item_back);
						nameTv.setTextColor(context.getResources().getColor(R.color.home_tv_extra));
						brand_flag[i] = false;
					} else {
						nameTv.setBackgroundResource(R.drawable.item_red_border);
						nameTv.setTextColor(context.getResources().getColor(R.color.login_back));
						brand_flag[i] = true;
					}
				}
				break;
				
			case 3:
					if (!pinlei_flag[i]) {
						nameTv.setBackgroundResource(R.drawable.item_back);
						nameTv.setTextColor(context.getResources().getColor(R.color.home_tv_extra));
						pinlei_flag[i] = false;
					} else {
						nameTv.setBackgroundResource(R.drawable.item_red_border);
						nameTv.setTextColor(context.getResources().getColor(R.color.login_back));
						pinlei_flag[i] = true;
					}
				break;

		default:
			break;
		}
	}

}
