// Replaces Android-PullToRefresh's LoadingLayoutProxy (com.handmark.pulltorefresh.library), which no
// registry serves: hands label settings on to the chosen header and footer loading layouts.
package com.handmark.pulltorefresh.library;

import java.util.HashSet;

public class LoadingLayoutProxy implements ILoadingLayout {
    private final HashSet<LoadingLayout> layouts = new HashSet<>();

    LoadingLayoutProxy() {
    }

    void addLayout(LoadingLayout layout) {
        if (layout != null) {
            layouts.add(layout);
        }
    }

    /** Shows only the progress bars of the layouts, without their labels. */
    public void setOnlyProgressVisiby() {
        for (LoadingLayout layout : layouts) {
            layout.setOnlyProgressVisible();
        }
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        for (LoadingLayout layout : layouts) {
            layout.setLastUpdatedLabel(label);
        }
    }

    @Override
    public void setPullLabel(CharSequence label) {
        for (LoadingLayout layout : layouts) {
            layout.setPullLabel(label);
        }
    }

    @Override
    public void setRefreshingLabel(CharSequence label) {
        for (LoadingLayout layout : layouts) {
            layout.setRefreshingLabel(label);
        }
    }

    @Override
    public void setReleaseLabel(CharSequence label) {
        for (LoadingLayout layout : layouts) {
            layout.setReleaseLabel(label);
        }
    }
}
