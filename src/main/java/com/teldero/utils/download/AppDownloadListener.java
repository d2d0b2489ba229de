/*
 * Callbacks reporting one app download's progress: start, a numeric progress value, success, error
 * and cancel, each receiving that download's information.
 */
package com.teldero.utils.download;

import com.teldero.bean.AppDownloadInfo;

public abstract interface AppDownloadListener
{
  public abstract void onCancle(AppDownloadInfo i);

  public abstract void onError(AppDownloadInfo i);

  public abstract void onLoading(double d, AppDownloadInfo info);

  public abstract void onStart(AppDownloadInfo info);

  public abstract void onSuccess(AppDownloadInfo info);
}
