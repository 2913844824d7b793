package com.valbevo.mobile.bean;

import java.io.Serializable;

/**
 * Message title entry with a read-only message id, title and add time as strings,
 * java.io-serializable.
 */
public class IDBMessageTit implements Serializable {

    private String message_id;
    private String title;
    private String add_time;

    public String getMessage_id() {
        return message_id;
    }

    public String getTitle() {
        return title;
    }

    public String getAdd_time() {
        return add_time;
    }
}
