package com.obretor.push.protocol;

import com.obretor.sync.PushHelper;
import com.obretor.util.PushUtil;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/** Adds or deletes an app's push tags (by number). */
public class TagRequest extends RequestBody {

    public int appId;
    public Set<Short> tags = new HashSet<Short>();

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("app_id", appId);
            json.put("tags", PushHelper.toJsonArray(tags));
        } catch (JSONException e) {
            PushUtil.logException(e);
        }
        return json.toString();
    }

    @Override
    public void fromJson(String text) {
        try {
            JSONObject json = new JSONObject(text);
            appId = json.optInt("app_id");
            Set<Short> parsed = PushHelper.parseTags(json.optString("tags", "[]"));
            tags = parsed == null ? new HashSet<Short>() : parsed;
        } catch (JSONException e) {
            PushUtil.logException(e);
        }
    }
}
