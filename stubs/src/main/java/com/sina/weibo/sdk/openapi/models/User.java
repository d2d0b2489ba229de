// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): a Weibo user, read from the open API's JSON.
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class User {

    public String name;
    public String avatar_hd;

    public static User parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            User user = new User();
            user.name = object.optString("name", "");
            user.avatar_hd = object.optString("avatar_hd", "");
            return user;
        } catch (JSONException e) {
            return null;
        }
    }
}
