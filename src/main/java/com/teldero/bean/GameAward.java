/*
 * Response envelope whose data field carries a GameAwardData payload alongside the shared status
 * fields.
 */
package com.teldero.bean;

public class GameAward extends HttpBaseResponseData {
    private GameAwardData data;

    public GameAwardData getData() {
        return data;
    }

    public void setData(GameAwardData data) {
        this.data = data;
    }
}
