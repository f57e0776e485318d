// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served here): hears a download's progress.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
