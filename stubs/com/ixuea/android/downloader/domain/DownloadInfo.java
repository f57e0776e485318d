// Stand-in for ixuea AndroidDownloader (com.ixuea:android-downloader, not served here): one download: where from, where to, and who hears about it.
package com.ixuea.android.downloader.domain;

import android.text.TextUtils;
import com.ixuea.android.downloader.callback.DownloadListener;
import com.ixuea.android.downloader.exception.DownloadException;

public class DownloadInfo {
    private String url;
    private String path;
    private DownloadListener downloadListener;

    public String getUri() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public DownloadListener getDownloadListener() {
        return downloadListener;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public static class Builder {
        private String url;
        private String path;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public DownloadInfo build() {
            if (TextUtils.isEmpty(url)) {
                throw new DownloadException("uri cannot be null.");
            }
            if (TextUtils.isEmpty(path)) {
                throw new DownloadException("path cannot be null.");
            }
            DownloadInfo info = new DownloadInfo();
            info.url = url;
            info.path = path;
            return info;
        }
    }
}
