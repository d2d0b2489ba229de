/*
 * Response type that adds an EarnListData payload to BaseResponse.
 */
package com.teldero.bean;

import com.teldero.base.BaseResponse;

public class EarnListBase extends BaseResponse {
    private EarnListData data;

    public EarnListData getData() {
        return data;
    }

    public void setData(EarnListData data) {
        this.data = data;
    }
}
