/*
 * Handles the buttons of the update dialog built by UpdateCheckTask, choosing behavior by the
 * action code fixed at construction. Action 0 downloads the file at the task's
 * versionInfo.updateUrl through the downloader library's shared DownloadManager; every other code
 * turns off automatic update checks.
 */
package app.db;

import app.listeners.AppCallbackHolder;

import com.ixuea.android.downloader.DownloadService;
import com.ixuea.android.downloader.callback.DownloadManager;
import com.ixuea.android.downloader.domain.DownloadInfo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import android.app.ActivityManager;

import java.io.File;
import java.util.List;

public final class UpdateDialogListener implements DialogInterface.OnClickListener {

    public final UpdateCheckTask updater;
    public final int action;

    public UpdateDialogListener(UpdateCheckTask updater, int action) {
        this.action = action;
        this.updater = updater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                UpdateCheckTask task = this.updater;
                Context context = task.context.getApplicationContext();

                // Get the shared download manager
                DownloadManager taskManager = DownloadService.getDownloadManager(context);

                // Every download targets the same file, sampleApp.apk in a SampleApp folder of
                // external storage.
                File file = new File(Environment.getExternalStorageDirectory() + "/SampleApp/", "sampleApp.apk");
                String apkUrl = (String) task.versionInfo.updateUrl;
                String absolutePath = file.getAbsolutePath();

                DownloadInfo request = new DownloadInfo.Builder().setUrl(apkUrl).setPath(absolutePath).build();

                // Download events go to this holder, built with code 23 around the task.
                AppCallbackHolder appCallbackHolder = new AppCallbackHolder(23, task);
                request.setDownloadListener(appCallbackHolder);

                // Pass the request to the manager
                taskManager.download(request);
                return;
            }
            default:
                // Storing checkForUpdate false makes later runs of UpdateCheckTask.doInBackground
                // return early unless manualCheck is set.
                this.updater.context.getSharedPreferences("editor", 0).edit().putBoolean("checkForUpdate", false).apply();
                return;
        }
    }
}
