/*
 * Holds one ad configuration and indexes its lists into two lookup maps as they are set.
 * setAd_palce_id fills adPalceIdMap and setAd_list_configs fills adListConfigMap, so a map
 * reflects its list only after that setter has run; the getters return the live maps. The maps are
 * created once with the object and never cleared, so keys from an earlier list remain after a
 * later call unless a new entry reuses them.
 */
package com.teldero.bean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdConfig {

    private String ad_position;
    private int ad_show_time;
    private int ad_open;
    private List<AdPalceId> ad_palce_id;
    private List<AdListConfig> ad_list_configs;
    private AdOtherConfig ad_other_config;

    /**
     * Keyed by the int ad_type joined to the ad_show_type string, so ad_type 1 with show type
     * "big" gives the key "1big".
     */
    private Map<String, AdPalceId> adPalceIdMap = new HashMap<>();

    public Map<String, AdPalceId> getAdPalceIdMap() {
        return adPalceIdMap;
    }


    private Map<Integer, AdListConfig> adListConfigMap = new HashMap<>();

    public Map<Integer, AdListConfig> getAdListConfigMap() {
        return adListConfigMap;
    }

    public void setAdListConfigMap(Map<String, AdListConfig> adPalceIdMap) {
    }

    public void setAdPalceIdMap(Map<String, AdPalceId> adPalceIdMap) {
    }

    public String getAd_position() {
        return ad_position;
    }

    public void setAd_position(String ad_position) {
        this.ad_position = ad_position;
    }

    public int getAd_show_time() {
        return ad_show_time;
    }

    public void setAd_show_time(int ad_show_time) {
        this.ad_show_time = ad_show_time;
    }

    public int getAd_open() {
        return ad_open;
    }

    public void setAd_open(int ad_open) {
        this.ad_open = ad_open;
    }

    public List<AdPalceId> getAd_palce_id() {
        return ad_palce_id;
    }

    public void setAd_palce_id(List<AdPalceId> ad_palce_id) {
        this.ad_palce_id = ad_palce_id;
        // A null list sets the field to null but leaves the map's existing entries in place.
        if (ad_palce_id == null) {
            return;
        }
        for (AdPalceId adPalceId : ad_palce_id) {
            if (adPalceIdMap.get(adPalceId.getAd_type() + adPalceId.getAd_show_type()) != null) {
                adPalceIdMap.remove(adPalceId.getAd_type() + adPalceId.getAd_show_type());
            }

            // When two entries produce the same key, the one later in the list is the one kept.
            adPalceIdMap.put(adPalceId.getAd_type() + adPalceId.getAd_show_type(), adPalceId);
        }

    }

    public List<AdListConfig> getAd_list_configs() {
        return ad_list_configs;
    }

    public void setAd_list_configs(List<AdListConfig> ad_list_configs) {
        this.ad_list_configs = ad_list_configs;
        if (ad_list_configs == null) {
            return;
        }
        for (AdListConfig adListConfig : ad_list_configs) {
            if (adListConfigMap.get(adListConfig.getAd_position()) != null) {
                adListConfigMap.remove(adListConfig.getAd_position());
            }
            // The int position is boxed to an Integer key; a later entry with the same position
            // replaces an earlier one.
            adListConfigMap.put(adListConfig.getAd_position(), adListConfig);
        }
    }

    public AdOtherConfig getAd_other_config() {
        return ad_other_config;
    }

    public void setAd_other_config(AdOtherConfig ad_other_config) {
        this.ad_other_config = ad_other_config;
    }
}
