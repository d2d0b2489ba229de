package com.teldero.bean;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class RedPointParent {
    private View view;
    private int unReadCount;
    private Map<String, RedPointChild> children = new HashMap<String, RedPointChild>();

    public RedPointParent(View view, int unReadCount) {
        this.view = view;
        this.unReadCount = unReadCount;
        refresh();
    }

    /** A child at a position already held replaces the old one. */
    public void addChild(RedPointChild child) {
        children.put(child.getPosition(), child);
        refresh();
    }

    public void deleteChild(String position) {
        children.remove(position);
        refresh();
    }

    /** The red point shows while the parent's own count plus its children's unread counts is above 0. */
    private void refresh() {
        int count = unReadCount;
        for (RedPointChild child : children.values()) {
            count += child.getUnReadCount();
        }
        view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
