/*
 * Order detail record. It holds numbers and times, state strings, amount and codes, a receiver
 * address, a logistics trail, a cost breakdown and goods grouped under titles. Only order_id has a
 * setter; every other field is read-only here. Nested parts reuse IDBSettlement.AdditionalEntity,
 * IDBOrderLogistics.DataEntity and IDBOrderList.GoodsEntity, so the same cost lines, tracking
 * entries and goods rows work in both places.
 */
package com.valbevo.mobile.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情
 */
public class IDBOrderDetails implements Serializable {

    private String order_id;
    private String order_sn;
    private String pay_sn;
    private String add_time;
    private String ServerTime;
    private String order_state;
    private String evaluation_state;
    private String order_amount;
    private String payment_code;
    private String voucher_code;
    private String reciver_name;
    /**
     * A primitive int, so it reads 0 when never filled.
     */
    private int serviceInfo;
    /**
     * Object and list fields are null when never filled, so callers check before they use them.
     */
    private AddressEntity address;
    private WayinfoEntity wayinfo;
    /**
     * The same cost breakdown type as settlement, so one set of display code can serve both.
     */
    private IDBSettlement.AdditionalEntity additional;
    /**
     * Each group has a title and its own list of goods rows.
     */
    private List<GoodsEntity> goods;

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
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

    public String getAdd_time() {
        return add_time;
    }

    public String getServerTime() {
        return ServerTime;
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

    public String getPayment_code() {
        return payment_code;
    }

    public String getVoucher_code() {
        return voucher_code;
    }

    public String getReciver_name() {
        return reciver_name;
    }

    public int getServiceInfo() {
        return serviceInfo;
    }

    public AddressEntity getAddress() {
        return address;
    }

    public WayinfoEntity getWayinfo() {
        return wayinfo;
    }

    public IDBSettlement.AdditionalEntity getAdditional() {
        return additional;
    }

    public List<GoodsEntity> getGoods() {
        return goods;
    }

    public static class AddressEntity implements Serializable {

        private String phone;
        private String address;

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }
    }

    public static class WayinfoEntity implements Serializable {

        private String updateTime;
        /**
         * Tracking entries, each a time and a content string, the same type IDBOrderLogistics
         * uses.
         */
        private List<IDBOrderLogistics.DataEntity> data;

        public String getUpdateTime() {
            return updateTime;
        }

        public List<IDBOrderLogistics.DataEntity> getData() {
            return data;
        }
    }

    public static class GoodsEntity implements Serializable {

        private String title;
        private List<ValueEntity> value;

        public String getTitle() {
            return title;
        }

        public List<ValueEntity> getValue() {
            return value;
        }

        /**
         * 字段同订单商品 IDBOrderList.GoodsEntity（含 send_code，"G" 为通联商品）
         */
        public static class ValueEntity extends IDBOrderList.GoodsEntity {
        }
    }
}
