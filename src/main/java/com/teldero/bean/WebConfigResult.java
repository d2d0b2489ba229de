/*
 * Response wrapper holding one ConfigData payload as data.
 */
package com.teldero.bean;

public class WebConfigResult extends HttpBaseResponseData {
    private ConfigData data;

    public ConfigData getData() {
        return data;
    }

    public void setData(ConfigData data) {
        this.data = data;
    }
}
