package com.obretor.push;

import com.obretor.push.model.PushItem;
import com.obretor.push.model.PushMessage;
import com.obretor.push.model.PushPayload;
import com.obretor.sync.PushHelper;
import com.obretor.util.PushUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A command for the push service ("start", "register_other", "rich_push", ...) from an app's
 * package, with its payload (a package name or a push message) and data (an app record or a push
 * payload). Broadcasts carry it as {@link #toJson()} encoded by {@link PushHelper#encodeString}.
 */
public class PushCommand {

    public String command;
    public String packageName;
    public Object payload;
    public PushItem data;

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("command", command);
            json.putOpt("package", packageName);
            if (payload instanceof PushMessage) {
                json.put("payload", ((PushMessage) payload).toJson());
            } else {
                json.putOpt("payload", payload);
            }
            if (data != null) {
                json.put("data", data.toJson());
            }
        } catch (JSONException e) {
            PushUtil.logException(e);
        }
        return json.toString();
    }

    /** Reads a command from its encoded form; the payload stays text, the data is a push payload. */
    public void parse(String encoded) {
        try {
            JSONObject json = new JSONObject(PushHelper.decodeString(encoded));
            command = json.optString("command", null);
            packageName = json.optString("package", null);
            payload = json.optString("payload", null);
            String dataJson = json.optString("data", null);
            if (dataJson != null) {
                PushPayload item = new PushPayload();
                item.fromJson(dataJson);
                data = item;
            }
        } catch (JSONException e) {
            PushUtil.logException(e);
        }
    }
}
