/*
 * Response wrapper whose data field holds one MallDetail.
 */
package com.teldero.bean;

public class MallDetailBase extends HttpBaseResponseData{

	 private MallDetail data;

	public MallDetail getData() {
		return data;
	}

	public void setData(MallDetail data) {
		this.data = data;
	}
	 
	 
}
