// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served here): hears that a download finished or failed.
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
