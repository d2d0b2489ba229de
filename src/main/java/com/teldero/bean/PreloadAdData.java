/*
 * Wraps a PreloadAdBean as the data field of an HttpBaseResponseData response.
 */
package com.teldero.bean;

public class PreloadAdData extends HttpBaseResponseData {
    private PreloadAdBean data;

    public PreloadAdBean getData() {
        return data;
    }

    public void setData(PreloadAdBean data) {
        this.data = data;
    }
}
