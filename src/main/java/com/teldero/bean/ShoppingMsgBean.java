package com.teldero.bean;

public class ShoppingMsgBean {
    private ShoppingMsg data;

    public ShoppingMsg getData() {
        return data;
    }
}
