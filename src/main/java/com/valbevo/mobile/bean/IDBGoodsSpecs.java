package com.valbevo.mobile.bean;

/**
 * Pairs a specification id with its value. Both are mutable strings and neither is checked.
 */
public class IDBGoodsSpecs {

    private String specsId;
    private String specsValue;

    public void setSpecsId(String specsId) {
        this.specsId = specsId;
    }

    public void setSpecsValue(String specsValue) {
        this.specsValue = specsValue;
    }

    public String getSpecsId() {
        return specsId;
    }

    public String getSpecsValue() {
        return specsValue;
    }
}
