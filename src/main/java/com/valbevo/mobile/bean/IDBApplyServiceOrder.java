/*
 * Goods entry of a service order. It adds order number, order time, goods price and promotion id
 * to the inherited goods fields; all are strings and the added ones can only be set.
 */
package com.valbevo.mobile.bean;

public class IDBApplyServiceOrder extends IDBGoodsInfo {

    private String orderSn;
    private String orderTime;
    private String goods_price;
    private String promotions_id;

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public void setPromotions_id(String promotions_id) {
        this.promotions_id = promotions_id;
    }
}
