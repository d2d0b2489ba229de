/*
 * Holds one ad slot: palce_id, an int ad_type that starts at 1, an ad_show_type string, an int
 * show_delete and a boolean isLoading flag. getNatived builds a new NativeAd on each call from the
 * id, type and show type, so changes to the returned object do not alter this slot.
 */
package com.teldero.bean;

import com.teldero.bean.ad.NativeAd;

import java.io.Serializable;

public class AdPalceId implements Serializable {

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    private boolean isLoading;

    private String palce_id;

    private int ad_type = 1;

    private String ad_show_type;


    public String getAd_show_type() {
        return ad_show_type;
    }

    public void setAd_show_type(String ad_show_type) {
        this.ad_show_type = ad_show_type;
    }

    public String getPalce_id() {
        return palce_id;
    }

    public void setPalce_id(String palce_id) {
        this.palce_id = palce_id;
    }

    private int show_delete;

    public int getShow_delete() {
        return show_delete;
    }

    public void setShow_delete(int show_delete) {
        this.show_delete = show_delete;
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public NativeAd getNatived() {
        NativeAd nativeAd = new NativeAd();
        nativeAd.setAdId(palce_id);
        // String concatenation turns the int into its decimal text, so ad_type 1 becomes "1".
        nativeAd.setAdType(ad_type+"");
        nativeAd.setStyle(ad_show_type);
        return nativeAd;

    }
}
