package com.teldero.greendao.bean;

/**
 * 下载过的游戏
 */
public class GDGameDownListData {
    private Long id;
    private String name;
    private String logo;
    private String url;
    private String desc;
    private String path;
    private String packanme;
    private String size;

    public GDGameDownListData(Long id, String name, String logo, String url, String desc, String path, String packanme, String size) {
        this.id = id;
        this.name = name;
        this.logo = logo;
        this.url = url;
        this.desc = desc;
        this.path = path;
        this.packanme = packanme;
        this.size = size;
    }

    public GDGameDownListData() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPackanme() {
        return packanme;
    }

    public void setPackanme(String packanme) {
        this.packanme = packanme;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
