package com.obretor.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A tapped notification as the com.obretor.action.notification.CLICK broadcast tells the app: its
 * title, description, sound and vibration, what the tap does (open the app, an intent uri, a web
 * page) and the app's own content under "extra".
 */
public class PayloadBuilder {

    public String title;
    public String description;
    public String content;
    public boolean sound;
    public boolean vibrate;
    public boolean openApp;
    public String intentUri;
    public String webUri;

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("title", title);
            json.putOpt("description", description);
            json.putOpt("extra", content);
            json.put("sound", sound);
            json.put("vibrate", vibrate);
            json.put("open_app", openApp);
            json.putOpt("intent_uri", intentUri);
            json.putOpt("web_uri", webUri);
        } catch (JSONException e) {
            PushUtil.logException(e);
        }
        return json.toString();
    }
}
