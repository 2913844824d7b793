/*
 * Persists user identity, display settings, home-screen lists and region picker data in one ACache
 * taken from the application instance, each value under its own fixed string key. getInst lazily
 * creates one shared instance, and each getter reads back the value its paired setter stored.
 * Stored objects must be Serializable, and the object getters return either a raw Object or an
 * unchecked cast, so callers must know the stored type.
 */
package com.valbevo.mobile.cache;

import com.valbevo.mobile.app.IDBApplication;
import com.valbevo.mobile.bean.IDBHomeBanner;
import com.valbevo.mobile.bean.IDBHomeCategroy;
import com.valbevo.mobile.bean.IDBHomeRecommendGood;
import com.valbevo.mobile.bean.IDBUser;
import com.valbevo.mobile.view.wheel.wheelBean.DistrictModel;
import com.valbevo.mobile.view.wheel.wheelBean.ProvinceModel;
import com.valbevo.mobile.view.wheel.wheelBean.CityModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CacheConfig {
	private ACache mACache;
	/**
	 * Created on the first getInst call; the public constructor can still make other wrappers that
	 * getInst never returns.
	 */
	public static CacheConfig inst = null;
	private boolean isLogin;

	public static CacheConfig getInst() {
		if (inst == null) {
			inst = new CacheConfig();
		}
		return inst;
	}

	/**
	 * IDBApplication.inst must already be set, since the cache is bound to it here.
	 */
	public CacheConfig() {
		mACache = ACache.get(IDBApplication.inst);
	}

	public void setAccount(String account) {
		mACache.put("account", account);
	}

	public String getAccount() {
		return mACache.getAsString("account");

	}

	public void setUserName(String userName) {
		mACache.put("userName", userName);

	}

	public String getUserName() {
		return mACache.getAsString("userName");

	}

	public void setUserHead(String userHead) {
		mACache.put("userHead", userHead);

	}

	public void setFontSize(String fontSize) {
		mACache.put("fontSize", fontSize);

	}

	public String getFontSize() {
		return mACache.getAsString("fontSize");

	}

	public String getUserHead() {
		return mACache.getAsString("userHead");

	}

	public void setIDBUser(IDBUser idbUser) {
		mACache.put("userInfo", idbUser);
	}

	public Object getIDBUser() {
		return mACache.getAsObject("userInfo");
	}

	/**
	 * Recomputed from the userInfo key on every call; the field only keeps the last answer.
	 */
	public boolean isLogin() {
		IDBUser idbUser;
		idbUser = (IDBUser) mACache.getAsObject("userInfo");
		if (idbUser != null) {
			isLogin = true;
		} else {
			isLogin = false;
		}
		return isLogin;
	}
	/**
	 * Requires a logged-in user: with nothing under userInfo, idbUser is null and getMember_id
	 * throws NullPointerException.
	 */
	public String getUserID() {
		IDBUser idbUser = (IDBUser) mACache.getAsObject("userInfo");
		return idbUser.getMember_id();
	}


	public void clearHead() {
		mACache.remove("userHead");

	}

	public void cacheHomeData(List<IDBHomeRecommendGood> data) {
		// The Serializable cast throws ClassCastException at run time when the list type does not
		// implement Serializable; an ArrayList passes.
		mACache.put("homeData", (Serializable) data);

	}

	public void cacheCityModel(ArrayList<CityModel> cityModels) {
		mACache.put("cityModels", cityModels);

	}

	public void cacheProvinceModel(ArrayList<ProvinceModel> provinces) {
		mACache.put("provinces", provinces);

	}
	public void cacheMapProvinceModel(Map<ProvinceModel, ArrayList<CityModel>> pcMap) {
		mACache.put("pcMap", (Serializable) pcMap);
	}
	public void cacheMapCityModel(Map<CityModel, ArrayList<DistrictModel>> cdMap) {
		mACache.put("cdMap", (Serializable) cdMap);
	}

	public ArrayList<CityModel> getCityModel() {
		return (ArrayList<CityModel>) mACache
				.getAsObject("cityModels");
	}

	public ArrayList<ProvinceModel> getProvinceModel() {
		return (ArrayList<ProvinceModel>) mACache
				.getAsObject("provinces");
	}
	public Map<ProvinceModel, ArrayList<CityModel>> getMapProvinceModel() {
		return (Map<ProvinceModel, ArrayList<CityModel>>) mACache
				.getAsObject("pcMap");
	}
	public Map<CityModel, ArrayList<DistrictModel>> getMapCityModel() {
		return (Map<CityModel, ArrayList<DistrictModel>>) mACache
				.getAsObject("cdMap");
	}

	public Object getHomeData() {
		return mACache.getAsObject("homeData");

	}

	public void cacheHomeBanner(List<IDBHomeBanner> data) {
		mACache.put("homeBanner", (Serializable) data);

	}
	public Object getHomeBanner() {
		return mACache.getAsObject("homeBanner");

	}
	
	public void cacheHomeCategroyGood(List<IDBHomeBanner> data) {
		mACache.put("homeCategroy", (Serializable) data);

	}
	public Object getHomeCategroyGood() {
		return mACache.getAsObject("homeCategroy");

	}
	
	
	/**
	 * Only the three identity keys are removed; account, fontSize, orderId and the cached lists
	 * survive, and isLogin returns false afterwards.
	 */
	public void cancelLogin() {
		mACache.remove("userName");
		mACache.remove("userHead");
		mACache.remove("userInfo");
	}

	/**
	 * Wipes every key, including account and the region data.
	 */
	public void clearCache() {
		mACache.clear();
	}

	public void setOrderId(String orderId) {
		mACache.put("orderId", orderId);

	}

	public String getOrderId() {
		return mACache.getAsString("orderId");

	}
	
	/**
	 * The key homeCategroys differs from homeCategroy, so this list and the one from
	 * cacheHomeCategroyGood never overwrite each other.
	 */
	public void setHomeCategroyList(List<IDBHomeCategroy> homeCategroyList) {
		mACache.put("homeCategroys", (Serializable) homeCategroyList);

	}
	public Object getHomeCategroyList() {
		return mACache.getAsObject("homeCategroys");

	}
}
