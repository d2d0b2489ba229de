package com.teldero.bean;

public class ShoppingMsg {
    private int cart;
    private int obligations;
    private int deliverGoods;
    private int receiptGoods;
    private int waitComment;

    public int getCart() {
        return cart;
    }

    public int getObligations() {
        return obligations;
    }

    public int getDeliverGoods() {
        return deliverGoods;
    }

    public int getReceiptGoods() {
        return receiptGoods;
    }

    public int getWaitComment() {
        return waitComment;
    }
}
