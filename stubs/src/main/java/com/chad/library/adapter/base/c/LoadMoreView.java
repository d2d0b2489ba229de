// Replaces BaseRecyclerViewAdapterHelper's LoadMoreView (com.chad.library.adapter.base.c, the base of
// the project's c.b_2): the layout of a load-more footer and the ids of its loading, failed and end views.
package com.chad.library.adapter.base.c;

public abstract class LoadMoreView {
    public abstract int getLayoutId();

    // loading view id
    protected abstract int a();

    // load failed view id
    protected abstract int b();

    // load end view id
    protected abstract int c();
}
