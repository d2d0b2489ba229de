/*
 * Holds a list of AdInfo entries, built either empty or parsed from a JSON array.
 */
package com.evrovan.feedads.data.entity.response;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class AdInfoList implements Serializable {
    private ArrayList<AdInfo> adInfos;

    public ArrayList<AdInfo> getAdInfos() {
        return adInfos;
    }

    public void setAdInfos(ArrayList<AdInfo> adInfos) {
        this.adInfos = adInfos;
    }

    public AdInfoList() {
        adInfos = new ArrayList<>();
    }

    public AdInfoList(JSONArray adJsonArray) {
        adInfos = new ArrayList<>();
        for (int i = 0; i< adJsonArray.length(); i++) {
            try {
                AdInfo adInfo = new AdInfo(adJsonArray.getJSONObject(i));
                adInfos.add(adInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
