package com.obretor.push.model;

import com.obretor.util.PushUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A push message as the push service holds it: its ids and type, how it is shown (showType 1: shown
 * even in quiet hours and without its image), the launcher badge it sets, and its content, the JSON
 * text of the notification ({@link com.obretor.util.NotifyInfo}).
 */
public class PushPayload extends PushItem implements PushMessage {

    public long msgId;
    public int msgType;
    public String appId;
    public String packageName;
    public int status;
    public int kind;
    public int showType;
    public int badgeNum;
    public boolean badgeEnabled;
    public String content;

    public String getMessageText() {
        return content;
    }

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("msg_id", msgId);
            json.put("msg_type", msgType);
            json.putOpt("app_id", appId);
            json.putOpt("package", packageName);
            json.put("status", status);
            json.put("kind", kind);
            json.put("show_type", showType);
            json.put("badge_num", badgeNum);
            json.put("badge_enabled", badgeEnabled);
            json.putOpt("content", content);
        } catch (JSONException e) {
            PushUtil.logException(e);
        }
        return json.toString();
    }

    @Override
    public void fromJson(String text) {
        try {
            JSONObject json = new JSONObject(text);
            msgId = json.optLong("msg_id");
            msgType = json.optInt("msg_type");
            appId = json.optString("app_id", null);
            packageName = json.optString("package", null);
            status = json.optInt("status");
            kind = json.optInt("kind");
            showType = json.optInt("show_type");
            badgeNum = json.optInt("badge_num");
            badgeEnabled = json.optBoolean("badge_enabled");
            content = json.optString("content", null);
        } catch (JSONException e) {
            PushUtil.logException(e);
        }
    }
}
