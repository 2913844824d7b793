/*
 * Holds two amounts that objectFromData fills from JSON via Gson, matching the keys drpMoney and
 * userMoney; absent keys leave 0.0.
 */
package com.valbevo.mobile.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class IDBUserMoney implements Serializable {

    private double drpMoney;
    private double userMoney;

    /**
     * Malformed JSON makes Gson throw JsonSyntaxException, and a null string yields null.
     */
    public static IDBUserMoney objectFromData(String str) {

        return new Gson().fromJson(str, IDBUserMoney.class);
    }

    public double getDrpMoney() {
        return drpMoney;
    }

    public void setDrpMoney(double drpMoney) {
        this.drpMoney = drpMoney;
    }

    public double getUserMoney() {
        return userMoney;
    }

    public void setUserMoney(double userMoney) {
        this.userMoney = userMoney;
    }
}
