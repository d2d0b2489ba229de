package com.teldero.bean;

import java.util.ArrayList;

/**
 * Carries a message, an error string and a goods list; the list getter never returns null.
 */
public class MallBean {
	private String msg;
	private String error;

	public ArrayList<GoodsList> getGoodsList() {
		// Creates and keeps an empty list when none was set, so callers can iterate it directly.
		if(goodsList==null){
			goodsList=new ArrayList<GoodsList>();
		}
		return goodsList;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setGoodsList(ArrayList<GoodsList> goodsList) {
		this.goodsList = goodsList;
	}

	private ArrayList<GoodsList> goodsList;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}


}
