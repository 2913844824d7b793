/*
 * Holds app-wide constants and static lookup helpers for the order, help and feedback screens.
 * Label lists are filled once by the static initializer, and request codes and order-tab codes are
 * plain constants. Switch-based mappers turn server status codes, payment keys and category ids
 * into display strings or drawables. Two login helpers check CacheConfig's cached user and send
 * the user to IDBLoginActivity when there is none. Two converters copy service-order rows into
 * goods info, and turn goods info into a Gson JSON body. The only shared mutable state is the
 * public static lists and USER_ID.
 */
package com.valbevo.mobile.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.google.gson.Gson;
import com.valbevo.mobile.R;
import com.valbevo.mobile.activity.IDBLoginActivity;
import com.valbevo.mobile.bean.IDBApplyServiceOrder;
import com.valbevo.mobile.bean.IDBGoodsInfo;
import com.valbevo.mobile.bean.IDBServiceAddGoodsInfo;
import com.valbevo.mobile.cache.CacheConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 状态配置的类。
 */
public class IDBStatus {
    /**
     * Tab labels; the order must match the indices returned by getOrderTabIndex (0 all, 1 to pay,
     * 2 to ship, 3 to receive, 4 to review).
     */
    public static final List<String> stateList = new ArrayList<>();
    /**
     * Order-type titles: index 0 is product orders, index 1 is service orders.
     */
    public static final List<String> titleList = new ArrayList<>();
    /**
     * Four help categories, in display order.
     */
    public static final List<String> helpStateList = new ArrayList<>();
    /**
     * Five feedback categories, in display order.
     */
    public static final List<String> feedStyleList = new ArrayList<>();
    /**
     * Request code for returning from the address picker.
     */
    public static final int ADDRESS_CHOICE_RESULT = 12;
    /**
     * ORDER_* codes 101 to 106 are inputs to getOrderTabIndex, not list positions; for example
     * ORDER_DFK (104) selects tab 1.
     */
    public static final int ORDER_ALL = 101;
    public static final int ORDER_DFH = 102;//待发货
    public static final int ORDER_DSH = 103;//待收货
    public static final int ORDER_DFK = 104;//待付款
    public static final int ORDER_DPJ = 105;//待评价
	public static final int ORDER_THH = 106;//退换货
    static {
        stateList.add("全部");
        stateList.add("待付款");
        stateList.add("待发货");
        stateList.add("待收货");
        stateList.add("待评价");
        titleList.add("商品订单");
        titleList.add("服务订单");

        helpStateList.add("购买咨询");
        helpStateList.add("配送查询");
        helpStateList.add("付款及退款");
        helpStateList.add("售后问题");


        feedStyleList.add("商品问题");
        feedStyleList.add("物流问题");
        feedStyleList.add("退换货问题");
        feedStyleList.add("软件问题");
        feedStyleList.add("其他问题");
    }
    public static final int REQUEST_CODE_LOGIN = 10;
    public static final int REQUEST_CODE_USERINFO = 11;
    /**
     * Mutable global that starts as null; nothing in this class assigns it.
     */
    public static String USER_ID = null;
    public static final int REQUEST_OK = 100;

    /**
     * Holds the broadcast action string and the extra key used with it.
     */
    public final static class BROADCAST_FILTER {
        public static final String FILTER_CODE = "broadcast_filter";
        public static final String EXTRA_CODE = "broadcast_intent";

    }

    /**
     * 频道分类名称设置drawable
     */
    public static Drawable getName(Context mContext, String str){
        // Returns null when the id matches no case. A null id throws NullPointerException, because
        // Java's switch on a String dereferences it.
        Drawable img_on = null;
        // Array order follows the case order below: "1" gives img[0], "833" gives img[1], and so
        // on up to "1106", which gives img[5].
        int []img = {
                R.mipmap.muyingyongpin_sy,
                R.mipmap.gehumeizhuang_sy,
                R.mipmap.yingyongbaojian_sy,
                R.mipmap.quanqiumeishi_sy,
                R.mipmap.shenghuojiaju_sy,
                R.mipmap.fushixiangbao_sy
        };
        switch (str) {
            case "1":
                img_on = mContext.getResources().getDrawable(img[0]);
                // Bounds are set to the drawable's minimum size because a Drawable with unset
                // bounds draws nothing.
                img_on.setBounds(0, 0,img_on.getMinimumWidth(),
                        img_on.getMinimumHeight());
                break;
            case "833":
                img_on = mContext.getResources().getDrawable(img[1]);
                img_on.setBounds(0, 0,img_on.getMinimumWidth(),
                        img_on.getMinimumHeight());
                break;
            case "1024":
                img_on = mContext.getResources().getDrawable(img[2]);
                img_on.setBounds(0, 0,img_on.getMinimumWidth(),
                        img_on.getMinimumHeight());
                break;

            case "955":
                img_on = mContext.getResources().getDrawable(img[3]);
                img_on.setBounds(0, 0,img_on.getMinimumWidth(),
                        img_on.getMinimumHeight());
                break;
            case "564":
                img_on = mContext.getResources().getDrawable(img[4]);
                img_on.setBounds(0, 0,img_on.getMinimumWidth(),
                img_on.getMinimumHeight());
                break;
            case "1106":
                img_on = mContext.getResources().getDrawable(img[5]);
                img_on.setBounds(0, 0,img_on.getMinimumWidth(),
                img_on.getMinimumHeight());
                break;
        }
        return img_on;
    }

    /**
     * 是否登陆跳转结果
     */
    public static void  isLoginStartForResult(Activity context,int requestCode){
        // Starts the login screen only when no user is cached. When a user is logged in it does
        // nothing, so no onActivityResult arrives and the caller must handle that path itself.
        if (CacheConfig.getInst().getIDBUser()==null) {
            Intent intent = new Intent(context, IDBLoginActivity.class);
            context.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 是否登陆无结果可加限制
     */
    public static void  isLoginStartAct(Activity context,Class<?> cla){
        // When logged out, only the login screen opens; the target class is not started
        // afterwards, because no result is requested.
        if (CacheConfig.getInst().getIDBUser()==null) {
            Intent intent = new Intent(context, IDBLoginActivity.class);
            context.startActivity(intent);
        }else {
            Intent intent = new Intent(context, cla);
            context.startActivity(intent);
        }
    }


    /**
     * 设置 带服务订单状态值
     */
    public static String setOrderStatus(int order_state,int evaluation){
        // Maps 0 cancelled, 10 to pay, 20 to ship, 30 to receive. State 40 gives "transaction
        // complete" only when evaluation is 1, and "to review" for any other value. Any other
        // state returns null.
        String orderStatus = null;
        switch (order_state){
            case 0:
                orderStatus = "已取消";
                break;
            case 10:
                orderStatus = "待付款";
                break;
            case 20:
                orderStatus = "待发货";
                break;
            case 30:
                orderStatus = "待收货";
                break;
            case 40:
                if (evaluation == 1){
                    orderStatus = "交易完成";
                }else {
                    orderStatus = "待评价";
                }
                break;
        }
        return orderStatus;
    }

    /**
     * 选中订单标签
     */
    public static int getOrderTabIndex(int tab){
        // Unknown codes fall through and give 0, the "all" tab. For example ORDER_DFH (102) gives
        // 2 and ORDER_THH (106) gives 5.
        int selectIndex = 0;
        switch (tab){
            case ORDER_ALL:
                selectIndex = 0;
                break;
            case ORDER_DFH:
                selectIndex = 2;
                break;
            case ORDER_DSH:
                selectIndex = 3;
                break;
            case ORDER_DFK:
                selectIndex = 1;
                break;
            case ORDER_DPJ:
                selectIndex = 4;
                break;
            case ORDER_THH:
                selectIndex = 5;
                break;
        }
        return selectIndex;
    }

    /**
     * 支付方式
     */
    public static String getPayStyleStr(String payStyle){
        // Keys are case-sensitive, so "wxpay" does not match "WxPay". Both "online" and unknown
        // keys return the empty string, and a null key throws NullPointerException.
        String strStyle = "";
        switch (payStyle){
            case "online":
                break;
            case "alipay":
                strStyle = "支付宝支付";
                break;
            case "WxPay":
                strStyle = "微信支付";
                break;
            case "chinabank":
                strStyle = "银联支付";
                break;
            case "allinpay":
                strStyle = "通联支付";
                break;
            case "predeposit":
                strStyle = "余额支付";
                break;
        }
        return strStyle;
    }

    /**
     * 商品信息转换
     */
    public static  List<IDBGoodsInfo> getGoodsList(List<IDBApplyServiceOrder> list){
        // Copies id, image, name, quantity and paid price for each row, keeping the list order. An
        // empty list gives an empty list; a null list throws.
        List<IDBGoodsInfo> goodsList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            IDBApplyServiceOrder goods = list.get(i);
            IDBGoodsInfo goodsInfo = new IDBGoodsInfo();
            goodsInfo.setGoods_id(goods.getGoods_id());
            goodsInfo.setGoods_image(goods.getGoods_image());
            goodsInfo.setGoods_name(goods.getGoods_name());
            goodsInfo.setGoods_num(goods.getGoods_num());
            goodsInfo.setGoods_pay_price(goods.getGoods_pay_price());
            goodsList.add(goodsInfo);
        }
        return goodsList;
    }

    /**
     * 转换发送用商品信息
     */
    public static String getGoodsInfoJson(List<IDBGoodsInfo> list){
        // Keeps only id and quantity. Two goods give a JSON array of two objects, whose keys
        // follow IDBServiceAddGoodsInfo's field names under Gson's default mapping.
        List<IDBServiceAddGoodsInfo> goodsList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            IDBServiceAddGoodsInfo addGoodsInfo = new IDBServiceAddGoodsInfo();
            addGoodsInfo.setGoodsId(list.get(i).getGoods_id());
            addGoodsInfo.setNum(list.get(i).getGoods_num());
            goodsList.add(addGoodsInfo);
        }
        Gson gson = new Gson();
        //将数据集合转化为json内容
        return gson.toJson(goodsList);
    }

    /**
     * 服务订单列表状态
     */
    public static String getServiceOrderStatus(String serviceStatus){
        // "0" is processing, "10" processed, "20" cancelled; any other code returns null.
        String serviceOrderStatus = null;
        switch (serviceStatus){
            case "0":
                serviceOrderStatus = "处理中";
                break;
            case "10":
                serviceOrderStatus = "已处理";
                break;
            case "20":
                serviceOrderStatus = "已取消";
                break;
        }
        return serviceOrderStatus;
    }

}
