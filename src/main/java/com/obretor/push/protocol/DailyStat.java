package com.obretor.push.protocol;

import com.obretor.util.PushUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One statistics request: when it was made (day, also its key in the request cache), the device key,
 * its sequence number and category, and its data (the "al" records, the "wl" white list, ...).
 */
public class DailyStat extends RequestBody {

    public long day;
    public String key;
    public int seq;
    public String category;
    public JSONObject data;

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("day", day);
            json.putOpt("key", key);
            json.put("seq", seq);
            json.putOpt("category", category);
            json.putOpt("data", data);
        } catch (JSONException e) {
            PushUtil.logException(e);
        }
        return json.toString();
    }

    @Override
    public void fromJson(String text) {
        try {
            JSONObject json = new JSONObject(text);
            day = json.optLong("day");
            key = json.optString("key", null);
            seq = json.optInt("seq");
            category = json.optString("category", null);
            data = json.optJSONObject("data");
        } catch (JSONException e) {
            PushUtil.logException(e);
        }
    }
}
