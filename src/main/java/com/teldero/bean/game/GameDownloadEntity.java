package com.teldero.bean.game;

import com.teldero.utils.okhttplib.AppHolder;

public class GameDownloadEntity extends InstallBean implements IDownload {
    private String id;
    private String name;
    private String logo;
    private String describe;
    private String app_url;
    private String path;
    private String appSize;

    public String getIGameId() {
        return id;
    }

    public String getIGameSummary() {
        return describe;
    }

    public String getIAppIcon() {
        return logo;
    }

    public String getIUrl() {
        return app_url;
    }

    public String getIPackageName() {
        return getPackageName();
    }

    public String getITitle() {
        return name;
    }

    public String getIPath() {
        return path;
    }

    public String getISize() {
        return appSize;
    }

    public String getITag() {
        return AppHolder.getTag(app_url);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAppSize() {
        return appSize;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }
}
