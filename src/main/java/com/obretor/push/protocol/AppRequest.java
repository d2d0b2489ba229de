package com.obretor.push.protocol;

import com.obretor.util.PushUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** Adds an app to the device's push registration: its id, package and vendor token. */
public class AppRequest extends RequestBody {

    public int appId;
    public String packageName;
    public String token;

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("app_id", appId);
            json.putOpt("package", packageName);
            json.putOpt("token", token);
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
            packageName = json.optString("package", null);
            token = json.optString("token", null);
        } catch (JSONException e) {
            PushUtil.logException(e);
        }
    }
}
