package com.obretor.push.protocol;

import com.obretor.util.PushUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/** The app ids that one delete-app packet unregisters. */
public class DeleteAppBody extends RequestBody {

    public List<Integer> appIds = new ArrayList<Integer>();

    @Override
    public String toJson() {
        return new JSONArray(appIds).toString();
    }

    @Override
    public void fromJson(String text) {
        appIds.clear();
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                appIds.add(array.getInt(i));
            }
        } catch (JSONException e) {
            PushUtil.logException(e);
        }
    }
}
