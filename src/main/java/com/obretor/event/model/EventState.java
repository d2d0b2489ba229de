package com.obretor.event.model;

import com.obretor.push.protocol.RequestBody;
import com.obretor.util.PushUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** The state of an app event (by id) reported to the push server. */
public class EventState extends RequestBody {

    private long id;
    private String state;

    public long getId() {
        return id;
    }

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.putOpt("state", state);
        } catch (JSONException e) {
            PushUtil.logException(e);
        }
        return json.toString();
    }

    @Override
    public void fromJson(String text) {
        try {
            JSONObject json = new JSONObject(text);
            id = json.optLong("id");
            state = json.optString("state", null);
        } catch (JSONException e) {
            PushUtil.logException(e);
        }
    }
}
