/*
 * Serializable province record with a name, province id, area id and parent area id; area_id and
 * area_parent_id are public, so callers may set them directly or through the setters.
 */
package com.valbevo.mobile.view.wheel.wheelBean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProvinceModel implements Serializable{

    /**
     * 名称
     */
    private String name;
    public int area_id; // 地区ID
    public int area_parent_id;
    private  int provinceId;
    public  int getProvinceId() {
		return provinceId;
	}
    public  int getArea_id() {
		return area_id;
	}
    public  void setArea_id(int area_id){
    	this.area_id = area_id;
    }
    public  int getArea_parent_id() {
		return area_parent_id;
	}
    public  void setArea_parent_id(int area_parent_id){
    	this.area_parent_id = area_parent_id;
    }

	public  void setProvinceId(int provinceId){
    	this.provinceId = provinceId;
	}
    /**
     * 城市
     */
    private ArrayList<CityModel> cityList;

  
    /**
     * Leaves the name null and every id 0 until the setters run; the city list also stays null.
     */
    public ProvinceModel() {

    }
    
    public ProvinceModel(String name) {
        super();
        this.name = name;
    }


    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }

}
