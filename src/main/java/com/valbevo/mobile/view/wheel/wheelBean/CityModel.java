/*
 * Serializable city record with a name, a city id, an area id, depth and parent id, and a district
 * list; its constructors and setters only store the values given.
 */
package com.valbevo.mobile.view.wheel.wheelBean;

import java.io.Serializable;
import java.util.ArrayList;

public class CityModel implements Serializable{

    /**
     * 名称
     */
    private String name;
    private int cityId;
    private int area_id;
    
    public int getArea_id() {
		return area_id;
	}
	public void setArea_id(int area_id) {
		this.area_id = area_id;
	}
	public int getArea_deep() {
		return area_deep;
	}
	public void setArea_deep(int area_deep) {
		this.area_deep = area_deep;
	}
	public int getArea_parent_id() {
		return area_parent_id;
	}
	public void setArea_parent_id(int area_parent_id) {
		this.area_parent_id = area_parent_id;
	}
	private int area_deep;
    private int area_parent_id;
    /**
     * 区县
     */
    private ArrayList<DistrictModel> districtList;
    
    
    
    
    /**
	 * @return the cityId
	 */
	public int getCityId() {
		return cityId;
	}


	/**
	 * @param cityId the cityId to set
	 */
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}


	/**
	 * Leaves the name and district list null and every id 0 until the setters run.
	 */
	public CityModel() {
    }
    
    
    public CityModel(String name) {
        this.name = name;
    }
    
    
    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through this
     * model; setDistrictList below does the same.
     */
    public CityModel(String name,ArrayList<DistrictModel> list) {
        super();
        this.name = name;
        this.districtList = list;
    }



    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }


    public void setDistrictList(ArrayList<DistrictModel> districtList) {
        this.districtList = districtList;
    }

}
