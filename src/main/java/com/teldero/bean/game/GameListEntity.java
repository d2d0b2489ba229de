/*
 * Response wrapper whose data field carries a GameCenterList with its game and rank lists.
 */
package com.teldero.bean.game;

import com.teldero.bean.HttpBaseResponseData;

public class GameListEntity extends HttpBaseResponseData {
    private GameCenterList data;

    public GameCenterList getData() {
        return data;
    }

    public void setData(GameCenterList data) {
        this.data = data;
    }
}
