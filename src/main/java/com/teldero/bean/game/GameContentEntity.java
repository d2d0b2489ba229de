/*
 * Response wrapper whose data field carries one GameContent detail payload; it is null until set.
 */
package com.teldero.bean.game;

import com.teldero.bean.HttpBaseResponseData;

public class GameContentEntity extends HttpBaseResponseData {
    private GameContent data;

    public GameContent getData() {
        return data;
    }

    public void setData(GameContent data) {
        this.data = data;
    }
}
