/*
 * Abstract fragment that is itself a ScrollTabHolder and stores another one for subclasses to use.
 */
package com.teldero.view.earn.view;

import android.support.v4.app.Fragment;

public abstract class ScrollTabHolderFragment extends Fragment implements ScrollTabHolder  {

    /**
     * Stays null until setScrollTabHolder is called.
     */
    protected ScrollTabHolder mScrollTabHolder;

    public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
        mScrollTabHolder = scrollTabHolder;
    }

}
