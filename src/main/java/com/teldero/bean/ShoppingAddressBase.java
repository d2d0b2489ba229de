package com.teldero.bean;

import java.util.List;

public class ShoppingAddressBase extends HttpBaseResponseData {
    private List<OrderAddress> data;

    public List<OrderAddress> getData() {
        return data;
    }

    public void setData(List<OrderAddress> data) {
        this.data = data;
    }
}
