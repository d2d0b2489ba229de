/*
 * Response wrapper that adds one Propaganda payload, held in data, to HttpBaseResponseData.
 */
package com.teldero.bean.ad;

import com.teldero.bean.HttpBaseResponseData;

public class PropagandaBean extends HttpBaseResponseData{
	private Propaganda data;

	public Propaganda getData() {
		return data;
	}

	public void setData(Propaganda data) {
		this.data = data;
	}
	

}
