/*
 * Response type that adds a list of FindListData to BaseResponse.
 */
package com.teldero.bean;

import com.teldero.base.BaseResponse;

import java.util.List;

public class FindListBean extends BaseResponse {

    /**
     * Package-private field, so classes in com.teldero.bean can read or replace it without going
     * through the accessors.
     */
    List<FindListData> data;

    public List<FindListData> getData() {
        return data;
    }

    public void setData(List<FindListData> data) {
        this.data = data;
    }
}
