/*
 * Carries a RedHelpChangeResult payload as the data field of an HttpBaseResponseData response.
 */
package com.teldero.bean;

public class RedHelpChangeBase extends HttpBaseResponseData {
    private RedHelpChangeResult data;

    public RedHelpChangeResult getData() {
        return data;
    }

    public void setData(RedHelpChangeResult data) {
        this.data = data;
    }
}
