package com.obretor.push;

import com.obretor.push.model.PushItem;
import com.obretor.util.PushUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** An app registered for push: its package, keys, vendor token and priority as push service host. */
public class AppRecord extends PushItem {

    public String packageName;
    public String appId;
    public String appKey;
    public String token;
    public String messageKey;
    public int priority;
    public int sdkVersion;

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("package", packageName);
            json.putOpt("app_id", appId);
            json.putOpt("app_key", appKey);
            json.putOpt("token", token);
            json.putOpt("message_key", messageKey);
            json.put("priority", priority);
            json.put("sdk_version", sdkVersion);
        } catch (JSONException e) {
            PushUtil.logException(e);
        }
        return json.toString();
    }

    @Override
    public void fromJson(String text) {
        try {
            JSONObject json = new JSONObject(text);
            packageName = json.optString("package", null);
            appId = json.optString("app_id", null);
            appKey = json.optString("app_key", null);
            token = json.optString("token", null);
            messageKey = json.optString("message_key", null);
            priority = json.optInt("priority");
            sdkVersion = json.optInt("sdk_version");
        } catch (JSONException e) {
            PushUtil.logException(e);
        }
    }
}
