/*
 * Drives an expandable shopping-cart list in which each group is one IDBShopCarGoods with a title
 * and its list of ValueEntity goods as children. Selection flags live on the beans themselves, so
 * group and child check states survive view recycling and are read back whenever rows are drawn.
 * One shared click listener handles the check boxes, the select-all buttons and the plus/minus
 * buttons. It changes the beans, reports the new state and totals through
 * OnShoppingCartChangeListener, and then redraws the list. A count change is applied locally first
 * and sent with IDBApi.editShopCarNum; if the server refuses it or the request fails, the old
 * count is put back.
 */
package com.valbevo.mobile.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valbevo.mobile.R;
import com.valbevo.mobile.activity.IDBGoodDetailActivity;
import com.valbevo.mobile.bean.IDBGoodsSpecsName;
import com.valbevo.mobile.bean.IDBShopCarGoods;
import com.valbevo.mobile.bean.IDBUser;
import com.valbevo.mobile.cache.CacheConfig;
import com.valbevo.mobile.callback.IDBEditShopCarNumCallback;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBGoodsSpecs;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.utils.CommonTools;
import com.valbevo.mobile.utils.DecimalUtil;
import com.valbevo.mobile.utils.StringUtil;
import com.valbevo.mobile.view.dialog.ShopCarEditSpecsDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class IDBShopcarExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Starts as an empty list, so every count method returns zero until setList runs. setList
     * stores the caller's list object itself, so changes made by either side are seen by the
     * other.
     */
    private List<IDBShopCarGoods> idbShopCarGoodsList = new ArrayList<>();
    private Activity context;
    /**
     * Kept in a field so that the dialog's own click listener can dismiss it. Each call to
     * showGoodsSpecs replaces it with a new dialog.
     */
    private ShopCarEditSpecsDialog goodsSpecsDialog;

    /**
     * Chooses which of the two child panels is shown: the read-only info panel, or the edit panel
     * with the quantity buttons and the spec editor.
     */
    private boolean isEdit;

    public IDBShopcarExpandableListAdapter(Activity context) {
        this.context = context;
    }

    public void setList(List<IDBShopCarGoods> idbShopCarGoodses) {
        // Only stores the list. The rows change only after notifyDataSetChanged runs.
        this.idbShopCarGoodsList = idbShopCarGoodses;
    }

    public void setEdit(boolean isEdit) {
        // Only stores the flag, the same way setList does. Rows switch panels on their next bind.
        this.isEdit = isEdit;
    }

    @Override
    public int getGroupCount() {
        return idbShopCarGoodsList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads the size of the group's getValue list. A position outside the list makes List.get
        // throw IndexOutOfBoundsException.
        return idbShopCarGoodsList.get(groupPosition).getValue().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return idbShopCarGoodsList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return idbShopCarGoodsList.get(groupPosition).getValue().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and a child id is unique only inside its group. hasStableIds
        // therefore returns false.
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        GroupVH vh;
        // Uses the view-holder pattern: the layout is inflated and its views are looked up once,
        // then kept in the tag for recycled rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shopcar_view, viewGroup, false);
            vh = new GroupVH();
            vh.checkBox = (ImageView) convertView.findViewById(R.id.check_box);
            vh.shipments_tv = (TextView) convertView.findViewById(R.id.shipment_tv);
            convertView.setTag(vh);
        } else {
            vh = (GroupVH) convertView.getTag();
        }
        vh.shipments_tv.setText(idbShopCarGoodsList.get(groupPosition).getTitle());
        checkItem(idbShopCarGoodsList.get(groupPosition).isGroupSelected(), vh.checkBox);
        // The tag carries the group position as an Integer. The shared listener's check_box case
        // turns it back into an int. The listener is set again on every bind so recycled views
        // always use it.
        vh.checkBox.setTag(groupPosition);
        vh.checkBox.setOnClickListener(listener);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildVH vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shopcar_goods_view, parent, false);
            vh = new ChildVH();
            vh.check_box = (ImageView) convertView.findViewById(R.id.goods_check_box);
            vh.shopcar_goods_name = (TextView) convertView.findViewById(R.id.shopcar_goods_name);
            vh.simpleDraweeView = (SimpleDraweeView) convertView.findViewById(R.id.shopcar_goods_iv);
            vh.shopcar_goods_specs = (TextView) convertView.findViewById(R.id.shopcar_goods_specs);
            vh.shopcar_goods_price = (TextView) convertView.findViewById(R.id.shopcar_goods_price);
            vh.goods_price = (TextView) convertView.findViewById(R.id.goods_price);
            vh.shopcar_goods_menber_price = (TextView) convertView.findViewById(R.id.shopcar_goods_menber_price);
            vh.shopcar_goods_num = (TextView) convertView.findViewById(R.id.shopcar_goods_num);
            vh.btn_subtract = (ImageButton) convertView.findViewById(R.id.btn_subtract);
            vh.btn_add = (ImageView) convertView.findViewById(R.id.btn_add);
            vh.add_goods_num = (TextView) convertView.findViewById(R.id.add_goods_num);
            vh.shopcar_goods_info = (RelativeLayout) convertView.findViewById(R.id.shopcar_goods_info);
            vh.shopcar_goods_edit = (RelativeLayout) convertView.findViewById(R.id.shopcar_edit_view);
            vh.edit_spec_view = (LinearLayout) convertView.findViewById(R.id.edit_spec_view);
            vh.goods_vip_price = (TextView) convertView.findViewById(R.id.goods_vip_price);
            vh.goods_specs = (TextView) convertView.findViewById(R.id.goods_specs);
            convertView.setTag(vh);
        } else {
            vh = (ChildVH) convertView.getTag();
        }

        final IDBShopCarGoods.ValueEntity goodsInfo = idbShopCarGoodsList.get(groupPosition).getValue().get(childPosition);
        boolean isChildSelected = idbShopCarGoodsList.get(groupPosition).getValue().get(childPosition).isChildSelected();
        // Goods without spec data hide the spec editor completely (GONE), while the spec text only
        // turns INVISIBLE and so keeps its space in the layout.
        if (goodsInfo.getGoods_spec() == null) {
            vh.edit_spec_view.setVisibility(View.GONE);
            vh.shopcar_goods_specs.setVisibility(View.INVISIBLE);
        } else {
            int goods_spec_size = IDBGoodsSpecs.getIdbGoodsSpecsNames(goodsInfo.getGoods_spec()).size();
            vh.edit_spec_view.setVisibility(View.VISIBLE);
            vh.shopcar_goods_specs.setVisibility(View.VISIBLE);
            // With two spec names they are shown in reverse order, index 1 then index 0, joined by
            // a comma. For example, names [A, B] show as "B,A". Sizes other than one or two set no
            // spec text here.
            if (goods_spec_size == 2) {
                String goods_spec1 = IDBGoodsSpecs.getIdbGoodsSpecsNames(goodsInfo.getGoods_spec()).get(1).getGoodsSpecsName();
                String goods_spec2 = IDBGoodsSpecs.getIdbGoodsSpecsNames(goodsInfo.getGoods_spec()).get(0).getGoodsSpecsName();
                vh.goods_specs.setText(goods_spec1 + "," + goods_spec2);
                vh.shopcar_goods_specs.setText(goods_spec1 + "," + goods_spec2);
            } else if (goods_spec_size == 1) {
                String goods_spec2 = IDBGoodsSpecs.getIdbGoodsSpecsNames(goodsInfo.getGoods_spec()).get(0).getGoodsSpecsName();
                vh.goods_specs.setText(goods_spec2);
                vh.shopcar_goods_specs.setText(goods_spec2);
            }
        }
        vh.shopcar_goods_name.setText(StringUtil.ToDBC(goodsInfo.getGoods_name()));
        // The image string is parsed into a Uri and handed to Fresco's SimpleDraweeView to load.
        Uri uri = Uri.parse(goodsInfo.getGoods_image());
        vh.simpleDraweeView.setImageURI(uri);
        vh.shopcar_goods_price.setText("¥" + goodsInfo.getGoods_price());
        vh.shopcar_goods_menber_price.setText("会员价¥" + goodsInfo.getGoods_vip_price());
        vh.shopcar_goods_num.setText("x" + goodsInfo.getGoods_num());
        // The count is stored as a String, so it is shown exactly as the bean holds it. The other
        // text gets an "x" prefix.
        vh.add_goods_num.setText(goodsInfo.getGoods_num());

        // The price texts of the edit panel are filled only in edit mode. The info panel's texts
        // are filled above for both modes.
        if (isEdit) {
            vh.shopcar_goods_info.setVisibility(View.GONE);
            vh.shopcar_goods_edit.setVisibility(View.VISIBLE);
            vh.goods_price.setText("¥" + goodsInfo.getGoods_price());
            vh.goods_vip_price.setText("会员价¥" + goodsInfo.getGoods_vip_price());
        } else {
            vh.shopcar_goods_info.setVisibility(View.VISIBLE);
            vh.shopcar_goods_edit.setVisibility(View.GONE);
        }
        // The tag has the form "group,child", for example "2,0". The goods_check_box case of the
        // listener splits it back into both positions.
        vh.check_box.setTag(groupPosition + "," + childPosition);
        checkItem(isChildSelected, vh.check_box);
        vh.check_box.setOnClickListener(listener);
        // Both quantity buttons carry the bean itself as their tag, so the listener changes that
        // bean directly without any position lookup.
        vh.btn_add.setTag(goodsInfo);
        vh.btn_add.setOnClickListener(listener);
        vh.btn_subtract.setTag(goodsInfo);
        vh.btn_subtract.setOnClickListener(listener);
        // The goods id stored in the tag is passed as the "goodsId" extra when the detail activity
        // opens.
        vh.shopcar_goods_name.setTag(goodsInfo.getGoods_id());
        vh.shopcar_goods_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, IDBGoodDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("goodsId", (String) view.getTag());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        vh.edit_spec_view.setTag(goodsInfo.getGoods_id());
        vh.edit_spec_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the goodsInfo captured for this bind rather than the id in the view's tag.
                showGoodsSpecs(context, goodsInfo, v);
            }
        });
        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returns false because row clicks are not used. Every action comes from the listeners set
        // on the views inside each row.
        return false;
    }

    /**
     * Caches the two views of a group row: the group title text and its check image.
     */
    private class GroupVH {
        TextView shipments_tv;     //店铺名称
        ImageView checkBox;  //复选框
    }

    /**
     * Holds both panels of a child row. The first half serves the info panel, and goods_price,
     * goods_vip_price and goods_specs belong to the edit panel.
     */
    private class ChildVH {
        ImageView check_box;    //复选框
        SimpleDraweeView simpleDraweeView;  //商品图片
        TextView shopcar_goods_name;
        TextView shopcar_goods_specs;
        TextView shopcar_goods_price;
        TextView shopcar_goods_menber_price;
        TextView shopcar_goods_num;
        ImageButton btn_subtract;
        ImageView btn_add;
        TextView add_goods_num;
        RelativeLayout shopcar_goods_info;
        RelativeLayout shopcar_goods_edit;

        TextView goods_price;
        TextView goods_vip_price;
        TextView goods_specs;
        LinearLayout edit_spec_view;
    }



    /**
     * 全选或全不
     *
     * @param isSelectAll
     * @param ivCheck
     * @return
     */
    public boolean selectAll(boolean isSelectAll, ImageView ivCheck) {
        // Flips the passed state and applies the result to every group and every child. For
        // example, passing false selects everything and returns true. ivCheck is not read here;
        // the redraw that follows updates the images.
        boolean result;
        if (!isSelectAll) {
            result = true;
        } else {
            result = false;
        }
        for (int i = 0; i < idbShopCarGoodsList.size(); i++) {
            idbShopCarGoodsList.get(i).setIsGroupSelected(result);
            for (int j = 0; j < idbShopCarGoodsList.get(i).getValue().size(); j++) {
                idbShopCarGoodsList.get(i).getValue().get(j).setIsChildSelected(result);
            }
        }
        return result;
    }

    /**
     * 组是否全部选择
     *
     * @return
     */
    private boolean isSelectAllGroup() {
        // An empty cart counts as fully selected. The loop stops at the first group that is not
        // selected.
        boolean result = true;
        for (int i = 0; i < idbShopCarGoodsList.size(); i++) {
            boolean isSelectGroup = idbShopCarGoodsList.get(i).isGroupSelected();
            if (!isSelectGroup) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * 子选项是否全部选择
     *
     * @param list
     * @return
     */
    private boolean isSelectAllChild(List<IDBShopCarGoods.ValueEntity> list) {
        // Works like isSelectAllGroup but checks children. An empty child list also gives true.
        boolean result = true;
        for (int i = 0; i < list.size(); i++) {
            boolean isSelectGroup = list.get(i).isChildSelected();
            if (!isSelectGroup) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * 选择其中一项
     *
     * @param groudPosition
     * @param childPosition
     * @return
     */
    public boolean selectOne(int groudPosition, int childPosition) {
        // Toggles one child, then sets its group's flag to whether all of that group's children
        // are now selected, and returns whether all groups are selected. Example: a group has two
        // children and one is selected. Toggling the other one selects the group, and the method
        // returns true if no other group is still unselected.
        boolean result = !idbShopCarGoodsList.get(groudPosition).getValue().get(childPosition).isChildSelected();
        idbShopCarGoodsList.get(groudPosition).getValue().get(childPosition).setIsChildSelected(result);
        boolean isSelectCurrentGroup = isSelectAllChild(idbShopCarGoodsList.get(groudPosition).getValue());
        idbShopCarGoodsList.get(groudPosition).setIsGroupSelected(isSelectCurrentGroup);
        return isSelectAllGroup();
    }

    /**
     * 选择组
     *
     * @param groudPosition
     * @return
     */
    public boolean selectGroup(int groudPosition) {
        boolean isSelected;
        // Toggles the group and copies its new state to each of its children. The return value is
        // recomputed across all groups.
        if (!idbShopCarGoodsList.get(groudPosition).isGroupSelected()) {
            isSelected = true;
        } else {
            isSelected = false;
        }
        idbShopCarGoodsList.get(groudPosition).setIsGroupSelected(isSelected);
        for (int i = 0; i < idbShopCarGoodsList.get(groudPosition).getValue().size(); i++) {
            idbShopCarGoodsList.get(groudPosition).getValue().get(i).setIsChildSelected(isSelected);
        }
        return isSelectAllGroup();
    }

    /**
     * Shows the checked or unchecked image for the given flag and returns the flag unchanged.
     */
    public boolean checkItem(boolean isSelect, ImageView ivCheck) {
        if (isSelect) {
            ivCheck.setImageResource(R.mipmap.gouxuan_cli_gwc);
        } else {
            ivCheck.setImageResource(R.mipmap.gouxuan_nor_gwc);
        }
        return isSelect;
    }


    /**
     * Shared by every row and returned by getAdapterListener so other views can use it too. The
     * select-all cases cast the clicked view to ImageView.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_check_all:
                    // Every selection case uses the same order. It stores the new all-selected
                    // state, reports it through selectAll(), recomputes the totals, then redraws
                    // the rows so the check images match the beans. isSelectAll must be updated
                    // first because selectAll() passes it on.
                    isSelectAll = selectAll(isSelectAll, (ImageView) v);
                    selectAll();
                    setSettleInfo();
                    notifyDataSetChanged();
                    break;
                case R.id.btn_edit_check_all:
                    isSelectAll = selectAll(isSelectAll, (ImageView) v);
                    selectAll();
                    setSettleInfo();
                    notifyDataSetChanged();
                    break;

                case R.id.check_box:     //选择一组店铺的全部商品
                    // The tag was set as an Integer in getGroupView, so it is turned into text and
                    // parsed back into an int here.
                    int groupPosition = Integer.parseInt(String.valueOf(v.getTag()));
                    isSelectAll = selectGroup(groupPosition);
                    selectAll();
                    setSettleInfo();
                    notifyDataSetChanged();
                    break;
                case R.id.goods_check_box:
                    String tag = String.valueOf(v.getTag());
                    // A tag without a comma is ignored, and nothing changes or is reported.
                    if (tag.contains(",")) {
                        String[] s = tag.split(",");
                        int groupPosition2 = Integer.parseInt(s[0]);
                        int childPosition = Integer.parseInt(s[1]);
                        isSelectAll = selectOne(groupPosition2, childPosition);
                        selectAll();
                        setSettleInfo();
                        notifyDataSetChanged();
                    }
                    break;
                case R.id.btn_add:
                    // The count text and the button are found through the clicked button's parent.
                    // The totals are recomputed right away from the new local count, before the
                    // server has answered.
                    addOrReduceGoodsNum(true, (IDBShopCarGoods.ValueEntity) v.getTag(), (TextView) ((View) v.getParent()).findViewById(R.id.add_goods_num), (ImageButton) ((View) v.getParent()).findViewById(R.id.btn_add));
                    setSettleInfo();
                    break;
                case R.id.btn_subtract:
                    addOrReduceGoodsNum(false, (IDBShopCarGoods.ValueEntity) v.getTag(), (TextView) ((View) v.getParent()).findViewById(R.id.add_goods_num), (ImageButton) ((View) v.getParent()).findViewById(R.id.btn_subtract));
                    setSettleInfo();
                    break;
            }
        }
    };
    /**
     * Holds whether every group is selected. The select-all cases pass it in as the previous state
     * and store the flipped result back in it.
     */
    private boolean isSelectAll = false;

    /**
     * 返回是否全选的boolean变量
     *
     * @return
     */
    public boolean isSelectAll() {
        return isSelectAll;
    }

    public void setIsSelectAll(boolean isSelectAll) {
        this.isSelectAll = isSelectAll;
    }

    /**
     * onDataChange receives the selected count, the total at goods_price and the total at
     * goods_vip_price, all as strings. onSelectItem receives the all-selected flag and the
     * adapter's list itself.
     */
    public interface OnShoppingCartChangeListener {
        void onDataChange(String selectedCount, String selectedMoney, String selectedmenberMoney);

        void onSelectItem(boolean isSelectAll, List<IDBShopCarGoods> goodsList);
    }

    private OnShoppingCartChangeListener mChangeListener;

    public void setOnShoppingCartChangeListener(OnShoppingCartChangeListener changeListener) {
        this.mChangeListener = changeListener;
    }

    public View.OnClickListener getAdapterListener() {
        return listener;
    }

    /**
     * Reports the selection only when a listener has been set. Without one, the state still
     * changes silently.
     */
    private void selectAll() {
        if (mChangeListener != null) {
            mChangeListener.onSelectItem(isSelectAll, idbShopCarGoodsList);
        }
    }

    public void setSettleInfo() {
        String[] infos = getShoppingCount(idbShopCarGoodsList);
        // getShoppingCount always returns a filled array, so only the listener check can skip the
        // report.
        if (mChangeListener != null && infos != null) {
            mChangeListener.onDataChange(infos[0], infos[1], infos[2]);
        }
    }

    /**
     * 数量，价格计算
     *
     * @param listGoods
     * @return
     */
    public String[] getShoppingCount(List<IDBShopCarGoods> listGoods) {
        // Totals start at "0" and "0.00" and are built with DecimalUtil on string values. Only
        // selected children add price times count, and each count is also added to the item total.
        // An empty or fully unselected cart returns the starting values.
        String[] infos = new String[3];
        String selectedCount = "0";
        String selectedMoney = "0.00";
        String selectedMenberMoney = "0.00";
        for (int i = 0; i < listGoods.size(); i++) {
            for (int j = 0; j < listGoods.get(i).getValue().size(); j++) {
                boolean isSelectd = listGoods.get(i).getValue().get(j).isChildSelected();
                if (isSelectd) {
                    String price = listGoods.get(i).getValue().get(j).getGoods_price();
                    String menberPrice = listGoods.get(i).getValue().get(j).getGoods_vip_price();
                    String num = listGoods.get(i).getValue().get(j).getGoods_num();
                    String countMoney = DecimalUtil.multiply(price, num);
                    String menberMoeny = DecimalUtil.multiply(menberPrice, num);
                    selectedMoney = DecimalUtil.add(selectedMoney, countMoney);
                    selectedCount = DecimalUtil.add(selectedCount, num);
                    selectedMenberMoney = DecimalUtil.add(selectedMenberMoney, menberMoeny);
                }
            }
        }
        infos[0] = selectedCount;
        infos[1] = selectedMoney;
        infos[2] = selectedMenberMoney;
        return infos;
    }


    /**
     * 增加或减少商品的数量
     *
     * @param isPlus
     * @param goods
     * @param tvNum
     */
    public void addOrReduceGoodsNum(boolean isPlus, IDBShopCarGoods.ValueEntity goods, TextView tvNum, ImageButton imageButton) {
        // The count is trimmed before Integer.parseInt, so " 2 " parses as 2. Text that is not a
        // number makes parseInt throw NumberFormatException.
        String currentNum = goods.getGoods_num().trim();
        String num;
        if (isPlus) {
            num = String.valueOf(Integer.parseInt(currentNum) + 1);
        } else {
            int i = Integer.parseInt(currentNum);
            // Decreasing stops at one. For example, "3" goes to "2", but "1" stays "1", and a
            // request is still sent.
            if (i > 1) {
                num = String.valueOf(i - 1);
            } else {
                num = "1";
            }
        }
        String productID = goods.getGoods_id();
        // The change is applied to the text and the bean before the request is made. currentNum is
        // kept so the callback can restore the count if the request does not succeed.
        tvNum.setText(num);
        goods.setGoods_num(num);
        editShopcar(goods.getCart_id(), productID, num, tvNum, imageButton, goods, currentNum);
    }

    private void editShopcar(String cartId, String goodsId, final String num, final TextView tvNum, final ImageButton imageButton,
                             final IDBShopCarGoods.ValueEntity goods, final String oldNum) {
        // The button is disabled while the request runs, which blocks further clicks on it until
        // an answer comes. On success the "FORM_CAR" event is posted on the default EventBus, the
        // new count is shown again and the button is enabled.
        IDBApi.editShopCarNum(cartId, goodsId, num, new IDBEditShopCarNumCallback() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                imageButton.setEnabled(false);
            }

            @Override
            public void onRequstResponse(String response, int code, String message) {
                super.onRequstResponse(response, code, message);
                if (code == IDBStatus.REQUEST_OK) {
                    EventBus.getDefault().post("FORM_CAR");
                    tvNum.setText(num);
                    imageButton.setEnabled(true);
                } else {
                    // Refused: the count, its text and the totals go back to the old count.
                    goods.setGoods_num(oldNum);
                    tvNum.setText(oldNum);
                    imageButton.setEnabled(true);
                    setSettleInfo();
                    CommonTools.ToastMessage(context, message);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // Does the same rollback as a refused request, including recomputing the totals,
                // but shows no message.
                goods.setGoods_num(oldNum);
                tvNum.setText(oldNum);
                imageButton.setEnabled(true);
                setSettleInfo();
            }
        });
    }

    //商品规格
    public void showGoodsSpecs(final Activity context, final IDBShopCarGoods.ValueEntity goodsInfo, View v) {
        // A new dialog is built on each call. Its listener closes over the goodsSpecsDialog field,
        // so it dismisses whichever dialog is current when a button is pressed.
        goodsSpecsDialog = new ShopCarEditSpecsDialog(context,
                new ShopCarEditSpecsDialog.GoodsSpecsClickListener() {

                    @Override
                    public void onBtnEnterClick(String carId, String goodId, int num) {
                        // Only confirming sends the new count, through updateShopCar, and then
                        // closes the dialog. onAddShop only closes it, and the last two callbacks
                        // only log.
                        updateShopCar(carId, goodId, "" + num);
                        goodsSpecsDialog.dismiss();
                    }

                    @Override
                    public void onAddShop(String goodId, int num) {
                        goodsSpecsDialog.dismiss();
                    }

                    @Override
                    public void onNowBuy(String goodId, int num) {
                        Log.e("data", goodId + ":" + num);
                    }

                    @Override
                    public void onListItemClick(int position, String tag) {
                        Log.e("onListItemClick", position + ":" + tag);
                    }
                }
        );
        goodsSpecsDialog.show();
        goodsSpecsDialog.initGoodsInfo(goodsInfo);
    }

    private void updateShopCar(String carId, String goodId, String num) {
        // A missing cached user means nobody is logged in. In that case only a toast is shown and
        // no request is made.
        IDBUser user = (IDBUser)CacheConfig.getInst().getIDBUser();
        if (user != null) {
            IDBApi.editShopCarNum(carId, goodId, num, new IDBEditShopCarNumCallback() {

                @Override
                public void onRequstResponse(String response, int code, String message) {
                    // On success an "updateshopcar" broadcast is sent so that a receiver can
                    // reload the cart. This path does not change the local bean or the totals.
                    if (IDBStatus.REQUEST_OK == code) {
                        CommonTools.ToastMessage(context, "修改成功！");
                        context.sendBroadcast(new Intent("updateshopcar"));
                    } else {
                        CommonTools.ToastMessage(context, message);
                    }
                }
            });
        }
        else {
            CommonTools.ToastMessage(context, "请先登录！");
        }
    }
}
