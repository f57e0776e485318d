// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served here): hears that a download paused.
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
