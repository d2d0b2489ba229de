package com.obretor.push.protocol;

import com.obretor.util.PushUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports that a push message of an app was tapped. */
public class ClickMessage extends RequestBody {

    public String appId;
    public long messageId;

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("app_id", appId);
            json.put("message_id", messageId);
        } catch (JSONException e) {
            PushUtil.logException(e);
        }
        return json.toString();
    }

    @Override
    public void fromJson(String text) {
        try {
            JSONObject json = new JSONObject(text);
            appId = json.optString("app_id", null);
            messageId = json.optLong("message_id");
        } catch (JSONException e) {
            PushUtil.logException(e);
        }
    }
}
