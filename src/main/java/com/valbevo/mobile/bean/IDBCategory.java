/*
 * Category with an id and name as strings. Only the name has a setter; the id is read-only here.
 */
package com.valbevo.mobile.bean;

import java.io.Serializable;

public class IDBCategory implements Serializable {

    private String gc_id;
    private String gc_name;

    public void setGc_name(String gc_name) {
        this.gc_name = gc_name;
    }

    public String getGc_id() {
        return gc_id;
    }

    public String getGc_name() {
        return gc_name;
    }
}
