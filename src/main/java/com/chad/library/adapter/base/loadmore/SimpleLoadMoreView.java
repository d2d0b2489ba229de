package com.chad.library.adapter.base.loadmore;

import com.chad.library.R;

/**
 * LoadMore View using the bundled load-more layout
 * <p>
 * LoadMoreView
 */
public final class SimpleLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        // The three view ids returned below must exist in this layout for the load-more states to
        // be found.
        return R.layout.brvah_quick_view_load_more;
    }

    // loading view id
    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    // load failed view id
    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    // load end view id
    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }

}
