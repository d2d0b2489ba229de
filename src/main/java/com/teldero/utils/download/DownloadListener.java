package com.teldero.utils.download;

/** Another name of {@link AppDownloadListener}. */
public interface DownloadListener extends AppDownloadListener {
}
