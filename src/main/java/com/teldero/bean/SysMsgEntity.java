/*
 * Response wrapper for a list of system messages, with last_msgid and has_more alongside it, on
 * top of whatever HttpBaseResponseData holds.
 */
package com.teldero.bean;

import java.util.List;

public class SysMsgEntity extends HttpBaseResponseData {

    private List<SysMsgData> data;

    public List<SysMsgData> getData() {
        return data;
    }

    public void setData(List<SysMsgData> data) {
        this.data = data;
    }

    public String getLast_msgid() {
        return last_msgid;
    }

    public void setLast_msgid(String last_msgid) {
        this.last_msgid = last_msgid;
    }

    private String last_msgid;
    /**
     * Held as an int, so it reads 0 when absent.
     */
    private int has_more;

    public int getHas_more() {
        return has_more;
    }

    public void setHas_more(int has_more) {
        this.has_more = has_more;
    }


}
