package com.teldero.bean;

public class OrderListBase extends HttpBaseResponseData {
    private OrderData data;

    public OrderData getData() {
        return data;
    }

    public void setData(OrderData data) {
        this.data = data;
    }
}
