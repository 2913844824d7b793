package com.valbevo.mobile.bean;

/**
 * Title and value of one settlement money line, both mutable strings. The value stays text and is
 * never parsed here.
 */
public class IDBSettlementMoney {

    private String title;
    private String value;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
