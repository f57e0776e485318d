// Stand-in for ixuea AndroidDownloader (com.ixuea:android-downloader, not served here): the service that owns the shared download manager.
package com.ixuea.android.downloader;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import com.ixuea.android.downloader.callback.DownloadManager;

public class DownloadService extends Service {
    private static DownloadManager downloadManager;

    public static synchronized DownloadManager getDownloadManager(Context context) {
        if (downloadManager == null) {
            downloadManager = new DownloadManagerImpl(context.getApplicationContext());
        }
        return downloadManager;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
