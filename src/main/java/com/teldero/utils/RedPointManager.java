/*
 * Keeps one eagerly created manager that maps each View to a RedPointParent. The parent is built
 * on the first add for that view and then receives child add and delete calls. Adding by URL wraps
 * the URL in a child whose unread count starts at 1. Deletes are matched by the child's position
 * string, and clean drops every registered view at once.
 */
package com.teldero.utils;

import android.view.View;

import com.teldero.bean.RedPointChild;
import com.teldero.bean.RedPointParent;

import java.util.HashMap;
import java.util.Map;

public class RedPointManager {

    /**
     * Holds each view as a key until clean is called; every add or delete for the same View object
     * reaches the same parent.
     */
    private Map<View, RedPointParent> viewParents = new HashMap<>();
    private static RedPointManager instance = new RedPointManager();

    private RedPointManager() {
    }

    public static RedPointManager getInstence() {
        return instance;
    }

    public void addChild(View view, RedPointChild child) {
        if (view == null)
            return;
        RedPointParent parent = viewParents.get(view);
        if (parent == null) {
            parent = new RedPointParent(view, 0);
            viewParents.put(view, parent);
        }
        parent.addChild(child);
    }

    public void addChild(View view, String url) {
        if (view == null)
            return;
        RedPointChild child = new RedPointChild(url);
        child.setUnReadCount(1);
        RedPointParent parent = viewParents.get(view);
        if (parent == null) {
            parent = new RedPointParent(view, 0);
            viewParents.put(view, parent);
        }
        parent.addChild(child);
    }

    public void deleteChild(View view, RedPointChild child) {
        deleteChild(view, child.getPosition());
    }

    /**
     * Does nothing when the view is null or has no parent yet, so deleting before any add is
     * harmless.
     */
    public void deleteChild(View view, String posiotion) {
        if (view == null)
            return;
        RedPointParent parent = viewParents.get(view);
        if (parent == null)
            return;
        parent.deleteChild(posiotion);
    }

    public void clean() {
        viewParents.clear();
    }
}
