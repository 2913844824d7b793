/*
 * Holds one order record and its goods lines, built from JSON text by objectFromData through Gson
 * or filled in by the setters. Gson writes the private fields directly by matching JSON keys to
 * field names, so keys such as order_id, ServerTime and goods must match exactly, and the setters
 * are not called during parsing. A field whose key is missing stays null, or 0 for ServerTime. The
 * order and its goods entries are both Serializable, so a whole order can pass through Java
 * serialization.
 */
package com.valbevo.mobile.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class IDBOrderList implements Serializable {

    /**
     * Every order field from here to order_type is a String. A JSON number placed in a String
     * field arrives as its text, so 12.50 becomes "12.50", and callers must parse amounts and
     * times themselves.
     */
    private String order_id;
    private String order_sn;
    private String pay_sn;
    private String buyer_id;
    private String add_time;
    private String payment_time;
    private String order_state;
    private String evaluation_state;
    private String order_amount;
    private String goods_amount;
    private String refund_state;
    private String payment_code;
    private String shipping_fee;
    private String order_from;
    private String shipping_code;
    private String order_type;
    /**
     * This is the only int field of the order, and its JSON key is capitalized exactly as
     * ServerTime. Gson accepts a number or a numeric string here, while non-numeric text or a
     * value outside the int range makes parsing fail.
     */
    private int ServerTime;
    /**
     * Holds the goods lines in JSON array order. It is null when the key is absent and empty when
     * the array is empty, so callers must check for null before iterating.
     */
    private List<GoodsEntity> goods;

    /**
     * Creates a new Gson on each call and parses str into a new order. A null str yields null, and
     * malformed JSON or a mismatched value type throws JsonSyntaxException.
     */
    public static IDBOrderList objectFromData(String str) {

        return new Gson().fromJson(str, IDBOrderList.class);
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setPay_sn(String pay_sn) {
        this.pay_sn = pay_sn;
    }

    public void setBuyer_id(String buyer_id) {
        this.buyer_id = buyer_id;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setPayment_time(String payment_time) {
        this.payment_time = payment_time;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public void setEvaluation_state(String evaluation_state) {
        this.evaluation_state = evaluation_state;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public void setGoods_amount(String goods_amount) {
        this.goods_amount = goods_amount;
    }

    public void setRefund_state(String refund_state) {
        this.refund_state = refund_state;
    }

    public void setPayment_code(String payment_code) {
        this.payment_code = payment_code;
    }

    public void setShipping_fee(String shipping_fee) {
        this.shipping_fee = shipping_fee;
    }

    public void setOrder_from(String order_from) {
        this.order_from = order_from;
    }

    public void setShipping_code(String shipping_code) {
        this.shipping_code = shipping_code;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public void setServerTime(int ServerTime) {
        this.ServerTime = ServerTime;
    }

    public void setGoods(List<GoodsEntity> goods) {
        this.goods = goods;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getPay_sn() {
        return pay_sn;
    }

    public String getBuyer_id() {
        return buyer_id;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getPayment_time() {
        return payment_time;
    }

    public String getOrder_state() {
        return order_state;
    }

    public String getEvaluation_state() {
        return evaluation_state;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public String getGoods_amount() {
        return goods_amount;
    }

    public String getRefund_state() {
        return refund_state;
    }

    public String getPayment_code() {
        return payment_code;
    }

    public String getShipping_fee() {
        return shipping_fee;
    }

    public String getOrder_from() {
        return order_from;
    }

    public String getShipping_code() {
        return shipping_code;
    }

    public String getOrder_type() {
        return order_type;
    }

    public int getServerTime() {
        return ServerTime;
    }

    public List<GoodsEntity> getGoods() {
        return goods;
    }

    /**
     * One goods line of the order, parsed from each element of the goods array by the same
     * name-matching rules as the order itself.
     */
    public static class GoodsEntity implements Serializable {

        private String goods_num;
        private String goods_id;
        private String goods_name;
        private String goods_price;
        private String goods_vip_price;
        /**
         * Typed Object so that any JSON shape is accepted. Gson stores a string as a String, a
         * number as a Double, an object as a Map and an array as a List, so readers must check the
         * type before use.
         */
        private Object goods_spec;
        private String goods_storage;
        private String goods_image;

        private String send_code;

        public String getSend_code() {
            return send_code;
        }

        public void setSend_code(String send_code) {
            this.send_code = send_code;
        }

        /**
         * Parses a standalone goods JSON object by the same rules as the order's parser; a null
         * input gives null.
         */
        public static GoodsEntity objectFromData(String str) {

            return new Gson().fromJson(str, GoodsEntity.class);
        }

        public void setGoods_num(String goods_num) {
            this.goods_num = goods_num;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public void setGoods_vip_price(String goods_vip_price) {
            this.goods_vip_price = goods_vip_price;
        }

        public void setGoods_spec(Object goods_spec) {
            this.goods_spec = goods_spec;
        }

        public void setGoods_storage(String goods_storage) {
            this.goods_storage = goods_storage;
        }

        public void setGoods_image(String goods_image) {
            this.goods_image = goods_image;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getGoods_vip_price() {
            return goods_vip_price;
        }

        public Object getGoods_spec() {
            return goods_spec;

        }

        public String getGoods_storage() {
            return goods_storage;
        }

        public String getGoods_image() {
            return goods_image;
        }
    }
}
