/*
 * Holds a goods id and a num value, both strings, each set through its own setter.
 */
package com.valbevo.mobile.bean;

public class IDBServiceAddGoodsInfo {

    private String goodsId;
    private String num;

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
