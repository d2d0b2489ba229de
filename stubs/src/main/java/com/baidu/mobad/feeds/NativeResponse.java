// Stand-in for the Baidu Mobads ad SDK (older com.baidu.mobad.feeds names): a loaded feed ad (this stand-in never loads one).
package com.baidu.mobad.feeds;

import android.view.View;

import java.util.List;

public interface NativeResponse {

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    List<String> getMultiPicUrls();

    boolean isDownloadApp();

    void recordImpression(View view);

    void handleClick(View view);
}
