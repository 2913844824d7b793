package com.valbevo.mobile.bean;

import java.io.Serializable;

/**
 * Shipping address with id, name, area id and text, street address, phones, ID card number and
 * default flag, all as read-only strings. The default flag is text, so callers compare it as a
 * string.
 */
public class IDBShippingAddressList implements Serializable {

    private String address_id;
    private String true_name;
    private String area_id;
    private String area_info;
    private String address;
    private String tel_phone;
    private String mob_phone;
    private String idcard;
    private String is_default;

    public String getAddress_id() {
        return address_id;
    }

    public String getTrue_name() {
        return true_name;
    }

    public String getArea_id() {
        return area_id;
    }

    public String getArea_info() {
        return area_info;
    }

    public String getAddress() {
        return address;
    }

    public String getTel_phone() {
        return tel_phone;
    }

    public String getMob_phone() {
        return mob_phone;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getIs_default() {
        return is_default;
    }
}
