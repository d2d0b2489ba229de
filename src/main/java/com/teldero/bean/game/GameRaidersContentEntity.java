/*
 * Wraps a GameRaidersContent payload together with the response fields inherited from
 * HttpBaseResponseData.
 */
package com.teldero.bean.game;

import com.teldero.bean.HttpBaseResponseData;

public class GameRaidersContentEntity extends HttpBaseResponseData {
	private GameRaidersContent data;

	public GameRaidersContent getData() {
		return data;
	}

	public void setData(GameRaidersContent data) {
		this.data = data;
	}
}
