/*
 * Describes one ad position with a list of show-type strings and an ad_type string.
 * AdConfig.setAd_list_configs indexes these by ad_position, so of two entries sharing a position
 * only the later stays reachable.
 */
package com.teldero.bean;

import java.util.List;

public class AdListConfig {
    private int ad_position;
    private List<String> ad_show_type;
    private String ad_type;



    public int getAd_position() {
        return ad_position;
    }

    public void setAd_position(int ad_position) {
        this.ad_position = ad_position;
    }

    public List<String> getAd_show_type() {
        return ad_show_type;
    }

    public void setAd_show_type(List<String> ad_show_type) {
        this.ad_show_type = ad_show_type;
    }

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }
}
