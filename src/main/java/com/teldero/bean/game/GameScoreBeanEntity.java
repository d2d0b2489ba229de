/*
 * Carries a GameScoreBean as its data payload, beside the response fields inherited from
 * HttpBaseResponseData.
 */
package com.teldero.bean.game;

import com.teldero.bean.HttpBaseResponseData;

public class GameScoreBeanEntity extends HttpBaseResponseData {
	private GameScoreBean data;

	public GameScoreBean getData() {
		return data;
	}

	public void setData(GameScoreBean data) {
		this.data = data;
	}

}
