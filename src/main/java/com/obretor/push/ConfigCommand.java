package com.obretor.push;

import android.text.TextUtils;

import com.obretor.util.PushUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** A configuration command ({"cmd": ..., "param": ...}) that the CONFIGURE broadcast carries. */
public class ConfigCommand {

    public final byte source;
    public String cmd;
    public String param;

    public ConfigCommand(byte source) {
        this.source = source;
    }

    public void parse(String text) {
        try {
            JSONObject json = new JSONObject(text);
            cmd = json.optString("cmd", null);
            param = json.optString("param", null);
        } catch (JSONException e) {
            PushUtil.logException(e);
        }
    }

    /** A command with no name, or a blank one, becomes the empty command (which matches none). */
    public void validate() {
        cmd = TextUtils.isEmpty(cmd) ? "" : cmd.trim();
        if (param != null) {
            param = param.trim();
        }
    }
}
