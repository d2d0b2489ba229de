/*
 * Pairs one show-type string with a float probability; nothing here limits the probability to any
 * range or checks the string.
 */
package com.teldero.bean;

public class AdLoopShowType {
    private String ad_show_type;
    private float ad_probability;



    public String getAd_show_type() {
        return ad_show_type;
    }

    public void setAd_show_type(String ad_show_type) {
        this.ad_show_type = ad_show_type;
    }

    public float getAd_probability() {
        return ad_probability;
    }

    public void setAd_probability(float ad_probability) {
        this.ad_probability = ad_probability;
    }
}
