// Replaces Android-PullToRefresh's LoadingLayout (com.handmark.pulltorefresh.library.internal): the
// header or footer of a pull-to-refresh view, a progress bar with the state's label and a sub-label.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class LoadingLayout extends LinearLayout implements ILoadingLayout {
    private final ProgressBar progress;
    private final TextView label;
    private final TextView subLabel;
    private CharSequence pullLabel = "Pull to refresh";
    private CharSequence refreshingLabel = "Loading...";
    private CharSequence releaseLabel = "Release to refresh";

    LoadingLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        progress = new ProgressBar(context);
        progress.setLayoutParams(new LayoutParams(pad * 2, pad * 2));
        addView(progress);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(pad, 0, 0, 0);
        label = new TextView(context);
        label.setTextColor(Color.DKGRAY);
        subLabel = new TextView(context);
        subLabel.setTextColor(Color.GRAY);
        subLabel.setVisibility(View.GONE);
        texts.addView(label);
        texts.addView(subLabel);
        addView(texts);
        reset();
    }

    void reset() {
        label.setText(pullLabel);
        progress.setVisibility(View.INVISIBLE);
    }

    void pullToRefresh() {
        label.setText(pullLabel);
    }

    void releaseToRefresh() {
        label.setText(releaseLabel);
    }

    void refreshing() {
        label.setText(refreshingLabel);
        progress.setVisibility(View.VISIBLE);
    }

    /** Shows the progress bar alone, without the labels. */
    void setOnlyProgressVisible() {
        ((View) label.getParent()).setVisibility(View.GONE);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence lastUpdated) {
        subLabel.setText(lastUpdated);
        subLabel.setVisibility(TextUtils.isEmpty(lastUpdated) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
        label.setText(pullLabel);
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }
}
