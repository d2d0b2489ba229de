package com.teldero.greendao.bean;

import com.alibaba.fastjson.JSON;
import com.teldero.bean.AppDownloadInfo;

public class GDAppDownloadInfo {
    private long time;
    private String pakageName;
    private String filePath;
    private String data;
    private int state;

    public GDAppDownloadInfo(long time, String pakageName, String filePath, String data, int state) {
        this.time = time;
        this.pakageName = pakageName;
        this.filePath = filePath;
        this.data = data;
        this.state = state;
    }

    public GDAppDownloadInfo() {
    }

    /** Copies the package, file path and state into their columns and keeps the whole record as JSON in data. */
    public void setAppDownloadInfo(AppDownloadInfo info) {
        this.pakageName = info.getGameList() == null ? null : info.getGameList().getPackageName();
        this.filePath = info.getFilePath();
        this.state = info.getState();
        this.data = JSON.toJSONString(info);
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getPakageName() {
        return pakageName;
    }

    public void setPakageName(String pakageName) {
        this.pakageName = pakageName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
