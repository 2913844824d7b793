package com.valbevo.mobile.bean;

/**
 * 筛选品牌，字段同 IDBBrand（brand_id、brand_name）
 */
public class IDBScreenBrand extends IDBBrand {

}
