/*
 * Response wrapper holding one UserIndianaData payload as data.
 */
package com.teldero.bean;

public class UserIndianaBase extends HttpBaseResponseData {
    private UserIndianaData data;

    public UserIndianaData getData() {
        return data;
    }

    public void setData(UserIndianaData data) {
        this.data = data;
    }
}
