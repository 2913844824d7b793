package com.valbevo.mobile.bean;

/**
 * Pairs a goods specification id with its name. Both are plain mutable strings, and nothing here
 * links an id to any IDBGoodsSpecs entry.
 */
public class IDBGoodsSpecsName {

    private String goodsSpecsId;
    private String goodsSpecsName;

    public void setGoodsSpecsId(String goodsSpecsId) {
        this.goodsSpecsId = goodsSpecsId;
    }

    public void setGoodsSpecsName(String goodsSpecsName) {
        this.goodsSpecsName = goodsSpecsName;
    }

    public String getGoodsSpecsId() {
        return goodsSpecsId;
    }

    public String getGoodsSpecsName() {
        return goodsSpecsName;
    }
}
