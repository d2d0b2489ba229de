// Replaces BaseRecyclerViewAdapterHelper's LoadMoreView (com.chad.library.adapter.base.loadmore, the base of
// SimpleLoadMoreView): the layout of a load-more footer and the ids of its loading, failed and end views.
package com.chad.library.adapter.base.loadmore;

public abstract class LoadMoreView {
    public abstract int getLayoutId();

    // loading view id
    protected abstract int getLoadingViewId();

    // load failed view id
    protected abstract int getLoadFailViewId();

    // load end view id
    protected abstract int getLoadEndViewId();
}
