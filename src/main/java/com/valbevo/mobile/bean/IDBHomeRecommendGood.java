/*
 * Groups goods under one category id and name. The outer bean holds gc_id, gc_name and a list of
 * GoodsEntity items, and the nested type holds each item's name, prices, ids and images as
 * strings. Both levels are Serializable, and every member is a plain accessor with no checks.
 */
package com.valbevo.mobile.bean;

import java.io.Serializable;
import java.util.List;

public class IDBHomeRecommendGood implements Serializable{

	private String gc_name;
	private String gc_id;

	/**
	 * The list reference is stored and returned as is. Null means no list was set, which differs
	 * from an empty list.
	 */
	private List<GoodsEntity> goods;

	public void setGc_name(String gc_name) {
		this.gc_name = gc_name;
	}

	public void setGc_id(String gc_id) {
		this.gc_id = gc_id;
	}

	public void setGoods(List<GoodsEntity> goods) {
		this.goods = goods;
	}

	public String getGc_name() {
		return gc_name;
	}

	public String getGc_id() {
		return gc_id;
	}

	public List<GoodsEntity> getGoods() {
		return goods;
	}

	public static class GoodsEntity implements Serializable{
		private String goods_name;
		/**
		 * Spelled originimage, all lower case, unlike the origin_image and originImage fields in
		 * the other beans.
		 */
		private String originimage;
		private String goods_price;
		private String goods_image;
		private String origin_id;
		private String goods_marketprice;
		private String goods_id;
		/**
		 * The VIP price sits beside goods_price and goods_marketprice as text, and nothing relates
		 * or checks the three.
		 */
		private  String goods_vip_price;

		public  String getGoods_vip_price() {
			return goods_vip_price;
		}

		public  void setGoods_vip_price(String goods_vip_price) {
			this.goods_vip_price = goods_vip_price;
		}

		public void setGoods_name(String goods_name) {
			this.goods_name = goods_name;
		}


		public void setOriginimage(String originimage) {
			this.originimage = originimage;
		}

		public void setGoods_price(String goods_price) {
			this.goods_price = goods_price;
		}

		public void setGoods_image(String goods_image) {
			this.goods_image = goods_image;
		}

		public void setOrigin_id(String origin_id) {
			this.origin_id = origin_id;
		}

		public void setGoods_marketprice(String goods_marketprice) {
			this.goods_marketprice = goods_marketprice;
		}

		public void setGoods_id(String goods_id) {
			this.goods_id = goods_id;
		}

		public String getGoods_name() {
			return goods_name;
		}

		public String getOriginimage() {
			return originimage;
		}

		public String getGoods_price() {
			return goods_price;
		}

		public String getGoods_image() {
			return goods_image;
		}

		public String getOrigin_id() {
			return origin_id;
		}

		public String getGoods_marketprice() {
			return goods_marketprice;
		}

		public String getGoods_id() {
			return goods_id;
		}
	}
}
