/*
 * Response wrapper whose data field carries a GameRadidersList, which in turn holds the strategy
 * entries.
 */
package com.teldero.bean.game;

import com.teldero.bean.HttpBaseResponseData;

public class GameRadidersListEntity extends HttpBaseResponseData {
    private GameRadidersList data;

    public GameRadidersList getData() {
        return data;
    }

    public void setData(GameRadidersList data) {
        this.data = data;
    }

}
