package com.valbevo.mobile.bean;

import java.util.List;

/**
 * Not Serializable, unlike the sibling beans, so Java serialization of an object holding it fails.
 */
public class IDBGoodsSpecValue {
	
	private List<IDBGoodsSpecs> ibdGoodsSpecs;
	
	private String specValueId;

	public List<IDBGoodsSpecs> getIbdGoodsSpecs() {
		return ibdGoodsSpecs;
	}

	public void setIbdGoodsSpecs(List<IDBGoodsSpecs> ibdGoodsSpecs) {
		this.ibdGoodsSpecs = ibdGoodsSpecs;
	}

	public String getSpecValueId() {
		return specValueId;
	}

	public void setSpecValueId(String specValueId) {
		this.specValueId = specValueId;
	}
	
}
