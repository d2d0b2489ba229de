package com.teldero.bean;

/**
 * Response wrapper whose data payload is the circle list.
 */
public class CircleListBase extends HttpBaseResponseData {
	private CircleList data;

	public CircleList getData() {
		return data;
	}

	public void setData(CircleList data) {
		this.data = data;
	}
}
