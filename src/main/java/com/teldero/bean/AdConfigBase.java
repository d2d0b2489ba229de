/*
 * Adds an AdConfigData payload, read and replaced through getData and setData, to
 * HttpBaseResponseData.
 */
package com.teldero.bean;

public class AdConfigBase extends HttpBaseResponseData {
    private AdConfigData data;

    public AdConfigData getData() {
        return data;
    }

    public void setData(AdConfigData data) {
        this.data = data;
    }
}
