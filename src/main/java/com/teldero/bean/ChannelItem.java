package com.teldero.bean;

import java.io.Serializable;

public class ChannelItem implements Serializable {
    private Integer id;
    private String name;
    private Integer orderId;
    private Integer selected;
    public String extend_url;

    public ChannelItem() {
    }

    public ChannelItem(int id, String name, int orderId, int selected) {
        this.id = id;
        this.name = name;
        this.orderId = orderId;
        this.selected = selected;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public Integer getSelected() {
        return selected;
    }

    public void setSelected(Integer selected) {
        this.selected = selected;
    }

    public String getExtend_url() {
        return extend_url;
    }

    public void setExtend_url(String extend_url) {
        this.extend_url = extend_url;
    }
}
