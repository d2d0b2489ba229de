/*
 * Response wrapper carrying a ChannelList as data on top of HttpBaseResponseData.
 */
package com.teldero.bean;

public class ChannelListBase extends HttpBaseResponseData{
	private ChannelList data;

	public ChannelList getData() {
		return data;
	}

	public void setData(ChannelList data) {
		this.data = data;
	}
}
