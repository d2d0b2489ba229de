// Stand-in for the Sogou feed ad SDK (com.evrovan.feedads): callbacks about an ad container's window state.
package com.evrovan.feedads.api.listener;

import android.view.View;

public interface ViewStatusListener {

    void onViewAttached();

    void onViewDetached();

    void onWindowVisibilityChanged(int visibility);

    void onWindowFocusChanged(boolean hasWindowFocus);

    void onGlobalLayout();

    void onScrollChanged();

    void onViewVisibilityChanged(View changedView, int visibility);
}
