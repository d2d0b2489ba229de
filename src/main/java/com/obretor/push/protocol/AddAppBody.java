package com.obretor.push.protocol;

import com.obretor.util.PushUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/** The apps that one add-app packet registers. */
public class AddAppBody extends RequestBody {

    public List<AppRequest> apps = new ArrayList<AppRequest>();

    @Override
    public String toJson() {
        JSONArray array = new JSONArray();
        for (AppRequest app : apps) {
            array.put(app.toJson());
        }
        return array.toString();
    }

    @Override
    public void fromJson(String text) {
        apps.clear();
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                AppRequest app = new AppRequest();
                app.fromJson(array.getString(i));
                apps.add(app);
            }
        } catch (JSONException e) {
            PushUtil.logException(e);
        }
    }
}
