/*
 * An abstract BaseAdapter that adds no members, so concrete subclasses supply the adapter methods
 * themselves.
 */
package com.teldero.view.user.homepage;

import android.widget.BaseAdapter;

public abstract class NewsBaseAdapter extends BaseAdapter {
}
