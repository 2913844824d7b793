/*
 * Holds one favourited goods entry: who saved it, when, and a snapshot of the goods' name, image,
 * prices, counters, state and origin. All fields except goods_spec are Strings, so any numeric or
 * time value must be parsed before use. Being Serializable, the whole object, including
 * goods_spec, must be serializable when it is written out.
 */
package com.valbevo.mobile.bean;

import java.io.Serializable;

public class IDBCollection implements Serializable{

   private String member_id;
   private String fav_time;
   private String goods_id;
   private String goods_name;
   private String store_id;
   private String goods_image;
   /**
    * Normal and VIP prices are separate text values, so a price comparison means parsing both
    * first.
    */
   private String goods_price;
   private String evaluation_count;
   private String goods_salenum;
   private String goods_collect;
   /**
    * Typed Object so it can hold any shape of spec data; callers must check its runtime type
    * before casting, and a non-serializable value here makes Java serialization of the whole bean
    * throw NotSerializableException.
    */
   private Object goods_spec;
   private String goods_vip_price;
   private String goods_state;
   /**
    * origin and origin_id are accessed as a pair, but nothing in this class keeps them consistent
    * with each other.
    */
   private String origin;
   private String origin_id;


    public String getOrigin_id() {
        return origin_id;
    }

    public void setOrigin_id(String origin_id) {
        this.origin_id = origin_id;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }




    public String getGoods_state() {
        return goods_state;
    }

    public void setGoods_state(String goods_state) {
        this.goods_state = goods_state;
    }

    public String getGoods_vip_price() {
        return goods_vip_price;
    }

    public void setGoods_vip_price(String goods_vip_price) {
        this.goods_vip_price = goods_vip_price;
    }

    public Object getGoods_spec() {
        return goods_spec;
    }

    public void setGoods_spec(Object goods_spec) {
        this.goods_spec = goods_spec;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    /**
     * Stored as given; this class applies no format or time-zone handling to fav_time.
     */
    public void setFav_time(String fav_time) {
        this.fav_time = fav_time;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public void setEvaluation_count(String evaluation_count) {
        this.evaluation_count = evaluation_count;
    }

    public void setGoods_salenum(String goods_salenum) {
        this.goods_salenum = goods_salenum;
    }

    public void setGoods_collect(String goods_collect) {
        this.goods_collect = goods_collect;
    }

    public String getMember_id() {
        return member_id;
    }

    public String getFav_time() {
        return fav_time;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getEvaluation_count() {
        return evaluation_count;
    }

    public String getGoods_salenum() {
        return goods_salenum;
    }

    public String getGoods_collect() {
        return goods_collect;
    }
}
