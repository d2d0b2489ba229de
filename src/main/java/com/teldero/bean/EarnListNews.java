package com.teldero.bean;

import java.io.Serializable;

public class EarnListNews implements Serializable {
    private String title;
    private String all_money;
    private String payment;
    private String share_count;
    private String picOne;
    private String jump_url;

    public String getTitle() {
        return title;
    }

    public String getAll_money() {
        return all_money;
    }

    public String getPayment() {
        return payment;
    }

    public String getShare_count() {
        return share_count;
    }

    public String getPicOne() {
        return picOne;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }
}
