// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served here): downloads its URL into dirPath/fileName over HTTP on a background
// thread and reports start, progress and the outcome on the main thread.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;
import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Progress;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRequest {
    private static int nextId;

    private final DownloadRequestBuilder request;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnProgressListener onProgressListener;

    DownloadRequest(DownloadRequestBuilder request) {
        this.request = request;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    /**
     * The pause listener is stored but never called here, as this request cannot pause;
     * PRDownloader calls it when the download is paused.
     */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    /**
     * Each call starts its own thread at once, ignoring the builder's priority, and takes its id
     * from a process-wide counter; PRDownloader queues by priority and derives the id from url,
     * dirPath and fileName.
     */
    public int start(OnDownloadListener onDownloadListener) {
        int id = ++nextId;
        Thread worker = new Thread(() -> run(onDownloadListener), "download-" + id);
        worker.start();
        return id;
    }

    private void run(OnDownloadListener onDownloadListener) {
        if (onStartOrResumeListener != null) {
            mainThread.post(onStartOrResumeListener::onStartOrResume);
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setReadTimeout(request.readTimeout);
            connection.setConnectTimeout(request.connectTimeout);
            try {
                int status = connection.getResponseCode();
                if (status >= 400) {
                    String message = "HTTP " + status;
                    mainThread.post(() -> onDownloadListener.onError(new Error(false, message)));
                    return;
                }
                long total = connection.getContentLengthLong();
                File dir = new File(request.dirPath);
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("Cannot create " + dir);
                }
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(new File(dir, request.fileName))) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        if (onProgressListener != null) {
                            Progress progress = new Progress(done, total);
                            mainThread.post(() -> onProgressListener.onProgress(progress));
                        }
                    }
                }
            } finally {
                connection.disconnect();
            }
            mainThread.post(onDownloadListener::onDownloadComplete);
        } catch (IOException e) {
            String message = e.toString();
            mainThread.post(() -> onDownloadListener.onError(new Error(true, message)));
        }
    }
}
