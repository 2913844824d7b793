package com.valbevo.mobile.bean;

import java.io.Serializable;

/**
 * Article list entry with a read-only id and title, java.io-serializable.
 */
public class IDBArticle implements Serializable {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
