// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served here): collects what a download request needs.
package com.downloader.request;

import com.downloader.Priority;

public class DownloadRequestBuilder {
    final String url;
    final String dirPath;
    final String fileName;
    final int readTimeout;
    final int connectTimeout;
    Priority priority = Priority.MEDIUM;

    public DownloadRequestBuilder(String url, String dirPath, String fileName, int readTimeout, int connectTimeout) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.readTimeout = readTimeout;
        this.connectTimeout = connectTimeout;
    }

    /**
     * Kept, but this stub's request never reads it.
     */
    public DownloadRequestBuilder setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequest build() {
        return new DownloadRequest(this);
    }
}
