package com.obretor.push.protocol;

import com.obretor.util.PushUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** Binds or unbinds an alias of an app. */
public class AliasRequest extends RequestBody {

    public int appId;
    public String alias;

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("app_id", appId);
            json.putOpt("alias", alias);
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
            alias = json.optString("alias", null);
        } catch (JSONException e) {
            PushUtil.logException(e);
        }
    }
}
