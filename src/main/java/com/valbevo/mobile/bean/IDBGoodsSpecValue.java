/*
 * Pairs a spec value id with a list of IDBGoodsSpecs. The getter returns the stored list
 * reference, so edits made through it change this object.
 */
package com.valbevo.mobile.bean;

import java.util.List;

public class IDBGoodsSpecValue {
	
	private List<IDBGoodsSpecs> idbGoodsSpecs;
	
	private String specValueId;

	public List<IDBGoodsSpecs> getIdbGoodsSpecs() {
		return idbGoodsSpecs;
	}

	public void setIdbGoodsSpecs(List<IDBGoodsSpecs> idbGoodsSpecs) {
		this.idbGoodsSpecs = idbGoodsSpecs;
	}

	public String getSpecValueId() {
		return specValueId;
	}

	public void setSpecValueId(String specValueId) {
		this.specValueId = specValueId;
	}
	
}
