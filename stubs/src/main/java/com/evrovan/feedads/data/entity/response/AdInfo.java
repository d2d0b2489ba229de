// Stand-in for the Sogou feed ad SDK (com.evrovan.feedads): one ad of an ad response (title, images, video, landing and download links, click feedback, style).
package com.evrovan.feedads.data.entity.response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

public class AdInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String adid;
    private String title;
    private String[] imglist;
    private String link;
    private String curl;
    private String durl;
    private String vurl;
    private int videoTime;
    private StyleConfig style_config;

    public AdInfo(JSONObject json) throws JSONException {
        adid = json.optString("adid");
        title = json.optString("title");
        JSONArray images = json.optJSONArray("imglist");
        imglist = new String[images == null ? 0 : images.length()];
        for (int i = 0; i < imglist.length; i++) {
            imglist[i] = images.getString(i);
        }
        link = json.optString("link", null);
        curl = json.optString("curl", null);
        durl = json.optString("durl", null);
        vurl = json.optString("vurl", null);
        videoTime = json.optInt("video_time");
        style_config = new StyleConfig(json.optJSONObject("style_config"));
    }

    public String getAdid() {
        return adid;
    }

    public String getTitle() {
        return title;
    }

    public String[] getImglist() {
        return imglist;
    }

    public String getLink() {
        return link;
    }

    public String getCurl() {
        return curl;
    }

    public String getDurl() {
        return durl;
    }

    public String getVurl() {
        return vurl;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public StyleConfig getStyle_config() {
        return style_config;
    }
}
