package app.db;

import app.listeners.AppCallbackHolder;

import com.ixuea.android.downloader.DownloadService;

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

                // Start the download service if it's not already running
                List<ActivityManager.RunningServiceInfo> runningServices = ((ActivityManager) context.getSystemService("activity"))
                        .getRunningServices(Integer.MAX_VALUE);
                boolean serviceRunning = false;
                if (runningServices != null && runningServices.size() != 0) {
                    for (int i = 0; i < runningServices.size(); i++) {
                        if (runningServices.get(i).service.getClassName().equals(DownloadService.class.getName())) {
                            serviceRunning = true;
                            break;
                        }
                    }
                }
                if (!serviceRunning) {
                    context.startService(new Intent(context, DownloadService.class));
                }

                // Get the download manager, creating the shared one if needed
                if (DownloadService.g == null) {
                    synchronized (r3.a_2.class) {
                        if (r3.a_2.h == null) {
                            r3.a_2.h = new r3.a_2(context, 0);
                        }
                    }
                    DownloadService.g = r3.a_2.h;
                }
                r3.a_2 taskManager = DownloadService.g;

                File file = new File(Environment.getExternalStorageDirectory() + "/SampleApp/", "sampleApp.apk");
                String apkUrl = (String) task.versionInfo.updateUrl;
                String absolutePath = file.getAbsolutePath();

                // Create the download request directly
                w3.a_2 request = new w3.a_2();
                if (TextUtils.isEmpty(apkUrl)) {
                    throw new x3.a_2("uri cannot be null.");
                }
                request.f = apkUrl;
                
                if (TextUtils.isEmpty(absolutePath)) {
                    throw new x3.a_2("path cannot be null.");
                }
                request.g = absolutePath;
                
                request.e = System.currentTimeMillis();
                
                String fallbackUrl = null;
                if (TextUtils.isEmpty(fallbackUrl)) {
                    request.d = apkUrl;
                } else {
                    request.d = fallbackUrl;
                }
                
                AppCallbackHolder appCallbackHolder = new AppCallbackHolder(23, task);
                request.c = appCallbackHolder;

                // Add to download list
                ((List) taskManager.d).add(request);
                
                // Pass the request to the manager
                taskManager.a(request);
                return;
            }
            default:
                this.updater.context.getSharedPreferences("editor", 0).edit().putBoolean("checkForUpdate", false).apply();
                return;
        }
    }
}
