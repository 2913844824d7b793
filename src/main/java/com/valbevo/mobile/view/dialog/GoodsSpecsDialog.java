/*
 * Shows a dialog pinned to the bottom of the screen where the user picks one value in each of up
 * to two product spec groups and a quantity, then passes the matching variant id and the count to
 * a GoodsSpecsClickListener. The views are only created in onCreate, which runs on first show, so
 * initGoodsInfo must be called after that. initGoodsInfo fills the price and stock, builds the tag
 * groups and starts the stock-list request. The picks live in colorId and specId. Each selection
 * change calls updateStorge, which maps the pair to a variant id through the spec_list_mobile JSON
 * and refreshes the stock from storageLists. The three action buttons repeat that mapping with the
 * current quantity.
 */
package com.valbevo.mobile.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.bean.IDBGoodDetail;
import com.valbevo.mobile.bean.IDBGoodsSpecValue;
import com.valbevo.mobile.bean.IDBGoodsSpecsName;
import com.valbevo.mobile.bean.IDBStorageList;
import com.valbevo.mobile.callback.IDBStorageListCallBack;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBGoodsSpecs;
import com.valbevo.mobile.config.IDBStatus;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsSpecsDialog extends Dialog{
	private GoodsSpecsClickListener goodsSpecsClickListener;
	private Activity context;
	private LinearLayout good_spec1_layout,good_spec2_layout;
	private TextView goods_specs_name1,goods_specs_name2;
	private TagFlowLayout goods_specs_view1,goods_specs_view2;
	private LinearLayout btn_cancle;
	private TextView goods_price,goods_num;
	private LinearLayout choose_view;
	private Button btn_enter;
	private Button btn_add_shopcar;
	private Button btn_pay_now;
	private ImageButton btn_add; 
	private ImageButton btn_subtract; 
	private TextView add_goods_num; 
	/**
	 * Fixed at construction: true shows the add-to-cart and buy-now pair, false shows only the
	 * confirm button.
	 */
	private boolean isChooseSpecs;
	/**
	 * Id picked in the upper group (goods_specs_view1). It is set by the preselection in its
	 * adapter or by a tap, and is emptied to "" on deselect. The single-group path never writes
	 * it.
	 */
	private String colorId;
	/**
	 * Id picked in the lower group (goods_specs_view2), which is the only group when the product
	 * has one spec. It follows the same set and clear rules as colorId.
	 */
	private String specId;
	private IDBGoodDetail idbGoodDetail;
	/**
	 * Stock count kept as text. It starts from goods_info and is replaced by the selected
	 * variant's count in updateStorge. btn_add parses it, so it must hold an integer.
	 */
	private String storage;
	/**
	 * Null until getStorage's request returns a success code, and updateStorge changes no stock
	 * before then.
	 */
	private List<IDBStorageList> storageLists;

	/**
	 * Only stores the arguments; no view exists until onCreate inflates the layout.
	 */
	public GoodsSpecsDialog(Activity context,boolean isChooseSpecs,GoodsSpecsClickListener goodsSpecsClickListener) {
		super(context, R.style.transparentFrameWindowStyle);
		this.context = context;
		this.goodsSpecsClickListener = goodsSpecsClickListener;
		this.isChooseSpecs = isChooseSpecs;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated without a parent, so the root's XML layout params are not applied;
		// setContentView in initView supplies full width and wrapped height instead.
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.goods_specs_view, null);
		initView(layout);
		initEvents();
	}

	private void initView(RelativeLayout layout) {
		good_spec1_layout = (LinearLayout) layout.findViewById(R.id.good_spec1_layout);
		good_spec2_layout = (LinearLayout) layout.findViewById(R.id.good_spec2_layout);
		
		goods_specs_name1 = (TextView) layout.findViewById(R.id.goods_specs_name1);
		goods_specs_name2 = (TextView) layout.findViewById(R.id.goods_specs_name2);
		goods_specs_view1 = (TagFlowLayout) layout.findViewById(R.id.goods_specs_view1);
		goods_specs_view2 = (TagFlowLayout) layout.findViewById(R.id.goods_specs_view2);
		btn_cancle = (LinearLayout) layout.findViewById(R.id.btn_cancle);
		
		goods_price = (TextView) layout.findViewById(R.id.goods_price);
		goods_num = (TextView) layout.findViewById(R.id.goods_num);
		
		choose_view = (LinearLayout) layout.findViewById(R.id.choose_view);
		btn_enter = (Button) layout.findViewById(R.id.btn_enter);
		btn_add_shopcar = (Button) layout.findViewById(R.id.btn_add_shopcar);
		btn_pay_now = (Button) layout.findViewById(R.id.btn_pay_now);
		
		btn_add = (ImageButton) layout.findViewById(R.id.btn_add);
		btn_subtract = (ImageButton) layout.findViewById(R.id.btn_subtract);
		add_goods_num = (TextView) layout.findViewById(R.id.add_goods_num);
 
		setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Window setup comes after setContentView: a slide animation style, full screen width,
		// wrapped height and a y offset of the display height.
		Window window = this.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = context.getWindowManager().getDefaultDisplay().getHeight();
		// 设置显示位置
		wl.width = WindowManager.LayoutParams.FILL_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Both a tap outside the dialog and the back key dismiss it, the same as btn_cancle does.
		this.setCanceledOnTouchOutside(true);// 外部点击取消
		this.setCancelable(true);
		
		// Must run after choose_view and btn_enter are looked up above, or it would touch null
		// views.
		setBottomVisibleAndGone();
	}

	/**
	 * Shows exactly one of the two bottom areas: the cart/buy pair when choosing specs, otherwise
	 * the single confirm button.
	 */
	private void setBottomVisibleAndGone() {
		if (isChooseSpecs){
			choose_view.setVisibility(View.VISIBLE);
			btn_enter.setVisibility(View.GONE);
		}else {
			btn_enter.setVisibility(View.VISIBLE);
			choose_view.setVisibility(View.GONE);
		}
	}

	private void initEvents() {
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		//点击商品数量+
		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cap is parsed on every tap so it follows the stock of the variant picked
				// last; with storage "3" and 3 shown, the tap does nothing.
				int storge_num = Integer.parseInt(storage);
				int good_num = Integer.parseInt(add_goods_num.getText().toString());
				if (good_num<storge_num){
					good_num++;
					add_goods_num.setText(good_num+"");
				}
			}
		});

		//点击商品数量-
		btn_subtract.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int good_num = Integer.parseInt(add_goods_num.getText().toString());
				// The floor is 1: a shown 2 becomes 1, and a shown 1 stays as it is.
				if (good_num!=1){
					good_num--;
					add_goods_num.setText(good_num+"");
				}
			}
		});

		//确定
		btn_enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Spec names are parsed again on each click to decide between a one-id key and a
				// two-id key.
				List<IDBGoodsSpecsName> specsNames = IDBGoodsSpecs.getIdbGoodsSpecsNames(idbGoodDetail.getGoods_info().getSpec_name());
				int good_num = Integer.parseInt(add_goods_num.getText().toString());
				try {
					// With a single spec name the picked value id alone is the key of its goods id.
					if (specsNames.size()==1){
						goodsSpecsClickListener.onBtnEnterClick(new JSONObject(idbGoodDetail.getSpec_list_mobile().toString()).getString(specId),good_num);
					}else {
						JSONObject jsonObject = new JSONObject(idbGoodDetail.getSpec_list_mobile().toString());
						// Two-group keys join the ids with "|": for colorId "12" and specId "34"
						// the key is "12|34".
						String goodId = jsonObject.getString(colorId + "|" +specId);
						goodsSpecsClickListener.onBtnEnterClick(goodId,good_num);
					}
				} catch (JSONException e) {
					// getString throws when the key is absent, so the reversed key "34|12" is
					// tried. If that also misses, only a stack trace is printed and the listener
					// is not called.
					try {
						JSONObject jsonObject = new JSONObject(idbGoodDetail.getSpec_list_mobile().toString());
						String goodId = jsonObject.getString(specId + "|" +colorId);
						goodsSpecsClickListener.onBtnEnterClick(goodId,good_num);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
		});

		//加入购物车
		btn_add_shopcar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resolves the variant exactly as the confirm button does, but reports it through
				// onAddShop.
				List<IDBGoodsSpecsName> specsNames = IDBGoodsSpecs.getIdbGoodsSpecsNames(idbGoodDetail.getGoods_info().getSpec_name());
				int good_num = Integer.parseInt(add_goods_num.getText().toString());
				try {
					if (specsNames.size()==1){
						goodsSpecsClickListener.onAddShop(new JSONObject(idbGoodDetail.getSpec_list_mobile().toString()).getString(specId),good_num);
					}else {
						JSONObject jsonObject = new JSONObject(idbGoodDetail.getSpec_list_mobile().toString());
						String goodId = jsonObject.getString(colorId + "|" + specId);
						goodsSpecsClickListener.onAddShop(goodId,good_num);
					}
				} catch (JSONException e) {
					try {
						JSONObject jsonObject = new JSONObject(idbGoodDetail.getSpec_list_mobile().toString());
						String goodId = jsonObject.getString(specId + "|" +colorId);
						goodsSpecsClickListener.onAddShop(goodId,good_num);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
		});

		//立即购买
		btn_pay_now.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same lookup again, reported through onNowBuy.
				List<IDBGoodsSpecsName> specsNames = IDBGoodsSpecs.getIdbGoodsSpecsNames(idbGoodDetail.getGoods_info().getSpec_name());
				int good_num = Integer.parseInt(add_goods_num.getText().toString());
				try {
					if (specsNames.size()==1){
						goodsSpecsClickListener.onNowBuy(new JSONObject(idbGoodDetail.getSpec_list_mobile().toString()).getString(specId),good_num);
					}else {
						JSONObject jsonObject = new JSONObject(idbGoodDetail.getSpec_list_mobile().toString());
						String goodId = jsonObject.getString(colorId + "|" +specId);
						goodsSpecsClickListener.onNowBuy(goodId,good_num);
					}
				} catch (JSONException e) {
					try {
						JSONObject jsonObject = new JSONObject(idbGoodDetail.getSpec_list_mobile().toString());
						String goodId = jsonObject.getString(specId + "|" +colorId);
						goodsSpecsClickListener.onNowBuy(goodId,good_num);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Trims before parsing; text that is not an integer makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	private int getNum(TextView tvNum) {//得到text中商品数量
		String num = tvNum.getText().toString().trim();
		return Integer.valueOf(num);
	}


	/**
	 * Call only after the dialog has been shown, since it writes to views created in onCreate.
	 * getStorage runs last and returns asynchronously, so taps made before its reply do not update
	 * the stock.
	 */
	public void initGoodsInfo(IDBGoodDetail idbGoodDetail) {
		this.idbGoodDetail = idbGoodDetail;
		goods_price.setText("￥"+idbGoodDetail.getGoods_info().getGoods_price());
		storage = idbGoodDetail.getGoods_info().getGoods_storage();
		goods_num.setText("库存数量 "+storage);
		initGoodsSpecsName(IDBGoodsSpecs.getIdbGoodsSpecsNames(idbGoodDetail.getGoods_info().getSpec_name()));
		initGoodsSpecsLayout(IDBGoodsSpecs.idbGoodsSpecValues(idbGoodDetail.getGoods_info().getSpec_value()));
		getStorage();
	}

	//初始化规格名称 (兼容多个规格名称)
	private void initGoodsSpecsName(List<IDBGoodsSpecsName> idbGoodsSpecsNames) {
		// Name 1 labels the upper row and name 0 the lower row. This matches initGoodsSpecsLayout,
		// which feeds value group 1 to view1 (colorId) and group 0 to view2 (specId).
		if (idbGoodsSpecsNames.size()==2){
			goods_specs_name1.setText(idbGoodsSpecsNames.get(1).getGoodsSpecsName());
			goods_specs_name2.setText(idbGoodsSpecsNames.get(0).getGoodsSpecsName());
		}else if (idbGoodsSpecsNames.size()==1){
			good_spec1_layout.setVisibility(View.GONE);
			goods_specs_name2.setText(idbGoodsSpecsNames.get(0).getGoodsSpecsName());
		}
	}

	private void initGoodsSpecsLayout(List<IDBGoodsSpecValue> idbGoodsSpecValues) {
		final LayoutInflater mInflater = LayoutInflater.from(context);
		// Parsed from goods_spec, not spec_name: these are the current product's own spec ids,
		// used to preselect the matching tags.
		final List<IDBGoodsSpecsName> idbGoodsSpecsNames = IDBGoodsSpecs.getIdbGoodsSpecsNames(idbGoodDetail.getGoods_info().getGoods_spec());

		if (idbGoodsSpecValues.size()==2) {
			// Limiting each group to one selection keeps the position set at zero or one entries,
			// so iterator().next() below is that single pick.
			goods_specs_view1.setMaxSelectCount(1);
			final List<com.valbevo.mobile.bean.IDBGoodsSpecs> goodsSpecsList = idbGoodsSpecValues.get(1).getIdbGoodsSpecs();
			final Set<Integer> potionSet = new HashSet<>();
			TagAdapter tagAdapter = new TagAdapter<com.valbevo.mobile.bean.IDBGoodsSpecs>(goodsSpecsList) {
				@Override
				public View getView(FlowLayout parent, int position, com.valbevo.mobile.bean.IDBGoodsSpecs idbGoodsSpecs) {
					TextView specTv = (TextView) mInflater.inflate(R.layout.search_flow_view1,
							goods_specs_view1, false);
					specTv.setText(idbGoodsSpecs.getSpecsValue());

					// getView runs as the adapter builds each tag. As a side effect it records
					// each tag whose id is one of the product's own spec ids in potionSet and
					// copies that id into colorId.
					for (int i = 0; i < idbGoodsSpecsNames.size(); i++) {
						if (idbGoodsSpecsNames.get(i).getGoodsSpecsId().equals(idbGoodsSpecs.getSpecsId())){
							potionSet.add(position);
							colorId = idbGoodsSpecs.getSpecsId();
						}
					}
					return specTv;
				}
			};
			goods_specs_view1.setAdapter(tagAdapter);
			// Hands over the positions gathered by the getView calls as the preselected set; it is
			// the same set object those calls add to.
			tagAdapter.setSelectedList(potionSet);
			goods_specs_view1.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
				@Override
				public void onSelected(Set<Integer> selectPosSet) {
					// An empty set means the user cleared the tag: colorId becomes "" and stock is
					// not refreshed, so the old count stays on screen.
					if (selectPosSet.size() > 0){
						com.valbevo.mobile.bean.IDBGoodsSpecs goodsSpecs = goodsSpecsList.get(selectPosSet.iterator().next());
						colorId = goodsSpecs.getSpecsId();
						updateStorge();
					}else {
						colorId = "";
					}
				}
			});

			goods_specs_view2.setMaxSelectCount(1);
			final List<com.valbevo.mobile.bean.IDBGoodsSpecs> goodsSpecsList1 = idbGoodsSpecValues.get(0).getIdbGoodsSpecs();
			final Set<Integer> potionSet1 = new HashSet<>();
			TagAdapter tagAdapter1 = new TagAdapter<com.valbevo.mobile.bean.IDBGoodsSpecs>(goodsSpecsList1) {
				@Override
				public View getView(FlowLayout parent, int position, com.valbevo.mobile.bean.IDBGoodsSpecs idbGoodsSpecs) {
					TextView specTv = (TextView) mInflater.inflate(R.layout.search_flow_view1,
							goods_specs_view2, false);
					specTv.setText(idbGoodsSpecs.getSpecsValue());

					// Same preselection pass as the upper group, but it writes specId from value
					// group 0.
					for (int i = 0; i < idbGoodsSpecsNames.size(); i++) {
						if (idbGoodsSpecsNames.get(i).getGoodsSpecsId().equals(idbGoodsSpecs.getSpecsId())){
							potionSet1.add(position);
							specId = idbGoodsSpecs.getSpecsId();
						}
					}
					return specTv;
				}
			};
			goods_specs_view2.setAdapter(tagAdapter1);
			tagAdapter1.setSelectedList(potionSet1);
			goods_specs_view2.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
				@Override
				public void onSelected(Set<Integer> selectPosSet) {
					if (selectPosSet.size() > 0){
						com.valbevo.mobile.bean.IDBGoodsSpecs goodsSpecs = goodsSpecsList1.get(selectPosSet.iterator().next());
						specId = goodsSpecs.getSpecsId();
						updateStorge();
					}else {
						specId = "";
					}
				}
			});
		}else if (idbGoodsSpecValues.size()==1) {
			// Single-group product: only the lower row is shown, and colorId is never assigned on
			// this path.
			good_spec1_layout.setVisibility(View.GONE);
			goods_specs_view2.setMaxSelectCount(1);
			final List<com.valbevo.mobile.bean.IDBGoodsSpecs> goodsSpecsList1 = idbGoodsSpecValues.get(0).getIdbGoodsSpecs();
			final Set<Integer> potionSet1 = new HashSet<>();
			TagAdapter tagAdapter = new TagAdapter<com.valbevo.mobile.bean.IDBGoodsSpecs>(goodsSpecsList1) {
				@Override
				public View getView(FlowLayout parent, int position, com.valbevo.mobile.bean.IDBGoodsSpecs idbGoodsSpecs) {
					TextView specTv = (TextView) mInflater.inflate(R.layout.search_flow_view1,
							goods_specs_view2, false);
					specTv.setText(idbGoodsSpecs.getSpecsValue());

					for (int i = 0; i < idbGoodsSpecsNames.size(); i++) {
						if (idbGoodsSpecsNames.get(i).getGoodsSpecsId().equals(idbGoodsSpecs.getSpecsId())){
							potionSet1.add(position);
							specId = idbGoodsSpecs.getSpecsId();
						}
					}
					return specTv;
				}
			};
			goods_specs_view2.setAdapter(tagAdapter);
			tagAdapter.setSelectedList(potionSet1);
			goods_specs_view2.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
				@Override
				public void onSelected(Set<Integer> selectPosSet) {
					if (selectPosSet.size() > 0){
						com.valbevo.mobile.bean.IDBGoodsSpecs goodsSpecs = goodsSpecsList1.get(selectPosSet.iterator().next());
						specId = goodsSpecs.getSpecsId();
						updateStorge();
					}else {
						specId = "";
					}
				}
			});
		}
	}

	/**
	 * 获取库存数量和价格
     */
	private void getStorage() {
		// Fetches per-variant stock by the goods common id. A failure only prints a stack trace
		// and a non-OK code is ignored, so storageLists keeps its previous value.
		IDBApi.getStorgePrice(idbGoodDetail.getGoods_info().getGoods_commonid(), new IDBStorageListCallBack() {
			@Override
			public void onError(Call call, Exception e) {
				e.printStackTrace();
			}

			@Override
			public void onRequstResponse(Object response, int code, String message) {
				if (IDBStatus.REQUEST_OK==code){
					// Unchecked cast: it relies on the callback delivering a List<IDBStorageList>
					// when the code is REQUEST_OK.
					storageLists = (List<IDBStorageList>) response;
				}
			}
		});
	}

	/**
	 * 根据规格选择刷新库存数量
     */
	private void updateStorge() {
		// Falls back to the product's own goods id when neither "colorId|specId" nor
		// "specId|colorId" exists in spec_list_mobile.
		String goodId = idbGoodDetail.getGoods_info().getGoods_id();
		try {
			JSONObject jsonObject = new JSONObject(idbGoodDetail.getSpec_list_mobile().toString());
			goodId = jsonObject.getString(colorId + "|" +specId);
		} catch (JSONException e) {
			try {
				JSONObject jsonObject = new JSONObject(idbGoodDetail.getSpec_list_mobile().toString());
				goodId = jsonObject.getString(specId + "|" +colorId);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		// 库存列表尚未返回时不刷新
		if (storageLists == null){
			return;
		}
		// The first entry whose goods_id matches wins; if none matches, the stock text and
		// quantity stay unchanged.
		for (IDBStorageList storageList : storageLists){
			if (storageList.getGoods_id().equals(goodId)){
				storage = storageList.getGoods_storage();
				goods_num.setText("库存数量 "+storage);
				// The quantity cap is at least 1. With storage "0" the cap is 1, so a shown 3
				// drops to 1; with storage "5" a shown 8 drops to 5.
				int storge_num = Math.max(Integer.parseInt(storage), 1);
				if (getNum(add_goods_num) > storge_num){
					add_goods_num.setText(storge_num+"");
				}
				break;
			}
		}

	}

	/**
	 * goodId is the resolved variant id of the picked specs. num is at least 1.
	 */
	public interface GoodsSpecsClickListener{
		void onListItemClick(int position, String text);
		void onBtnEnterClick(String goodId,int num);
		void onAddShop(String goodId,int num);
		void onNowBuy(String goodId,int num);
	}

}
