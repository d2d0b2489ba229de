/*
 * Response wrapper whose data field maps to a MallBean.
 */
package com.teldero.bean;

public class MallBase extends HttpBaseResponseData{

	private MallBean data;

	public MallBean getData() {
		return data;
	}

	public void setData(MallBean data) {
		this.data = data;
	}
	
	
	
}
