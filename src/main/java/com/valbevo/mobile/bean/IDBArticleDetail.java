package com.valbevo.mobile.bean;

import java.io.Serializable;

/**
 * Article detail with a read-only title and body text, java.io-serializable.
 */
public class IDBArticleDetail implements Serializable {

    private String title;
    private String text;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
