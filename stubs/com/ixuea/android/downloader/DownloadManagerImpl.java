// Stand-in for ixuea AndroidDownloader (com.ixuea:android-downloader, not served here): downloads each queued URL to its file over HTTP on a background thread, reporting progress and the outcome
// on the main thread.
package com.ixuea.android.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.ixuea.android.downloader.callback.DownloadListener;
import com.ixuea.android.downloader.callback.DownloadManager;
import com.ixuea.android.downloader.domain.DownloadInfo;
import com.ixuea.android.downloader.exception.DownloadException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManagerImpl implements DownloadManager {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public DownloadManagerImpl(Context context) {
    }

    @Override
    public void download(DownloadInfo downloadInfo) {
        executor.execute(() -> run(downloadInfo));
    }

    /**
     * Each download here runs alone on one worker thread and always rewrites the file from its
     * first byte; the library itself can split a download across several threads and resume one
     * that broke off.
     */
    private void run(DownloadInfo info) {
        DownloadListener listener = info.getDownloadListener();
        post(listener, l -> l.onStart());
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(info.getUri()).openConnection();
            try {
                int status = connection.getResponseCode();
                if (status >= 400) {
                    throw new IOException("HTTP " + status + " from " + info.getUri());
                }
                long size = connection.getContentLengthLong();
                File file = new File(info.getPath());
                File parent = file.getParentFile();
                if (parent != null && !parent.exists() && !parent.mkdirs()) {
                    throw new IOException("Cannot create " + parent);
                }
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        long progress = done;
                        post(listener, l -> l.onDownloading(progress, size));
                    }
                }
            } finally {
                connection.disconnect();
            }
            post(listener, DownloadListener::onDownloadSuccess);
        } catch (IOException e) {
            post(listener, l -> l.onDownloadFailed(new DownloadException(e.getMessage(), e)));
        }
    }

    private void post(DownloadListener listener, java.util.function.Consumer<DownloadListener> event) {
        if (listener != null) {
            mainThread.post(() -> event.accept(listener));
        }
    }
}
