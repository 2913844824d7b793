/*
 * Holds one service record in full, with its goods lines and a list of record entries, parsed from
 * JSON through the objectFromData factories or filled in by the setters. Gson matches JSON keys to
 * field names and sets the private fields directly, skipping the setters, and a missing key leaves
 * its field null. The outer type and both nested types are Serializable, so the whole tree can
 * pass through Java serialization. Compared with IDBServiceOrderList, image_desc and reply_message
 * are typed String here, and the record list is added.
 */
package com.valbevo.mobile.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class IDBServiceOrderDetails implements Serializable {

    private String id;
    private String member_id;
    private String member_name;
    private String service_num;
    private String add_time;
    private String order_sn;
    private String status;
    /**
     * Typed Object so the value keeps its JSON shape. Gson gives null for JSON null, a String for
     * text and a Double for a number, so 1500 arrives as 1500.0.
     */
    private Object refund_time;
    /**
     * Amounts and times are Strings. A JSON number placed in a String field arrives as its literal
     * text, so callers must parse it themselves.
     */
    private String refund_total;
    private String refund_type;
    private String reason_desc;
    /**
     * A JSON object or array under image_desc or reply_message cannot fill a String field and
     * makes parsing throw JsonSyntaxException.
     */
    private String image_desc;
    private String reply_message;

    /**
     * Makes a new Gson on each call; a null str returns null, and malformed JSON throws
     * JsonSyntaxException.
     */
    public static IDBServiceOrderDetails objectFromData(String str) {

        return new Gson().fromJson(str, IDBServiceOrderDetails.class);
    }

    /**
     * Declared after the factory but parsed like the other fields, since a field's position in the
     * class has no effect on Gson's mapping.
     */
    private String member_del;
    /**
     * Both lists keep the JSON array order. Each is null when its key is absent, so check before
     * iterating.
     */
    private List<GoodsEntity> goods;
    private List<RecordEntity> record;

    public void setId(String id) {
        this.id = id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public void setService_num(String service_num) {
        this.service_num = service_num;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRefund_time(Object refund_time) {
        this.refund_time = refund_time;
    }

    public void setRefund_total(String refund_total) {
        this.refund_total = refund_total;
    }

    public void setRefund_type(String refund_type) {
        this.refund_type = refund_type;
    }

    public void setReason_desc(String reason_desc) {
        this.reason_desc = reason_desc;
    }

    public void setImage_desc(String image_desc) {
        this.image_desc = image_desc;
    }

    public void setReply_message(String reply_message) {
        this.reply_message = reply_message;
    }

    public void setMember_del(String member_del) {
        this.member_del = member_del;
    }

    public void setGoods(List<GoodsEntity> goods) {
        this.goods = goods;
    }

    public void setRecord(List<RecordEntity> record) {
        this.record = record;
    }

    public String getId() {
        return id;
    }

    public String getMember_id() {
        return member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getService_num() {
        return service_num;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getStatus() {
        return status;
    }

    public Object getRefund_time() {
        return refund_time;
    }

    public String getRefund_total() {
        return refund_total;
    }

    public String getRefund_type() {
        return refund_type;
    }

    public String getReason_desc() {
        return reason_desc;
    }

    public String getImage_desc() {
        return image_desc;
    }

    public String getReply_message() {
        return reply_message;
    }

    public String getMember_del() {
        return member_del;
    }

    public List<GoodsEntity> getGoods() {
        return goods;
    }

    public List<RecordEntity> getRecord() {
        return record;
    }

    /**
     * One goods line of the service record. It carries order_sn in place of a goods id, and its
     * objectFromData parses a single goods JSON object by the same rules.
     */
    public static class GoodsEntity implements Serializable {

        private String goods_num;
        private String order_sn;
        private String goods_name;
        private String goods_price;
        private String goods_vip_price;
        /**
         * Gson fills this Object with a String, Double, Map or List depending on the JSON value,
         * so callers must test its type.
         */
        private Object goods_spec;
        private String goods_storage;
        private String goods_image;

        public static GoodsEntity objectFromData(String str) {

            return new Gson().fromJson(str, GoodsEntity.class);
        }

        public void setGoods_num(String goods_num) {
            this.goods_num = goods_num;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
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

        public String getOrder_sn() {
            return order_sn;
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

    /**
     * One element of the record array. Every field is a String, so a numeric status such as 2 is
     * read back as "2" rather than as a number.
     */
    public static class RecordEntity implements Serializable {

        private String id;
        private String service_num;
        private String add_time;
        private String description;
        private String status;

        /**
         * Parses a single record JSON object; a null input returns null.
         */
        public static RecordEntity objectFromData(String str) {

            return new Gson().fromJson(str, RecordEntity.class);
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setService_num(String service_num) {
            this.service_num = service_num;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getId() {
            return id;
        }

        public String getService_num() {
            return service_num;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getDescription() {
            return description;
        }

        public String getStatus() {
            return status;
        }
    }
}
