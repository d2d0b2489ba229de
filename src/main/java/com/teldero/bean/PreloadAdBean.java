/*
 * Holds the two ad lists of a preload response, ads to prefetch and start-up ads, plus how long
 * the start-up ad stays shown.
 */
package com.teldero.bean;

import com.teldero.bean.ad.NativeAd;

import java.util.List;

public class PreloadAdBean {
    private List<NativeAd> preLoadAdList; // 预加载广告数据
    private List<NativeAd> startApp; // 启动广告数据
    /**
     * Kept as the String received. Callers must parse it, since nothing here checks its format or
     * unit.
     */
    private String show_ad_time; // 启动广告停留时间

    public List<NativeAd> getPreLoadAdList() {
        return preLoadAdList;
    }

    public void setPreLoadAdList(List<NativeAd> preLoadAdList) {
        this.preLoadAdList = preLoadAdList;
    }

    public List<NativeAd> getStartApp() {
        return startApp;
    }

    public void setStartApp(List<NativeAd> startApp) {
        this.startApp = startApp;
    }

    public String getShow_ad_time() {
        return show_ad_time;
    }

    public void setShow_ad_time(String show_ad_time) {
        this.show_ad_time = show_ad_time;
    }
}
