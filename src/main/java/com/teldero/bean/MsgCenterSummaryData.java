/*
 * Response wrapper with a public data field of type Data and a fixed serialVersionUID.
 */
package com.teldero.bean;

public class MsgCenterSummaryData extends HttpBaseResponseData {

    /**
     * Fixed so that serialized instances keep matching this class while the constant stays the
     * same.
     */
    private static final long serialVersionUID = 6486736045442070266L;
    public Data data;


}
