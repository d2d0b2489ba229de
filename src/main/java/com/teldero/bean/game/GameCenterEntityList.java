/*
 * Response wrapper whose data field holds the list of GameCenterEntity items; it is null until
 * set.
 */
package com.teldero.bean.game;

import com.teldero.bean.HttpBaseResponseData;

import java.util.List;

public class GameCenterEntityList extends HttpBaseResponseData {
    private List<GameCenterEntity> data;

    public List<GameCenterEntity> getData() {
        return data;
    }

    public void setData(List<GameCenterEntity> data) {
        this.data = data;
    }
}
