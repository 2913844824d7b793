/*
 * Holds one goods-detail result as a mutable bean. The outer object carries a goods record, spec
 * data, two image lists, a collection flag and a list of parameter rows. Two nested static types
 * hold the record and the title/value rows. Every member is a plain getter or setter over a
 * private field, with no validation, copying or defaults, so nulls and empty lists pass through
 * unchanged and callers must check them. Prices, counts and flags are stored as strings that
 * readers must parse; the only primitive is the int click count.
 */
package com.valbevo.mobile.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Marked Serializable. Its getters return the stored list references themselves, so a caller that
 * edits a returned list also edits this object.
 */
public class IDBGoodDetail implements Serializable {

	/**
	 * The single nested record. When it was never set, getGoods_info returns null, so code reading
	 * its fields must check for null first.
	 */
	private GoodsInfoEntity goods_info;
	/**
	 * The field is typed as Object although its setter accepts only a String. A value written
	 * directly into the field can have any runtime type, so readers of the getter must check the
	 * type before casting.
	 */
	private Object spec_list_mobile;
	/**
	 * Same shape as spec_list_mobile: an Object field behind a String-only setter.
	 */
	private Object spec_image;
	/**
	 * There are two separate image lists. Nothing here keeps them the same length or in step, so
	 * index into each one on its own.
	 */
	private List<String> goods_image;
	private List<String> goods_image_mobile;
	/**
	 * Kept as a String rather than a boolean, and there is no setter. Within this class it is
	 * filled only by code that writes the field directly; otherwise getIsCollection returns null.
	 */
	private String isCollection;
	/**
	 * Rows of the nested IDBGoodParam type, kept in whatever order the list holds.
	 */
	private List<IDBGoodParam> parameter;

	public  List<IDBGoodParam> getParameter() {
		return parameter;
	}

	public  void setParameter(List<IDBGoodParam> parameter) {
		this.parameter = parameter;
	}

	public void setGoods_info(GoodsInfoEntity goods_info) {
		this.goods_info = goods_info;
	}

	/**
	 * Accepts only a String even though the field and the getter are Object, so this setter cannot
	 * store a parsed structure.
	 */
	public void setSpec_list_mobile(String spec_list_mobile) {
		this.spec_list_mobile = spec_list_mobile;
	}

	public void setSpec_image(String spec_image) {
		this.spec_image = spec_image;
	}

	public void setGoods_image(List<String> goods_image) {
		this.goods_image = goods_image;
	}

	public void setGoods_image_mobile(List<String> goods_image_mobile) {
		this.goods_image_mobile = goods_image_mobile;
	}

	public String getIsCollection() {
		return isCollection;
	}

	public GoodsInfoEntity getGoods_info() {
		return goods_info;
	}

	/**
	 * Returns Object. A cast to String is valid only when the value came through the String
	 * setter.
	 */
	public Object getSpec_list_mobile() {
		return spec_list_mobile;
	}

	public Object getSpec_image() {
		return spec_image;
	}

	public List<String> getGoods_image() {
		return goods_image;
	}

	public List<String> getGoods_image_mobile() {
		return goods_image_mobile;
	}

	/**
	 * A flat record of one goods item. Every field is independent and nothing is derived. For
	 * example, setting goods_price to a new value leaves goods_discount exactly as it was.
	 */
	public static class GoodsInfoEntity {

		/**
		 * goods_commonid and goods_id are separate strings, and nothing here ties one to the
		 * other.
		 */
		private String goods_commonid;
		private String goods_name;
		private String goods_jingle;
		private String gc_id;
		private String gc_name;
		private String origin_id;
		/**
		 * origin_name, spec_name, spec_value, goods_attr, goods_stateremark, goods_verifyremark,
		 * goods_spec, send_code and intnational_num are Object-typed. Their runtime shape is open,
		 * so their getters need type checks before use.
		 */
		private Object origin_name;
		private String store_id;
		private String store_name;
		private Object spec_name;
		private Object spec_value;
		private String brand_id;
		private String brand_name;
		private String type_id;
		/**
		 * A single image string, unlike the outer class's goods_image, which is a list of strings.
		 */
		private String goods_image;
		private Object goods_attr;
		private String goods_body;
		private String goods_state;
		private Object goods_stateremark;
		private String goods_verify;
		private Object goods_verifyremark;
		private String goods_lock;
		/**
		 * Add, sell and edit times are raw strings, with no parsing or time-zone handling here.
		 */
		private String goods_addtime;
		private String goods_selltime;
		private String goods_specname;
		/**
		 * Prices are stored as text, so comparing them needs parsing first. Compared as strings,
		 * "9.00" sorts after "10.00".
		 */
		private String goods_price;
		private String goods_marketprice;
		private String goods_vip_price;
		private String goods_costprice;
		private String goods_discount;
		private String goods_serial;
		private String transport_id;
		private String transport_title;
		private String goods_commend;
		private String goods_freight;
		private String goods_vat;
		private String originImage;
		private String areaid_1;
		private String areaid_2;
		private String goods_stcids;
		private String plateid_top;
		private String plateid_bottom;
		/**
		 * is_hot, is_special, is_new, goods_commend and goods_lock are strings, not booleans. A
		 * test on them must compare against the source's text rather than read a boolean.
		 */
		private String is_hot;
		private String is_special;
		private String is_new;
		private String platform;
		private String goods_id;
		/**
		 * The only numeric field in the record. As a primitive int it reads 0 when never set,
		 * instead of null like the string fields.
		 */
		private int goods_click;
		private String goods_salenum;
		private String goods_collect;
		private Object goods_spec;
		/**
		 * Storage, sales, collect and evaluation counts are strings too. For example, "3" must be
		 * parsed before it can be added to 1.
		 */
		private String goods_storage;
		private String goods_edittime;
		private String color_id;
		private String evaluation_good_star;
		private String evaluation_count;
		private String sku_num;
		private String send_type;
		private Object send_code;
		private Object intnational_num;

		public  String getGoods_vip_price() {
			return goods_vip_price;
		}

		public  void setGoods_vip_price(String goods_vip_price) {
			this.goods_vip_price = goods_vip_price;
		}

		public void setGoods_commonid(String goods_commonid) {
			this.goods_commonid = goods_commonid;
		}

		public void setGoods_name(String goods_name) {
			this.goods_name = goods_name;
		}

		public void setGoods_jingle(String goods_jingle) {
			this.goods_jingle = goods_jingle;
		}

		public void setGc_id(String gc_id) {
			this.gc_id = gc_id;
		}

		public void setGc_name(String gc_name) {
			this.gc_name = gc_name;
		}

		public void setOrigin_id(String origin_id) {
			this.origin_id = origin_id;
		}

		public void setOrigin_name(Object origin_name) {
			this.origin_name = origin_name;
		}

		public void setStore_id(String store_id) {
			this.store_id = store_id;
		}

		public void setStore_name(String store_name) {
			this.store_name = store_name;
		}

		/**
		 * This setter takes a String while the field is Object. The same is true of setSpec_value,
		 * setGoods_attr and setGoods_spec. By contrast, setOrigin_name, setGoods_stateremark,
		 * setGoods_verifyremark, setSend_code and setIntnational_num take Object.
		 */
		public void setSpec_name(String spec_name) {
			this.spec_name = spec_name;
		}

		public void setSpec_value(String spec_value) {
			this.spec_value = spec_value;
		}

		public void setBrand_id(String brand_id) {
			this.brand_id = brand_id;
		}

		public void setBrand_name(String brand_name) {
			this.brand_name = brand_name;
		}

		public void setType_id(String type_id) {
			this.type_id = type_id;
		}

		public void setGoods_image(String goods_image) {
			this.goods_image = goods_image;
		}

		public void setGoods_attr(String goods_attr) {
			this.goods_attr = goods_attr;
		}

		public void setGoods_body(String goods_body) {
			this.goods_body = goods_body;
		}

		public void setGoods_state(String goods_state) {
			this.goods_state = goods_state;
		}

		public void setGoods_stateremark(Object goods_stateremark) {
			this.goods_stateremark = goods_stateremark;
		}

		/**
		 * Unlike the snake_case names around it, this field is camelCase. Any mapping by field
		 * name must use the spelling originImage.
		 */
		public String getOriginImage() {
			return originImage;
		}

		public void setOriginImage(String originImage) {
			this.originImage = originImage;
		}

		public void setGoods_verify(String goods_verify) {
			this.goods_verify = goods_verify;
		}

		public void setGoods_verifyremark(Object goods_verifyremark) {
			this.goods_verifyremark = goods_verifyremark;
		}

		public void setGoods_lock(String goods_lock) {
			this.goods_lock = goods_lock;
		}

		public void setGoods_addtime(String goods_addtime) {
			this.goods_addtime = goods_addtime;
		}

		public void setGoods_selltime(String goods_selltime) {
			this.goods_selltime = goods_selltime;
		}

		public void setGoods_specname(String goods_specname) {
			this.goods_specname = goods_specname;
		}

		public void setGoods_price(String goods_price) {
			this.goods_price = goods_price;
		}

		public void setGoods_marketprice(String goods_marketprice) {
			this.goods_marketprice = goods_marketprice;
		}

		public void setGoods_costprice(String goods_costprice) {
			this.goods_costprice = goods_costprice;
		}

		public void setGoods_discount(String goods_discount) {
			this.goods_discount = goods_discount;
		}

		public void setGoods_serial(String goods_serial) {
			this.goods_serial = goods_serial;
		}

		public void setTransport_id(String transport_id) {
			this.transport_id = transport_id;
		}

		public void setTransport_title(String transport_title) {
			this.transport_title = transport_title;
		}

		public void setGoods_commend(String goods_commend) {
			this.goods_commend = goods_commend;
		}

		public void setGoods_freight(String goods_freight) {
			this.goods_freight = goods_freight;
		}

		public void setGoods_vat(String goods_vat) {
			this.goods_vat = goods_vat;
		}

		public void setAreaid_1(String areaid_1) {
			this.areaid_1 = areaid_1;
		}

		public void setAreaid_2(String areaid_2) {
			this.areaid_2 = areaid_2;
		}

		public void setGoods_stcids(String goods_stcids) {
			this.goods_stcids = goods_stcids;
		}

		public void setPlateid_top(String plateid_top) {
			this.plateid_top = plateid_top;
		}

		public void setPlateid_bottom(String plateid_bottom) {
			this.plateid_bottom = plateid_bottom;
		}

		public void setIs_hot(String is_hot) {
			this.is_hot = is_hot;
		}

		public void setIs_special(String is_special) {
			this.is_special = is_special;
		}

		public void setIs_new(String is_new) {
			this.is_new = is_new;
		}

		public void setPlatform(String platform) {
			this.platform = platform;
		}

		public void setGoods_id(String goods_id) {
			this.goods_id = goods_id;
		}

		/**
		 * Takes an int, so a caller holding a textual count must parse it before calling.
		 */
		public void setGoods_click(int goods_click) {
			this.goods_click = goods_click;
		}

		public void setGoods_salenum(String goods_salenum) {
			this.goods_salenum = goods_salenum;
		}

		public void setGoods_collect(String goods_collect) {
			this.goods_collect = goods_collect;
		}

		public void setGoods_spec(String goods_spec) {
			this.goods_spec = goods_spec;
		}

		public void setGoods_storage(String goods_storage) {
			this.goods_storage = goods_storage;
		}

		public void setGoods_edittime(String goods_edittime) {
			this.goods_edittime = goods_edittime;
		}

		public void setColor_id(String color_id) {
			this.color_id = color_id;
		}

		public void setEvaluation_good_star(String evaluation_good_star) {
			this.evaluation_good_star = evaluation_good_star;
		}

		public void setEvaluation_count(String evaluation_count) {
			this.evaluation_count = evaluation_count;
		}

		public void setSku_num(String sku_num) {
			this.sku_num = sku_num;
		}

		public void setSend_type(String send_type) {
			this.send_type = send_type;
		}

		public void setSend_code(Object send_code) {
			this.send_code = send_code;
		}

		public void setIntnational_num(Object intnational_num) {
			this.intnational_num = intnational_num;
		}

		public String getGoods_commonid() {
			return goods_commonid;
		}

		public String getGoods_name() {
			return goods_name;
		}

		public String getGoods_jingle() {
			return goods_jingle;
		}

		public String getGc_id() {
			return gc_id;
		}

		public String getGc_name() {
			return gc_name;
		}

		public String getOrigin_id() {
			return origin_id;
		}

		public Object getOrigin_name() {
			return origin_name;
		}

		public String getStore_id() {
			return store_id;
		}

		public String getStore_name() {
			return store_name;
		}

		public Object getSpec_name() {
			return spec_name;
		}

		public Object getSpec_value() {
			return spec_value;
		}

		public String getBrand_id() {
			return brand_id;
		}

		public String getBrand_name() {
			return brand_name;
		}

		public String getType_id() {
			return type_id;
		}

		public String getGoods_image() {
			return goods_image;
		}

		public Object getGoods_attr() {
			return goods_attr;
		}

		public String getGoods_body() {
			return goods_body;
		}

		public String getGoods_state() {
			return goods_state;
		}

		public Object getGoods_stateremark() {
			return goods_stateremark;
		}

		public String getGoods_verify() {
			return goods_verify;
		}

		public Object getGoods_verifyremark() {
			return goods_verifyremark;
		}

		public String getGoods_lock() {
			return goods_lock;
		}

		public String getGoods_addtime() {
			return goods_addtime;
		}

		public String getGoods_selltime() {
			return goods_selltime;
		}

		public String getGoods_specname() {
			return goods_specname;
		}

		public String getGoods_price() {
			return goods_price;
		}

		public String getGoods_marketprice() {
			return goods_marketprice;
		}

		public String getGoods_costprice() {
			return goods_costprice;
		}

		public String getGoods_discount() {
			return goods_discount;
		}

		public String getGoods_serial() {
			return goods_serial;
		}

		public String getTransport_id() {
			return transport_id;
		}

		public String getTransport_title() {
			return transport_title;
		}

		public String getGoods_commend() {
			return goods_commend;
		}

		public String getGoods_freight() {
			return goods_freight;
		}

		public String getGoods_vat() {
			return goods_vat;
		}

		public String getAreaid_1() {
			return areaid_1;
		}

		public String getAreaid_2() {
			return areaid_2;
		}

		public String getGoods_stcids() {
			return goods_stcids;
		}

		public String getPlateid_top() {
			return plateid_top;
		}

		public String getPlateid_bottom() {
			return plateid_bottom;
		}

		public String getIs_hot() {
			return is_hot;
		}

		public String getIs_special() {
			return is_special;
		}

		public String getIs_new() {
			return is_new;
		}

		public String getPlatform() {
			return platform;
		}

		public String getGoods_id() {
			return goods_id;
		}

		public int getGoods_click() {
			return goods_click;
		}

		public String getGoods_salenum() {
			return goods_salenum;
		}

		public String getGoods_collect() {
			return goods_collect;
		}

		public Object getGoods_spec() {
			return goods_spec;
		}

		public String getGoods_storage() {
			return goods_storage;
		}

		public String getGoods_edittime() {
			return goods_edittime;
		}

		public String getColor_id() {
			return color_id;
		}

		public String getEvaluation_good_star() {
			return evaluation_good_star;
		}

		public String getEvaluation_count() {
			return evaluation_count;
		}

		public String getSku_num() {
			return sku_num;
		}

		public String getSend_type() {
			return send_type;
		}

		public Object getSend_code() {
			return send_code;
		}

		public Object getIntnational_num() {
			return intnational_num;
		}
	}

	/**
	 * One parameter row made of a title and a value string. Neither is checked, so either may be
	 * null or empty.
	 */
	public static class IDBGoodParam {
		private String title;
		private String value;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getTitle() {
			return title;
		}

		public String getValue() {
			return value;
		}
	}
}
