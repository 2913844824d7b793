package com.valbevo.mobile.bean;

import java.io.Serializable;

/**
 * Payment details of one order: id, order number and pay number as strings, add time as Integer
 * and price as Double. All have getters and setters.
 */
public class IDBOrderPayInfo implements Serializable {

    private String order_id;
    private String order_sn;
    private String pay_sn;
    /**
     * Boxed types, so these can be null; unboxing a null into int or double throws
     * NullPointerException.
     */
    private Integer add_time;
    private Double order_price;

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setPay_sn(String pay_sn) {
        this.pay_sn = pay_sn;
    }

    public void setAdd_time(Integer add_time) {
        this.add_time = add_time;
    }

    public void setOrder_price(Double order_price) {
        this.order_price = order_price;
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

    public Integer getAdd_time() {
        return add_time;
    }

    public Double getOrder_price() {
        return order_price;
    }
}
