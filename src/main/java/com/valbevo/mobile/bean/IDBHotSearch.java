package com.valbevo.mobile.bean;

import java.io.Serializable;

/**
 * Hot search entry holding a single read-only value string.
 */
public class IDBHotSearch implements Serializable {

    private String value;

    public String getValue() {
        return value;
    }
}
