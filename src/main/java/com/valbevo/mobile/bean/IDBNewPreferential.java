/*
 * Holds one goods entry with ids, name, images and three prices as strings, and can build itself
 * from a JSON string through Gson. Apart from that factory, every member is a plain accessor with
 * no checks.
 */
package com.valbevo.mobile.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class IDBNewPreferential implements Serializable {
	/**
	 * When filled by objectFromData, Gson turns a JSON number such as 12.5 into the string "12.5"
	 * for these String fields.
	 */
	private String goods_price;
	private String origin_id;
	private String goods_vip_price;
	private String goods_id;
	private String goods_marketprice;
	private String goods_commonid;
	private String origin_image;
	private String goods_name;
	private String goods_image;

	/**
	 * Creates a new Gson on each call and maps JSON keys to fields by exact name, writing the
	 * fields directly rather than through the setters. A key must read goods_vip_price, not
	 * goodsVipPrice. Unknown keys are ignored, and missing ones leave their fields null. A null
	 * input returns null, and malformed JSON throws JsonSyntaxException.
	 */
	public static IDBNewPreferential objectFromData(String str) {

		return new Gson().fromJson(str, IDBNewPreferential.class);
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public void setOrigin_id(String origin_id) {
		this.origin_id = origin_id;
	}

	public void setGoods_vip_price(String goods_vip_price) {
		this.goods_vip_price = goods_vip_price;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public void setGoods_marketprice(String goods_marketprice) {
		this.goods_marketprice = goods_marketprice;
	}

	public void setGoods_commonid(String goods_commonid) {
		this.goods_commonid = goods_commonid;
	}

	public void setOrigin_image(String origin_image) {
		this.origin_image = origin_image;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public String getOrigin_id() {
		return origin_id;
	}

	public String getGoods_vip_price() {
		return goods_vip_price;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public String getGoods_marketprice() {
		return goods_marketprice;
	}

	public String getGoods_commonid() {
		return goods_commonid;
	}

	public  String getOrigin_image() {
		return origin_image;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_image() {
		return goods_image;
	}
}
