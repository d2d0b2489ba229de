/*
 * Payload that holds a game list, a rank list, a list of position strings and the rank list's
 * position. All of its accessors are plain, except the getter for that position, which applies an
 * offset.
 */
package com.teldero.bean.game;

import java.util.List;

public class GameCenterList {
    private List<GameCenterEntity> gameList;
    private List<String> randPosition;
    private List<GameCenterEntity> rankList;
    private int rankListPosition;

    public List<GameCenterEntity> getGameList() {
        return gameList;
    }

    public void setGameList(List<GameCenterEntity> gameList) {
        this.gameList = gameList;
    }

    public int getRankListPosition() {
        // Returns the stored value minus one. After setRankListPosition(3) this returns 2, and the
        // unset default of 0 returns -1.
        return rankListPosition - 1;
    }

    public void setRankListPosition(int rankListPosition) {
        this.rankListPosition = rankListPosition;
    }

    public List<String> getRandPosition() {
        return randPosition;
    }

    public void setRandPosition(List<String> randPosition) {
        this.randPosition = randPosition;
    }

    public List<GameCenterEntity> getRankList() {
        return rankList;
    }

    public void setRankList(List<GameCenterEntity> rankList) {
        this.rankList = rankList;
    }
}
