package com.obretor.stat.report2;

import org.json.JSONObject;

/** Keeps one chunk of a statistics report under its sequence number. */
public interface StatCallback {

    void save(JSONObject chunk, long seq);
}
