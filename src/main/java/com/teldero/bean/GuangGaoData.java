/*
 * Holds one record of public fields (enable, des, image, type, title, url), keyed by position,
 * plus an HttpHandler.State that starts at WAITING.
 */
package com.teldero.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.http.HttpHandler;

import java.io.Serializable;

public class GuangGaoData extends DBBaseEntity implements Serializable {

    private HttpHandler.State state = HttpHandler.State.WAITING;
    @Transient
    public int       enable;
    @Transient
    public String    des;
    @Transient
    public String    image;
    @Transient
    public int       type;
    @Transient
    public String    title;
    @Transient
    public String    url;
    @Id(column = "id")
    @NoAutoIncrement
    public int       position;

    public HttpHandler.State getState() {
        return this.state;
    }

    public void setState(HttpHandler.State state) {
        this.state = state;
    }
}
