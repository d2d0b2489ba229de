/*
 * Payload holding only a strategy list of GameRaidersEntity items, returned as the same list
 * reference that was set.
 */
package com.teldero.bean.game;

import java.util.List;

public class GameRadidersList {
    private List<GameRaidersEntity> strategyList;

    public List<GameRaidersEntity> getStrategyList() {
        return strategyList;
    }

    public void setStrategyList(List<GameRaidersEntity> strategyList) {
        this.strategyList = strategyList;
    }
}
