/*
 * Search history row stored with ORMLite in the IDBSearch table, with a generated id, the searched
 * text and the time it was added.
 */
package com.valbevo.mobile.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 搜索历史
 */
@DatabaseTable(tableName = "IDBSearch")
public class IDBSearch {

    /**
     * Null until ORMLite inserts the row and fills in the generated key.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField(columnName = "content")
    private String content;
    @DatabaseField(columnName = "addTime")
    private long addTime;

    /**
     * ORMLite builds rows it reads through a no-argument constructor.
     */
    public IDBSearch() {
    }

    public IDBSearch(String content, long addTime) {
        this.content = content;
        this.addTime = addTime;
    }

    public Integer getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
