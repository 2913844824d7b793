/*
 * Holds one stock and price entry for a goods id and its common id, as plain String fields with
 * getters and setters and no parsing or checks of its own.
 */
package com.valbevo.mobile.bean;

import java.io.Serializable;

/**
 * The class is Serializable and has only String fields, so an instance serializes without extra
 * handling.
 */
public class IDBStorageList implements Serializable{

    private String goods_id;
    private String goods_commonid;
    private String goods_storage;
    /**
     * Prices and stock are kept as text, so a caller must parse them. A setter accepts any String,
     * including null, without validation.
     */
    private String goods_price;
    private String goods_marketprice;
    private String goods_vip_price;

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_commonid(String goods_commonid) {
        this.goods_commonid = goods_commonid;
    }

    public void setGoods_storage(String goods_storage) {
        this.goods_storage = goods_storage;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public void setGoods_marketprice(String goods_marketprice) {
        this.goods_marketprice = goods_marketprice;
    }

    public void setGoods_vip_price(String goods_vip_price) {
        this.goods_vip_price = goods_vip_price;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_commonid() {
        return goods_commonid;
    }

    public String getGoods_storage() {
        return goods_storage;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_marketprice() {
        return goods_marketprice;
    }

    public String getGoods_vip_price() {
        return goods_vip_price;
    }
}
