/*
 * Callback delivering a list of AppDownloadInfo entries found by a lookup.
 */
package com.teldero.callback;

import com.teldero.bean.AppDownloadInfo;

import java.util.List;

public interface DownloadFindListener {

    void onFind(List<AppDownloadInfo> list);
}
