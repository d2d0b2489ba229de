package com.teldero.bean;

import java.util.List;

/**
 * Response wrapper pairing a list of system messages with last_msgid. The two are separate fields,
 * and this class never derives last_msgid from the list. Neither field has a default, so each
 * stays null when the response omits it.
 */
public class NewSysMsgEntity extends HttpBaseResponseData {

    private String last_msgid;
    private List<NewSysMsgData> data;

    public List<NewSysMsgData> getData() {
        return data;
    }

    public void setData(List<NewSysMsgData> data) {
        this.data = data;
    }

    public String getLast_msgid() {
        return last_msgid;
    }

    public void setLast_msgid(String last_msgid) {
        this.last_msgid = last_msgid;
    }

}
