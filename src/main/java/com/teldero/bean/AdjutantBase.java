/*
 * Adds an AdjutantData payload, read and replaced through getData and setData, to
 * HttpBaseResponseData.
 */
package com.teldero.bean;

public class AdjutantBase extends HttpBaseResponseData {
    private AdjutantData data;

    public AdjutantData getData() {
        return data;
    }

    public void setData(AdjutantData data) {
        this.data = data;
    }
}
