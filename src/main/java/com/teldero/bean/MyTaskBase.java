package com.teldero.bean;

/**
 * Response wrapper whose data field maps directly to a MyTask.
 */
public class MyTaskBase extends HttpBaseResponseData {

	public MyTask getData() {
		return data;
	}

	public void setData(MyTask data) {
		this.data = data;
	}

	private MyTask data;

}
