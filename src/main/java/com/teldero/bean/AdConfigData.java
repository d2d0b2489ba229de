/*
 * Holds the payload carried by AdConfigBase: an appSid string, a list of AdConfig entries, a
 * MierAdConfig and an int adTypeControl. The list is stored as given; each AdConfig in it builds
 * its own lookup maps only when its own list setters run.
 */
package com.teldero.bean;

import java.util.List;

public class AdConfigData {
    private String appSid;
    private List<AdConfig> adConfigList;
    private MierAdConfig mierAd;
    private int adTypeControl;

    public String getAppSid() {
        return appSid;
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    public List<AdConfig> getAdConfigList() {
        return adConfigList;
    }

    public void setAdConfigList(List<AdConfig> adConfigList) {
        this.adConfigList = adConfigList;
    }

    public MierAdConfig getMierAd() {
        return mierAd;
    }

    public void setMierAd(MierAdConfig mierAd) {
        this.mierAd = mierAd;
    }

    public int getAdTypeControl() {
        return adTypeControl;
    }

    public void setAdTypeControl(int adTypeControl) {
        this.adTypeControl = adTypeControl;
    }
}
