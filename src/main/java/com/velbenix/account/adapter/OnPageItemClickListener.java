/*
 * Callback for a tap on a page, given the page position and the tapped view.
 */
package com.velbenix.account.adapter;

import android.view.View;

public abstract class OnPageItemClickListener {
    public abstract void onClick(int position,View v);
}
