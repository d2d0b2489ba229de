package com.teldero.bean;

import java.util.List;

public class ShoppingAllOrderBean extends HttpBaseResponseData {
    private List<ShoppingOrderBean> data;

    public List<ShoppingOrderBean> getData() {
        return data;
    }
}
