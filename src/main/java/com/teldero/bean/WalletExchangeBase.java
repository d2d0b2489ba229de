/*
 * Response wrapper holding one WalletExchangeResult payload as data.
 */
package com.teldero.bean;

public class WalletExchangeBase extends HttpBaseResponseData {
	private WalletExchangeResult data;

	public WalletExchangeResult getData() {
		return data;
	}

	public void setData(WalletExchangeResult data) {
		this.data = data;
	}
	
}
