package com.valbevo.mobile.bean;

import java.io.Serializable;

/**
 * Message list entry with read-only strings: id, title, add time, read flag, message type and
 * to_sn. Read flag and type are text, so callers compare them as strings.
 */
public class IDBMessage implements Serializable {

    private String id;
    private String title;
    private String add_time;
    private String is_read;
    private String message_type;
    private String to_sn;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getIs_read() {
        return is_read;
    }

    public String getMessage_type() {
        return message_type;
    }

    public String getTo_sn() {
        return to_sn;
    }
}
