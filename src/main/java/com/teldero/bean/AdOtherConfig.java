/*
 * Holds extra settings reached through AdConfig.ad_other_config: an int ad_loop, an ordered list
 * of show-type strings, an ad_type string and an int delay_show_time. No defaults are set, so
 * unset ints read as 0 and unset references as null.
 */
package com.teldero.bean;

import java.util.List;

public class AdOtherConfig {
    /**
     * 循环展示开关
     */
    private int ad_loop;
    /**
     * 显示顺序
     */
    private List<String> ad_loop_show_type;
    private String ad_type;
    private int delay_show_time;

    public int getDelay_show_time() {
        return delay_show_time;
    }

    public void setDelay_show_time(int delay_show_time) {
        this.delay_show_time = delay_show_time;
    }

    public int getAd_loop() {
        return ad_loop;
    }

    public void setAd_loop(int ad_loop) {
        this.ad_loop = ad_loop;
    }

    public void setAd_loop_show_type(List<String> ad_loop_show_type) {
        this.ad_loop_show_type = ad_loop_show_type;
    }

    public List<String> getAd_loop_show_type() {
        return ad_loop_show_type;
    }

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }
}
