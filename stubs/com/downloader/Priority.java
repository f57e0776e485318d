// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served here): how soon a download runs.
package com.downloader;

public enum Priority { LOW, MEDIUM, HIGH, IMMEDIATE }
