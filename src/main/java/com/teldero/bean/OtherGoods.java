/*
 * Groups a list of OtherGoodsItem entries under one cat_id string. Because the class is
 * Serializable, serializing it also serializes the list and each item in it.
 */
package com.teldero.bean;

import java.io.Serializable;
import java.util.List;

public class OtherGoods implements Serializable{
	private String cat_id;
	private List<OtherGoodsItem> list;
	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public List<OtherGoodsItem> getList() {
		return list;
	}

	public void setList(List<OtherGoodsItem> list) {
		this.list = list;
	}
}
