/*
 * Groups two separate lists of GameList entries, items and picList, with plain accessors. Neither
 * list has a default, so both start null.
 */
package com.teldero.bean;

import java.util.List;

public class GameListBean {
    private List<GameList> items;

    public List<GameList> getItems() {
        return items;
    }

    public void setItems(List<GameList> items) {
        this.items = items;
    }

    private List<GameList> picList;

    public List<GameList> getPicList() {
        return picList;
    }

    public void setPicList(List<GameList> picList) {
        this.picList = picList;
    }
}
