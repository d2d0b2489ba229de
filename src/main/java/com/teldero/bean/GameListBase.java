/*
 * Response envelope whose data field carries one GameListBean with the shared status fields.
 */
package com.teldero.bean;

public class GameListBase extends HttpBaseResponseData {
    private GameListBean data;

    public GameListBean getData() {
        return data;
    }

    public void setData(GameListBean data) {
        this.data = data;
    }
}
