/*
 * Response wrapper whose data field carries one VideoContent on top of the fields of
 * HttpBaseResponseData.
 */
package com.teldero.bean.news;

import com.teldero.bean.HttpBaseResponseData;

public class VideoContentEntity extends HttpBaseResponseData {
	
	private VideoContent data;

	public VideoContent getData() {
		return data;
	}

	public void setData(VideoContent data) {
		this.data = data;
	}

	
	

}
