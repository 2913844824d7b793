/*
 * Plain holder for one area record, with every field kept as a String, including the sort value
 * and depth. Being Serializable, it can be put into an Intent or Bundle as an extra.
 */
package com.valbevo.mobile.bean;

import java.io.Serializable;

public class IDBAreaList implements Serializable {

    private String  area_id;
    private String  area_name;
    /**
     * Sort and depth are text, so ordering or comparing them numerically needs parsing first.
     */
    private String  area_sort;
    private String  area_deep;


    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public void setArea_sort(String area_sort) {
        this.area_sort = area_sort;
    }

    public void setArea_deep(String area_deep) {
        this.area_deep = area_deep;
    }

    public String getArea_id() {
        return area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getArea_sort() {
        return area_sort;
    }

    public String getArea_deep() {
        return area_deep;
    }
}
