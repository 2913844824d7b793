/*
 * Holds one goods item as a mutable Serializable bean of string fields, each with a plain getter
 * and setter. Nothing is validated, converted or derived, so prices, counts and star ratings stay
 * as text that readers must parse. Any field may be null, and null is distinct from an empty
 * string.
 */
package com.valbevo.mobile.bean;

import java.io.Serializable;

public class IDBHomeMoreGoods implements Serializable {
	private String goods_collect;
	private String gc_id;
	private String goods_marketprice;
	private String evaluation_count;
	private String goods_name;
	private String goods_addtime;
	private String goods_image;
	private String goods_storage;
	private String goods_salenum;
	/**
	 * This click count is a String, unlike the int goods_click in IDBGoodDetail.GoodsInfoEntity.
	 * Moving a value between the two needs a conversion, such as "15" to 15.
	 */
	private String goods_click;
	private String sku_num;
	/**
	 * goods_price, goods_marketprice and goods_vip_price sit side by side as text. No ordering or
	 * relation between them is enforced.
	 */
	private String goods_price;
	private String goods_commend;
	private String goods_vip_price;
	private String goods_id;
	private String goods_jingle;
	private String evaluation_good_star;
	private String goods_edittime;
	private String store_name;
	/**
	 * Spelled origin_image here, while IDBGoodDetail.GoodsInfoEntity has originImage and
	 * IDBHomeRecommendGood has originimage. The three spellings differ, so any name-based mapping
	 * must match each one exactly.
	 */
	private String origin_image;

	public String getOrigin_image() {
		return origin_image;
	}

	public void setOrigin_image(String origin_image) {
		this.origin_image = origin_image;
	}

	public void setGoods_collect(String goods_collect) {
		this.goods_collect = goods_collect;
	}

	public void setGc_id(String gc_id) {
		this.gc_id = gc_id;
	}

	public void setGoods_marketprice(String goods_marketprice) {
		this.goods_marketprice = goods_marketprice;
	}

	public void setEvaluation_count(String evaluation_count) {
		this.evaluation_count = evaluation_count;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public void setGoods_addtime(String goods_addtime) {
		this.goods_addtime = goods_addtime;
	}

	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}

	public void setGoods_storage(String goods_storage) {
		this.goods_storage = goods_storage;
	}

	public void setGoods_salenum(String goods_salenum) {
		this.goods_salenum = goods_salenum;
	}

	/**
	 * Takes a String, so "0" and null are both possible and stay distinct; nothing supplies a
	 * default.
	 */
	public void setGoods_click(String goods_click) {
		this.goods_click = goods_click;
	}

	public void setSku_num(String sku_num) {
		this.sku_num = sku_num;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public void setGoods_commend(String goods_commend) {
		this.goods_commend = goods_commend;
	}

	public void setGoods_vip_price(String goods_vip_price) {
		this.goods_vip_price = goods_vip_price;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public void setGoods_jingle(String goods_jingle) {
		this.goods_jingle = goods_jingle;
	}

	public void setEvaluation_good_star(String evaluation_good_star) {
		this.evaluation_good_star = evaluation_good_star;
	}

	public void setGoods_edittime(String goods_edittime) {
		this.goods_edittime = goods_edittime;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getGoods_collect() {
		return goods_collect;
	}

	public String getGc_id() {
		return gc_id;
	}

	public String getGoods_marketprice() {
		return goods_marketprice;
	}

	public String getEvaluation_count() {
		return evaluation_count;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_addtime() {
		return goods_addtime;
	}

	public String getGoods_image() {
		return goods_image;
	}

	public String getGoods_storage() {
		return goods_storage;
	}

	public String getGoods_salenum() {
		return goods_salenum;
	}

	public String getGoods_click() {
		return goods_click;
	}

	public String getSku_num() {
		return sku_num;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public String getGoods_commend() {
		return goods_commend;
	}

	public String getGoods_vip_price() {
		return goods_vip_price;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public String getGoods_jingle() {
		return goods_jingle;
	}

	public String getEvaluation_good_star() {
		return evaluation_good_star;
	}

	public String getGoods_edittime() {
		return goods_edittime;
	}

	public String getStore_name() {
		return store_name;
	}
}
