// Stand-in for ixuea AndroidDownloader (com.ixuea:android-downloader, not served here): queues downloads.
package com.ixuea.android.downloader.callback;

import com.ixuea.android.downloader.domain.DownloadInfo;

public interface DownloadManager {
    void download(DownloadInfo downloadInfo);
}
