/*
 * Holds one member's account data as IDBGetUserInfoCallBack parses it with Gson, which fills the
 * private snake_case fields directly from JSON keys of the same name. Being Serializable, an
 * instance can be stored through ACache's object put.
 */
package com.valbevo.mobile.bean;

import java.io.Serializable;

public class IDBUser implements Serializable {

    private String member_id;
    private String member_name;
    private String member_truename;
    private String member_avatar;
    private String pay_password;
    private String status;

    /**
     * This is the only setter, so member_truename is the one field that can change after parsing.
     */
    public void setMember_truename(String member_truename) {
        this.member_truename = member_truename;
    }

    public String getMember_id() {
        return member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getMember_truename() {
        return member_truename;
    }

    public String getMember_avatar() {
        return member_avatar;
    }

    public String getPay_password() {
        return pay_password;
    }

    public String getStatus() {
        return status;
    }
}
