/*
 * Mutable holder for one voucher record with fifteen fields, each exposed through a plain setter
 * and getter that store and return the reference unchanged. Field names use snake_case, so any
 * mapper that binds by field name needs keys spelled the same way. VoucherList carries the same
 * fields and accessors, so the two can hold identical data, but they are distinct types and cannot
 * be assigned to each other.
 */
package com.valbevo.mobile.bean;

import java.io.Serializable;

public class IDBVoucherList implements Serializable {

    private String voucher_id;
    private String voucher_code;
    private String voucher_title;
    private String voucher_desc;
    /**
     * Start and end dates are plain strings with no format enforced; comparing them as strings
     * matches time order only if both share one fixed-width format.
     */
    private String voucher_start_date;
    private String voucher_end_date;
    /**
     * Price and limit are strings, so arithmetic or comparison requires parsing first, and a
     * non-numeric value fails at that parse rather than here.
     */
    private String voucher_price;
    private String voucher_limit;
    private String voucher_state;
    /**
     * Unlike the other IDs this is declared as Object, so it can hold a number, a string or null;
     * read it with an instanceof check.
     */
    private Object voucher_order_id;
    private String voucher_store_id;
    private String store_name;
    /**
     * store_domain is also an Object and needs the same type check.
     */
    private Object store_domain;
    private String voucher_t_customimg;
    private String voucher_t_bind;

    /**
     * No setter validates its input; null and empty strings are stored as given.
     */
    public void setVoucher_id(String voucher_id) {
        this.voucher_id = voucher_id;
    }

    public void setVoucher_code(String voucher_code) {
        this.voucher_code = voucher_code;
    }

    public void setVoucher_title(String voucher_title) {
        this.voucher_title = voucher_title;
    }

    public void setVoucher_desc(String voucher_desc) {
        this.voucher_desc = voucher_desc;
    }

    public void setVoucher_start_date(String voucher_start_date) {
        this.voucher_start_date = voucher_start_date;
    }

    public void setVoucher_end_date(String voucher_end_date) {
        this.voucher_end_date = voucher_end_date;
    }

    public void setVoucher_price(String voucher_price) {
        this.voucher_price = voucher_price;
    }

    public void setVoucher_limit(String voucher_limit) {
        this.voucher_limit = voucher_limit;
    }

    public void setVoucher_state(String voucher_state) {
        this.voucher_state = voucher_state;
    }

    public void setVoucher_order_id(Object voucher_order_id) {
        this.voucher_order_id = voucher_order_id;
    }

    public void setVoucher_store_id(String voucher_store_id) {
        this.voucher_store_id = voucher_store_id;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public void setStore_domain(Object store_domain) {
        this.store_domain = store_domain;
    }

    public void setVoucher_t_customimg(String voucher_t_customimg) {
        this.voucher_t_customimg = voucher_t_customimg;
    }

    public void setVoucher_t_bind(String voucher_t_bind) {
        this.voucher_t_bind = voucher_t_bind;
    }

    public String getVoucher_id() {
        return this.voucher_id;
    }

    public String getVoucher_code() {
        return this.voucher_code;
    }

    public String getVoucher_title() {
        return this.voucher_title;
    }

    public String getVoucher_desc() {
        return this.voucher_desc;
    }

    public String getVoucher_start_date() {
        return this.voucher_start_date;
    }

    public String getVoucher_end_date() {
        return this.voucher_end_date;
    }

    public String getVoucher_price() {
        return this.voucher_price;
    }

    public String getVoucher_limit() {
        return this.voucher_limit;
    }

    public String getVoucher_state() {
        return this.voucher_state;
    }

    public Object getVoucher_order_id() {
        return this.voucher_order_id;
    }

    public String getVoucher_store_id() {
        return this.voucher_store_id;
    }

    public String getStore_name() {
        return this.store_name;
    }

    public Object getStore_domain() {
        return this.store_domain;
    }

    public String getVoucher_t_customimg() {
        return this.voucher_t_customimg;
    }

    public String getVoucher_t_bind() {
        return this.voucher_t_bind;
    }

}
