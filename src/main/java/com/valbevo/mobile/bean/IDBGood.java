/*
 * Plain Serializable holder for one goods record, with all 18 fields stored as Strings, including
 * prices, counters, stock, timestamps and star rating. Nothing is converted or checked, so any
 * arithmetic or comparison needs parsing at the call site, and a null or non-numeric value fails
 * there. toString writes out every field for logging.
 */
package com.valbevo.mobile.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
 * removing fields makes older serialized instances fail to load with InvalidClassException.
 */
public class IDBGood implements Serializable {

    private String goods_id;
    private String goods_name;
    private String goods_jingle;
    private String store_name;
    private String gc_id;
    /**
     * Sale price and market price are separate texts; a discount such as "80.00" against "100.00"
     * has to be parsed before subtracting to get 20.00.
     */
    private String goods_price;
    private String goods_marketprice;
    /**
     * Click, sale and favourite counts are text too, so sorting them as strings puts "9" after
     * "10"; parse them to numbers to order them correctly.
     */
    private String goods_click;
    private String goods_salenum;
    private String goods_collect;
    /**
     * Stock is text; an empty or null value is not treated as zero here and must be handled when
     * parsed.
     */
    private String goods_storage;
    private String goods_image;
    /**
     * Add and edit times are stored exactly as received, with no parsing or time-zone handling in
     * this class.
     */
    private String goods_addtime;
    private String goods_edittime;
    private String goods_commend;
    /**
     * The star rating is kept as received, for example "4.5", and must be converted before it
     * drives a RatingBar or a comparison.
     */
    private String evaluation_good_star;
    private String evaluation_count;
    /**
     * Kept as text like the other counters; nothing in this class ties it to the other stock or
     * sales fields.
     */
    private String sku_num;



    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_jingle(String goods_jingle) {
        this.goods_jingle = goods_jingle;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public void setGc_id(String gc_id) {
        this.gc_id = gc_id;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public void setGoods_marketprice(String goods_marketprice) {
        this.goods_marketprice = goods_marketprice;
    }

    public void setGoods_click(String goods_click) {
        this.goods_click = goods_click;
    }

    public void setGoods_salenum(String goods_salenum) {
        this.goods_salenum = goods_salenum;
    }

    public void setGoods_collect(String goods_collect) {
        this.goods_collect = goods_collect;
    }

    public void setGoods_storage(String goods_storage) {
        this.goods_storage = goods_storage;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public void setGoods_addtime(String goods_addtime) {
        this.goods_addtime = goods_addtime;
    }

    public void setGoods_edittime(String goods_edittime) {
        this.goods_edittime = goods_edittime;
    }

    public void setGoods_commend(String goods_commend) {
        this.goods_commend = goods_commend;
    }

    public void setEvaluation_good_star(String evaluation_good_star) {
        this.evaluation_good_star = evaluation_good_star;
    }

    public void setEvaluation_count(String evaluation_count) {
        this.evaluation_count = evaluation_count;
    }

    public void setSku_num(String sku_num) {
        this.sku_num = sku_num;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_jingle() {
        return goods_jingle;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getGc_id() {
        return gc_id;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_marketprice() {
        return goods_marketprice;
    }

    public String getGoods_click() {
        return goods_click;
    }

    public String getGoods_salenum() {
        return goods_salenum;
    }

    public String getGoods_collect() {
        return goods_collect;
    }

    public String getGoods_storage() {
        return goods_storage;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public String getGoods_addtime() {
        return goods_addtime;
    }

    public String getGoods_edittime() {
        return goods_edittime;
    }

    public String getGoods_commend() {
        return goods_commend;
    }

    public String getEvaluation_good_star() {
        return evaluation_good_star;
    }

    public String getEvaluation_count() {
        return evaluation_count;
    }

    public String getSku_num() {
        return sku_num;
    }

    /**
     * Lists all 18 fields in declaration order, each wrapped in single quotes; a null field
     * appears as the quoted text 'null', so a missing value cannot be told apart from the literal
     * string "null" in the output.
     */
    @Override
    public String toString() {
        return "IDBGood{" +
                "goods_id='" + goods_id + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_jingle='" + goods_jingle + '\'' +
                ", store_name='" + store_name + '\'' +
                ", gc_id='" + gc_id + '\'' +
                ", goods_price='" + goods_price + '\'' +
                ", goods_marketprice='" + goods_marketprice + '\'' +
                ", goods_click='" + goods_click + '\'' +
                ", goods_salenum='" + goods_salenum + '\'' +
                ", goods_collect='" + goods_collect + '\'' +
                ", goods_storage='" + goods_storage + '\'' +
                ", goods_image='" + goods_image + '\'' +
                ", goods_addtime='" + goods_addtime + '\'' +
                ", goods_edittime='" + goods_edittime + '\'' +
                ", goods_commend='" + goods_commend + '\'' +
                ", evaluation_good_star='" + evaluation_good_star + '\'' +
                ", evaluation_count='" + evaluation_count + '\'' +
                ", sku_num='" + sku_num + '\'' +
                '}';
    }
}
