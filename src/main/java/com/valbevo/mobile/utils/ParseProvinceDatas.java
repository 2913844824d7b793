/*
 * Loads a province, city and district tree from the asset "jsonString" into static collections.
 * These are a province list, a province-to-cities map, a city-to-districts map and a flat list of
 * every city. Constructing the class triggers the parse, and later instances skip it because the
 * static fields are already set. Each JSON level has area_id, area_name, area_parent_id and a
 * child array holding the next level.
 */
package com.valbevo.mobile.utils;

import android.content.Context;
import android.util.Log;

import com.valbevo.mobile.view.wheel.wheelBean.DistrictModel;
import com.valbevo.mobile.view.wheel.wheelBean.ProvinceModel;
import com.valbevo.mobile.view.wheel.wheelBean.CityModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseProvinceDatas {

	public Context context;
	/**
	 * Shared by all instances and null until the first parse.
	 */
	public static List<ProvinceModel> provinces = null;
	public static HashMap<ProvinceModel,List<CityModel>> pcMap = null;
	public static HashMap<CityModel,List<DistrictModel>> cdMap = null;
	/**
	 * Created eagerly and filled with every city across all provinces in file order.
	 */
	public static List<CityModel> cityModels = new ArrayList<CityModel>();

	public ParseProvinceDatas(Context context) {
		this.context = context;
		parseJsonString();
	}

	public   void parseJsonString(){
		// Parses only while all three fields are null. They are assigned before the asset is read,
		// so a failed read or parse leaves them non-null and no retry happens.
		if(provinces == null && pcMap == null && cdMap ==null){
			Log.e("开始解析时间",System.currentTimeMillis()+"");
			String json = null;
			provinces = new ArrayList<ProvinceModel>();
			pcMap = new HashMap<ProvinceModel,List<CityModel>>();
			cdMap = new HashMap<CityModel,List<DistrictModel>>();
			InputStream assetIn = null;
			try {
				assetIn = context.getAssets().open("jsonString");
				json = Inputstr2Str_byteArr(assetIn, "utf-8");
			} catch (IOException e1) {
				e1.printStackTrace();
			} finally {
				if (assetIn != null) {
					try {
						assetIn.close();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
				}
			}
			try {
				JSONArray jsonArray = new JSONArray(json);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject province =jsonArray.getJSONObject(i);
					ProvinceModel provinceModel = new ProvinceModel();
					provinceModel.setArea_id(province.getInt("area_id"));
					provinceModel.setName(province.getString("area_name"));
					provinceModel.setArea_parent_id(province.getInt("area_parent_id"));
					// The child value is read as text and parsed again as an array.
					JSONArray childCity = new JSONArray(province.getString("child"));
					List<CityModel> cityList = new ArrayList<CityModel>();
					// The province is listed before its cities are read.
					provinces.add(provinceModel);
					for (int j = 0; j < childCity.length(); j++) {
						JSONObject jcityModel = childCity.getJSONObject(j);
						CityModel cityModel = new CityModel();
						cityModel.setArea_id(jcityModel.getInt("area_id"));
						cityModel.setName(jcityModel.getString("area_name"));
						cityModel.setArea_parent_id(jcityModel.getInt("area_parent_id"));
						cityList.add(cityModel);
						cityModels.add(cityModel);
						// Puts the same list again for each city, so the map ends with the full
						// list. A province with no cities gets no entry.
						pcMap.put(provinceModel, cityList);
						List<DistrictModel> modelList = new ArrayList<DistrictModel>();
						JSONArray cityDistrictModel = new JSONArray(jcityModel.getString("child"));
						for (int k = 0; k < cityDistrictModel.length(); k++) {
							JSONObject districtjson = cityDistrictModel.getJSONObject(k);
							DistrictModel districtModel = new DistrictModel();
							districtModel.setArea_id(districtjson.getInt("area_id"));
							districtModel.setName(districtjson.getString("area_name"));
							districtModel.setArea_parent_id(districtjson.getInt("area_parent_id"));
							modelList.add(districtModel);
							// In the same way, a city with no districts gets no entry in cdMap.
							cdMap.put(cityModel, modelList);
						}
					}
				}
				Log.e("解析结束",System.currentTimeMillis()+"");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Reads the whole stream in 1 KB chunks, then decodes it with encode, which defaults to UTF-8
	 * when null or empty. An IOException, including an unsupported encoding, returns an empty
	 * string. The stream is left open for the caller to close.
	 */
	public static String Inputstr2Str_byteArr(InputStream in , String encode){
		StringBuffer sb = new StringBuffer();
		byte[] b = new byte[1024*1];
		int len = 0;
		try {
			if(encode == null || encode.equals("")){
				encode = "utf-8";
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			while((len = in.read(b)) != -1){
				bos.write(b, 0, len);
			}
			sb.append(new String(bos.toByteArray(), encode));
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
		return sb.toString();
		
	}
}
