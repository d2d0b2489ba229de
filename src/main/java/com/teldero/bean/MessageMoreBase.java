/*
 * Response wrapper whose data field maps to BaseMsgSummaryBizInfoData.
 */
package com.teldero.bean;

public class MessageMoreBase extends HttpBaseResponseData{
	private BaseMsgSummaryBizInfoData data;

	public BaseMsgSummaryBizInfoData getData() {
		return data;
	}

	public void setData(BaseMsgSummaryBizInfoData data) {
		this.data = data;
	}
	
}
