package com.valbevo.mobile.bean;

import java.io.Serializable;

/**
 * Read-only id and name strings with no setters, java.io-serializable.
 */
public class IDBScreenAdrress implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
