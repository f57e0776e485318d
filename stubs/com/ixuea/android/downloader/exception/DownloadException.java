// Stand-in for ixuea AndroidDownloader (com.ixuea:android-downloader, not served here): a download that cannot be set up or fails.
package com.ixuea.android.downloader.exception;

public class DownloadException extends RuntimeException {
    public DownloadException(String message) {
        super(message);
    }

    public DownloadException(String message, Throwable cause) {
        super(message, cause);
    }
}
