package com.teldero.bean;

public class GameDetailBase extends HttpBaseResponseData {
    private GameDetail data;

    public GameDetail getData() {
        return data;
    }

    public void setData(GameDetail data) {
        this.data = data;
    }
}
