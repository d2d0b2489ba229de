/*
 * Carries an OrderResult payload as the data field of an HttpBaseResponseData response.
 */
package com.teldero.bean;

public class OrderResultBase extends HttpBaseResponseData {
    private OrderResult data;

    public OrderResult getData() {
        return data;
    }

    public void setData(OrderResult data) {
        this.data = data;
    }
}
