/*
 * Serializable bean for one area, holding its name, its own id and its parent's id. When it is
 * listed in ArrayWheelAdapter, the row text comes from getName.
 */
package com.valbevo.mobile.view.wheel.wheelBean;

import java.io.Serializable;

public class DistrictModel implements Serializable {

    /**
     * 名称
     */
    private String name;
    private int area_id;
    private int area_parent_id;

    public DistrictModel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getArea_id() {
        return area_id;
    }

    public void setArea_id(int area_id) {
        this.area_id = area_id;
    }

    public void setArea_parent_id(int area_parent_id) {
        this.area_parent_id = area_parent_id;
    }
}
