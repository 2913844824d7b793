/*
 * Lets the user pick one value in each of up to two spec rows for a cart item, set a quantity
 * bounded by stock, and hand the resolved goods id and quantity to a GoodsSpecsClickListener.
 * onCreate inflates and binds the views and wires the buttons. initGoodsInfo must come after that,
 * because it fills those views and sets storage, which the quantity buttons parse. Each row
 * selection stores colorId or specId and asks the server for stock; the reply maps the chosen pair
 * to a goods id through the item's spec_list_mobile JSON, then updates the stock label and clamps
 * the count. The confirm, add and buy buttons resolve the goods id from the same JSON, trying both
 * key orders.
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
import com.valbevo.mobile.bean.IDBGoodsSpecValue;
import com.valbevo.mobile.bean.IDBGoodsSpecsName;
import com.valbevo.mobile.bean.IDBShopCarGoods;
import com.valbevo.mobile.bean.IDBStorageList;
import com.valbevo.mobile.callback.IDBStorageListCallBack;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBGoodsSpecs;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopCarEditSpecsDialog extends Dialog {
    private ImageButton btn_add, btn_subtract;
    private TextView add_goods_num;
    private Activity context;
    /**
     * Stock as text, first from the item and later from a stock reply; the add button and the
     * stock reply parse it with Integer.parseInt, so it must hold a decimal number once
     * initGoodsInfo has run.
     */
    private String storage;
    private TextView goods_specs_name1, goods_specs_name2, goods_price, goods_num;
    private TagFlowLayout goods_specs_view1, goods_specs_view2;
    private GoodsSpecsClickListener goodsSpecsClickListener;
    /**
     * Chooses between choose_view and btn_enter in setBottomVisibleAndGone, and is read only once,
     * while initView runs.
     */
    private boolean isChooseSpecs;
    private LinearLayout btn_cancle, choose_view;
    private Button btn_enter, btn_add_shopcar, btn_pay_now;
    private IDBShopCarGoods.ValueEntity goodsInfo;
    /**
     * Ids of the values picked in the second and first rows. Each is null until a pick and empty
     * after a deselection, and the two are joined with "|" in either order to form keys into
     * spec_list_mobile.
     */
    private String specId, colorId;

    /**
     * The Activity is kept rather than a plain Context because initView reads the display height
     * from its window manager.
     */
    public ShopCarEditSpecsDialog(Activity context, GoodsSpecsClickListener goodsSpecsClickListener) {
        super(context, R.style.transparentFrameWindowStyle);
        this.context = context;
        this.goodsSpecsClickListener = goodsSpecsClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent; initView supplies match-parent width params when it sets this
        // view as the content.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.goods_specs_view, null);
        initView(view);
        initEvents();
    }

    /**
     * 初始化窗口
     *
     * @param view
     */
    private void initView(RelativeLayout view) {
        goods_specs_name1 = (TextView) view.findViewById(R.id.goods_specs_name1);
        goods_specs_name2 = (TextView) view.findViewById(R.id.goods_specs_name2);
        goods_specs_view1 = (TagFlowLayout) view.findViewById(R.id.goods_specs_view1);
        goods_specs_view2 = (TagFlowLayout) view.findViewById(R.id.goods_specs_view2);
        btn_cancle = (LinearLayout) view.findViewById(R.id.btn_cancle);
        goods_price = (TextView) view.findViewById(R.id.goods_price);
        goods_num = (TextView) view.findViewById(R.id.goods_num);
        choose_view = (LinearLayout) view.findViewById(R.id.choose_view);
        btn_enter = (Button) view.findViewById(R.id.btn_enter);
        btn_add_shopcar = (Button) view.findViewById(R.id.btn_add_shopcar);
        btn_pay_now = (Button) view.findViewById(R.id.btn_pay_now);
        // 增加商品数量
        btn_add = (ImageButton) view.findViewById(R.id.btn_add);
        // 减少商品数量
        btn_subtract = (ImageButton) view.findViewById(R.id.btn_subtract);
        add_goods_num = (TextView) view.findViewById(R.id.add_goods_num);
        setContentView(view, new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The y offset is the display height in pixels, e.g. 1920 on a display 1920 pixels tall.
        wl.y = context.getWindowManager().getDefaultDisplay().getHeight();
        // 设置窗口宽度为充满全屏
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 设置窗口高度为包裹内容
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Together with the next line, this lets a touch outside the dialog or the back key cancel
        // it.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Runs only after the views are found, because it toggles choose_view and btn_enter.
        setBottomVisibleAndGone();

    }

    /**
     * With isChooseSpecs true, choose_view shows and btn_enter hides; otherwise the reverse, so
     * exactly one of the two is visible.
     */
    private void setBottomVisibleAndGone() {
        if (isChooseSpecs) {
            choose_view.setVisibility(View.VISIBLE);
            btn_enter.setVisibility(View.GONE);
        } else {
            btn_enter.setVisibility(View.VISIBLE);
            choose_view.setVisibility(View.GONE);
        }

    }

    /**
     * 初始化按钮事件
     */
    private void initEvents() {
        btn_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShopCarEditSpecsDialog.this.dismiss();
            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count rises by one only while it is below the stock: with stock "5", a count
                // of 4 becomes 5 and a further tap keeps 5. If storage is still null because
                // initGoodsInfo has not run, parseInt throws NumberFormatException.
                int storge_num = Integer.parseInt(storage);
                int good_num = Integer.parseInt(add_goods_num.getText().toString());
                if (good_num < storge_num) {
                    good_num++;
                    add_goods_num.setText("" + good_num);
                }
            }
        });
        btn_subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int good_num = Integer.parseInt(add_goods_num.getText().toString());
                // The lower bound is 1: a tap at 1 leaves the count unchanged, and a tap at 3
                // makes it 2.
                if (good_num != 1) {
                    good_num--;
                    add_goods_num.setText("" + good_num);
                }
            }
        });
        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int good_num = Integer.parseInt(add_goods_num.getText().toString());
                try {
                    // getString throws JSONException when the key is missing, so this tries
                    // colorId|specId first and the catch retries specId|colorId. For example,
                    // colorId "12" and specId "34" try "12|34" and then "34|12". A still-null id
                    // becomes the text "null" in the key. If both lookups fail, only a stack trace
                    // is printed and the listener is not called.
                    JSONObject jsonObject = new JSONObject(goodsInfo.getSpec_list_mobile().toString());
                    String goodId = jsonObject.getString(colorId + "|" + specId);
                    // Passes the cart id of the edited item along with the resolved goods id and
                    // the count.
                    goodsSpecsClickListener.onBtnEnterClick(goodsInfo.getCart_id(), goodId, good_num);
                } catch (JSONException e) {
                    try {
                        JSONObject jsonObject = new JSONObject(goodsInfo.getSpec_list_mobile().toString());
                        String goodId = jsonObject.getString(specId + "|" + colorId);
                        goodsSpecsClickListener.onBtnEnterClick(goodsInfo.getCart_id(), goodId, good_num);
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }
            }
        });
        // Uses the same two-order lookup as btn_enter, but reports only the goods id and count,
        // through onAddShop.
        btn_add_shopcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int good_num = Integer.parseInt(add_goods_num.getText().toString());
                try {
                    JSONObject jsonObject = new JSONObject(goodsInfo.getSpec_list_mobile().toString());
                    String goodId = jsonObject.getString(colorId + "|" + specId);
                    goodsSpecsClickListener.onAddShop(goodId, good_num);
                } catch (JSONException e) {
                    try {
                        JSONObject jsonObject = new JSONObject(goodsInfo.getSpec_list_mobile().toString());
                        String goodId = jsonObject.getString(specId + "|" + colorId);
                        goodsSpecsClickListener.onAddShop(goodId, good_num);
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }
            }
        });
        // Uses the same two-order lookup again, reported through onNowBuy.
        btn_pay_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int good_num = Integer.parseInt(add_goods_num.getText().toString());
                try {
                    JSONObject jsonObject = new JSONObject(goodsInfo.getSpec_list_mobile().toString());
                    String goodId = jsonObject.getString(colorId + "|" + specId);
                    goodsSpecsClickListener.onNowBuy(goodId, good_num);
                } catch (JSONException e) {
                    try {
                        JSONObject jsonObject = new JSONObject(goodsInfo.getSpec_list_mobile().toString());
                        String goodId = jsonObject.getString(specId + "|" + colorId);
                        goodsSpecsClickListener.onNowBuy(goodId, good_num);
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }
            }
        });

    }

    private int getNum(TextView tvNum) {
        String num = tvNum.getText().toString().trim();
        return Integer.valueOf(num);
    }

    /**
     * Must be called after the dialog has been created, for example after show(), because the
     * views it fills are bound in onCreate.
     */
    public void initGoodsInfo(IDBShopCarGoods.ValueEntity goodsInfo) {
        this.goodsInfo = goodsInfo;
        goods_price.setText("￥" + goodsInfo.getGoods_price());
        storage = goodsInfo.getGoods_storage();
        goods_num.setText("库存数量 " + storage);
        // The spec names and values both come from the item's spec fields; how the rows are laid
        // out depends on the list sizes handled below.
        initGoodsSpecsName(IDBGoodsSpecs.getIdbGoodsSpecsNames(goodsInfo.getSpec_name()));
        initGoodsSpecsLayout(IDBGoodsSpecs.idbGoodsSpecValues(goodsInfo.getSpec_value()));
    }

    /**
     * 初始化商品展示规格名称
     */
    private void initGoodsSpecsName(List<IDBGoodsSpecsName> idbGoodsSpecsNames) {
        // Name index 1 goes to the first row and index 0 to the second, matching the value lists
        // in initGoodsSpecsLayout. With a single spec only the second row is shown.
        if (idbGoodsSpecsNames.size() == 1) {
            findViewById(R.id.good_spec1_layout).setVisibility(View.GONE);
        } else {
            goods_specs_name1.setText(idbGoodsSpecsNames.get(1).getGoodsSpecsName());
        }
        // Index 0 is read in both branches, so an empty name list throws
        // IndexOutOfBoundsException.
        goods_specs_name2.setText(idbGoodsSpecsNames.get(0).getGoodsSpecsName());

    }

    /**
     * 初始化商品规格值
     */
    private void initGoodsSpecsLayout(List<IDBGoodsSpecValue> idbGoodsSpecValues) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // A max select count of 1 makes each row a single choice, so selectPosSet holds at most
        // one position and iterator().next() returns it.
        goods_specs_view1.setMaxSelectCount(1);
        // The first row takes the last value list (list 1; hidden for a single spec) and sets
        // colorId; the second row takes list 0 and sets specId.
        final List<com.valbevo.mobile.bean.IDBGoodsSpecs> goodsSpecsList = idbGoodsSpecValues.get(idbGoodsSpecValues.size() - 1).getIdbGoodsSpecs();
        goods_specs_view1.setAdapter(new TagAdapter<com.valbevo.mobile.bean.IDBGoodsSpecs>(goodsSpecsList) {
            @Override
            public View getView(FlowLayout parent, int position, com.valbevo.mobile.bean.IDBGoodsSpecs idbGoodsSpecs) {
                TextView specTv = (TextView) mInflater.inflate(R.layout.search_flow_view, goods_specs_view1, false);
                specTv.setText(idbGoodsSpecs.getSpecsValue());
                return specTv;
            }
        });
        goods_specs_view1.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // A stock refresh is requested on every selection change, including deselection.
                // Its reply matches on the goods id of the chosen ids.
                getStorage();
                if (selectPosSet.size() > 0) {
                    com.valbevo.mobile.bean.IDBGoodsSpecs goodsSpecs = goodsSpecsList.get(selectPosSet.iterator().next());
                    colorId = goodsSpecs.getSpecsId();
                } else {
                    // A deselection clears the id to empty, so a later key reads, for example,
                    // "|34".
                    colorId = "";
                }
            }
        });

        goods_specs_view2.setMaxSelectCount(1);
        // For a single spec this is the same list the first row received, since size() - 1 is 0.
        final List<com.valbevo.mobile.bean.IDBGoodsSpecs> goodsSpecsList1 = idbGoodsSpecValues.get(0).getIdbGoodsSpecs();
        goods_specs_view2.setAdapter(new TagAdapter<com.valbevo.mobile.bean.IDBGoodsSpecs>(goodsSpecsList1) {
            @Override
            public View getView(FlowLayout parent, int position, com.valbevo.mobile.bean.IDBGoodsSpecs idbGoodsSpecs) {
                TextView specTv = (TextView) mInflater.inflate(R.layout.search_flow_view, goods_specs_view2, false);
                specTv.setText(idbGoodsSpecs.getSpecsValue());
                return specTv;
            }
        });
        goods_specs_view2.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // The same stock refresh as in the first row; the reply reads both ids when it
                // arrives.
                getStorage();
                if (selectPosSet.size() > 0) {
                    com.valbevo.mobile.bean.IDBGoodsSpecs goodsSpecs = goodsSpecsList1.get(selectPosSet.iterator().next());
                    specId = goodsSpecs.getSpecsId();
                } else {
                    specId = "";
                }
            }
        });
    }

    /**
     * Fetches stock for all goods that share the common id and copies the entry of the chosen spec
     * pair (this item's own while the pair has no goods). If none matches, storage and its label
     * keep their old values. A response that is not a List throws ClassCastException.
     */
    private void getStorage() {
        IDBApi.getStorgePrice(goodsInfo.getGoods_commonid(), new IDBStorageListCallBack() {
            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onRequstResponse(Object response, int code, String message) {
                List<IDBStorageList> storageLists = (List<IDBStorageList>) response;
                // The ids are read when the reply is handled, not when the request is sent, so the
                // match follows the selection as it stands at that moment.
                String goodId = chosenGoodsId();
                for (IDBStorageList storageList : storageLists) {
                    if (storageList.getGoods_id().equals(goodId)) {
                        storage = storageList.getGoods_storage();
                        goods_num.setText("库存数量 " + storage);
                        // The limit never drops below 1. Stock "0" with a count of 3 sets the
                        // count to 1, stock "2" with a count of 5 sets it to 2, and a count
                        // already within stock is left as it is.
                        int storge_num = Math.max(Integer.parseInt(storage), 1);
                        if (Integer.parseInt(add_goods_num.getText().toString()) > storge_num) {
                            add_goods_num.setText("" + storge_num);
                        }
                        // Only the first matching entry is applied.
                        break;
                    }
                }
            }
        });
    }

    /**
     * The goods id spec_list_mobile gives the chosen pair in either order, else this item's own.
     */
    private String chosenGoodsId() {
        try {
            JSONObject jsonObject = new JSONObject(goodsInfo.getSpec_list_mobile().toString());
            // optString falls back through the reversed key to the item's own goods id. With
            // colorId "12" and specId "34", key "12|34" wins if present, then "34|12", and
            // otherwise getGoods_id().
            return jsonObject.optString(colorId + "|" + specId, jsonObject.optString(specId + "|" + colorId, goodsInfo.getGoods_id()));
        } catch (JSONException e) {
            // Reached when the spec_list_mobile text does not parse as a JSON object.
            return goodsInfo.getGoods_id();
        }
    }

    /**
     * 通过实现此接口来处理事件
     */
    public interface GoodsSpecsClickListener {
        /*
         * 处理"确定"按钮单击监听事件
         */
        public void onBtnEnterClick(String cartId, String goodId, int num);

        /*
         * 处理列表项的监听事件
         */
        public void onListItemClick(int position, String value);

        /**
         * Called by btn_add_shopcar with the resolved goods id and the chosen count.
         */
        public void onAddShop(String goods_id, int quantity);

        /**
         * Called by btn_pay_now with the same two values.
         */
        public void onNowBuy(String goods_id, int quantity);
    }
}
