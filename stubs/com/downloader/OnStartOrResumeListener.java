// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served here): hears that a download started.
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
