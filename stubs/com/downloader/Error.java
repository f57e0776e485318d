// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served here): why a download failed.
package com.downloader;

public class Error {
    private final boolean connectionError;
    private final String message;

    public Error(boolean connectionError, String message) {
        this.connectionError = connectionError;
        this.message = message;
    }

    public boolean isConnectionError() {
        return connectionError;
    }

    public String getServerErrorMessage() {
        return message;
    }
}
