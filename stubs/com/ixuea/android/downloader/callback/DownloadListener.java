// Stand-in for ixuea AndroidDownloader (com.ixuea:android-downloader, not served here): hears a download's progress and outcome (each event is optional to handle).
package com.ixuea.android.downloader.callback;

import com.ixuea.android.downloader.exception.DownloadException;

public interface DownloadListener {
    default void onStart() {
    }

    default void onDownloading(long progress, long size) {
    }

    default void onDownloadSuccess() {
    }

    default void onDownloadFailed(DownloadException e) {
    }
}
