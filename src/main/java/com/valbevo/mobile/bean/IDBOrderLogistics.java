package com.valbevo.mobile.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Logistics record of one order with order number, add time, name, an order string and a list of
 * tracking entries. All are read-only, and the list is null when never filled.
 */
public class IDBOrderLogistics implements Serializable {

    private String orderSn;
    private String addTime;
    private String name;
    private String order;
    private List<DataEntity> data;

    public String getOrderSn() {
        return orderSn;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getName() {
        return name;
    }

    public String getOrder() {
        return order;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * One tracking step: a time string and its description, both read-only.
     */
    public static class DataEntity implements Serializable {

        private String time;
        private String content;

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }
    }
}
