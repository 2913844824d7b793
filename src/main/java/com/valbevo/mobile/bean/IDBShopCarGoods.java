/*
 * Models one cart group: a title, a list of cart items, and two UI flags for editing and group
 * selection, parsed from JSON by objectFromData or built with the setters. Each item carries its
 * own selection flag, and nothing here links it to the group flag, so callers that toggle a group
 * must update its items themselves. The UI flags are ordinary fields, so Gson and Java
 * serialization both read and write them alongside the data, and JSON without those keys leaves
 * them false.
 */
package com.valbevo.mobile.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class IDBShopCarGoods implements Serializable {
    /**
     * Static constants are not part of an instance, so neither Gson nor Java serialization
     * includes them.
     */
    public static final String KEY_NUM = "num";
    public static final String KEY_PRODUCT_ID = "product_id";


    /**
     * 商品是否在编辑状态
     */
    private boolean isEditing;

    /**
     * 店铺是否被选择
     */
    private boolean isGroupSelected;

    private String title;

    /**
     * Holds the items in JSON array order; it is null when the value key is absent, so check
     * before iterating.
     */
    private List<ValueEntity> value;

    public boolean isEditing() {
        return isEditing;
    }

    public void setIsEditing(boolean editing) {
        isEditing = editing;
    }

    public boolean isGroupSelected() {
        return isGroupSelected;
    }

    /**
     * Changes only the group flag; the isChildSelected flags of the items in value stay as they
     * were.
     */
    public void setIsGroupSelected(boolean groupSelected) {
        isGroupSelected = groupSelected;
    }

    /**
     * Makes a new Gson on each call; a null input returns null, and malformed JSON throws
     * JsonSyntaxException.
     */
    public static IDBShopCarGoods objectFromData(String str) {

        return new Gson().fromJson(str, IDBShopCarGoods.class);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(List<ValueEntity> value) {
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public List<ValueEntity> getValue() {
        return value;
    }

    /**
     * 商品信息
     */
    public static class ValueEntity implements Serializable {

        private String goods_commonid;

        /**
         * Per-item selection flag, false by default and whenever the JSON lacks an isChildSelected
         * key.
         */
        private boolean isChildSelected;


        public String getSend_code() {
            return send_code;
        }

        public void setSend_code(String send_code) {
            this.send_code = send_code;
        }

        public boolean isChildSelected() {
            return isChildSelected;
        }

        public void setIsChildSelected(boolean childSelected) {
            isChildSelected = childSelected;
        }

        public String getGoods_commonid() {
            return goods_commonid;
        }

        public void setGoods_commonid(String goods_commonid) {
            this.goods_commonid = goods_commonid;
        }

        private String cart_id;
        private String buyer_id;
        private String store_id;
        private String store_name;
        private String goods_id;
        private String goods_name;
        private String goods_price;
        private String goods_vip_price;
        /**
         * Count, price and stock are Strings and must be parsed before arithmetic; for example,
         * goods_num "3" times goods_price "12.50" gives 37.50.
         */
        private String goods_num;
        private String goods_image;
        private String send_type;
        private String goods_storage;

        public String getGoods_storage() {
            return goods_storage;
        }

        public void setGoods_storage(String goods_storage) {
            this.goods_storage = goods_storage;
        }

        /**
         * The spec getters return Object. Gson stores a String, Double, Map or List there
         * depending on the JSON value, so callers test the type before casting.
         */
        public Object getSpec_value() {
            return spec_value;
        }

        public void setSpec_value(Object spec_value) {
            this.spec_value = spec_value;
        }

        public Object getSpec_name() {
            return spec_name;
        }

        public void setSpec_name(Object spec_name) {
            this.spec_name = spec_name;
        }

        public Object getSpec_list_mobile() {
            return spec_list_mobile;
        }

        public void setSpec_list_mobile(Object spec_list_mobile) {
            this.spec_list_mobile = spec_list_mobile;
        }

        private String send_code;

        private Object spec_value;
        private Object spec_name;

        private Object spec_list_mobile;

        public void setCart_id(String cart_id) {
            this.cart_id = cart_id;
        }

        public void setBuyer_id(String buyer_id) {
            this.buyer_id = buyer_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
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

        public void setGoods_num(String goods_num) {
            this.goods_num = goods_num;
        }

        public void setGoods_image(String goods_image) {
            this.goods_image = goods_image;
        }

        public void setSend_type(String send_type) {
            this.send_type = send_type;
        }

        /**
         * Two setGoods_spec overloads store into the same Object field. A String argument, or a
         * bare null, picks this overload, and any other type picks the Object overload, with the
         * same result.
         */
        public void setGoods_spec(String goods_spec) {
            this.goods_spec = goods_spec;
        }

        public String getCart_id() {
            return cart_id;
        }

        public String getBuyer_id() {
            return buyer_id;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getStore_name() {
            return store_name;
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

        public String getGoods_num() {
            return goods_num;
        }

        public String getGoods_image() {
            return goods_image;
        }

        public String getSend_type() {
            return send_type;
        }

        /**
         * Returns the raw value whichever overload set it, so a String stored by the String setter
         * comes back typed as Object.
         */
        public Object getGoods_spec() {
            return goods_spec;
        }

        public void setGoods_spec(Object goods_spec) {
            this.goods_spec = goods_spec;
        }

        private Object goods_spec;

        /**
         * Parses a single item JSON object by the same key-to-field rules as the group parser.
         */
        public static ValueEntity objectFromData(String str) {

            return new Gson().fromJson(str, ValueEntity.class);
        }
    }
}
