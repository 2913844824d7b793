/*
 * Holds the result of creating one order, filled from JSON by objectFromData through Gson
 * reflection. JSON keys must match the field names exactly, because there are no name annotations.
 * Monetary totals are doubles, while store id, time, state, shipping fee and source are ints. The
 * getters and setters only copy values, with no checks.
 */
package com.valbevo.mobile.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class IDBCreateOrder implements Serializable {

    private String order_id;
    private String payment_code;
    private String order_sn;
    private String pay_sn;
    private int store_id;
    private String store_name;
    private String buyer_id;
    private String buyer_name;
    private String buyer_email;
    private int add_time;
    /**
     * Doubles carry binary rounding, so 0.1 + 0.2 gives 0.30000000000000004; format or round
     * before showing or comparing amounts.
     */
    private double goods_amount;
    private double order_amount;
    private int order_state;
    /**
     * Kept as an int, so the JSON value must be a whole number for Gson to parse it.
     */
    private int shipping_fee;
    private int order_from;

    /**
     * Parses the whole JSON text into a new instance. Keys missing from the JSON leave ints at 0
     * and Strings at null, and unknown keys are ignored. Malformed JSON throws
     * JsonSyntaxException, and a null or empty string returns null instead of an object.
     */
    public static IDBCreateOrder objectFromData(String str) {

        // A new Gson instance is built on every call; nothing is cached between calls.
        return new Gson().fromJson(str, IDBCreateOrder.class);
    }


    public void setBuyer_id(String buyer_id) {
        this.buyer_id = buyer_id;
    }

    public void setOrder_state(int order_state) {
        this.order_state = order_state;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public void setBuyer_name(String buyer_name) {
        this.buyer_name = buyer_name;
    }

    public void setPay_sn(String pay_sn) {
        this.pay_sn = pay_sn;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setShipping_fee(int shipping_fee) {
        this.shipping_fee = shipping_fee;
    }

    public void setPayment_code(String payment_code) {
        this.payment_code = payment_code;
    }

    public void setGoods_amount(double goods_amount) {
        this.goods_amount = goods_amount;
    }

    public void setOrder_amount(double order_amount) {
        this.order_amount = order_amount;
    }

    public void setBuyer_email(String buyer_email) {
        this.buyer_email = buyer_email;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setOrder_from(int order_from) {
        this.order_from = order_from;
    }

    public void setAdd_time(int add_time) {
        this.add_time = add_time;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getBuyer_id() {
        return buyer_id;
    }

    public int getOrder_state() {
        return order_state;
    }

    public int getStore_id() {
        return store_id;
    }

    public String getBuyer_name() {
        return buyer_name;
    }

    public String getPay_sn() {
        return pay_sn;
    }

    public String getOrder_id() {
        return order_id;
    }

    public int getShipping_fee() {
        return shipping_fee;
    }

    public String getPayment_code() {
        return payment_code;
    }

    public double getGoods_amount() {
        return goods_amount;
    }

    public double getOrder_amount() {
        return order_amount;
    }

    public String getBuyer_email() {
        return buyer_email;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public int getOrder_from() {
        return order_from;
    }

    public int getAdd_time() {
        return add_time;
    }

    public String getStore_name() {
        return store_name;
    }
}
