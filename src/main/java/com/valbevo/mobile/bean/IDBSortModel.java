package com.valbevo.mobile.bean;

/**
 * Brand row for IDBSortAdapter. Its sortLetters must be non-empty and start with an uppercase
 * letter, because the adapter reads that char for sections. The id can be set but has no getter.
 */
public class IDBSortModel {

    private String id;
    private String name;
    private String sortLetters;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getName() {
        return name;
    }

    public String getSortLetters() {
        return sortLetters;
    }
}
