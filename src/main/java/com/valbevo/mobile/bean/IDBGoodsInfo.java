/*
 * One goods item with id, image, name, quantity and paid price, each a string with a getter and
 * setter; IDBApplyServiceOrder extends it. Quantity and price stay as text here, so callers parse
 * them and must deal with null or non-numeric values themselves.
 */
package com.valbevo.mobile.bean;

import java.io.Serializable;

public class IDBGoodsInfo implements Serializable {

    private String goods_id;
    private String goods_image;
    private String goods_name;
    private String goods_num;
    private String goods_pay_price;

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public void setGoods_pay_price(String goods_pay_price) {
        this.goods_pay_price = goods_pay_price;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public String getGoods_pay_price() {
        return goods_pay_price;
    }
}
