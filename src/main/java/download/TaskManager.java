/*
 * Serves two roles through shared Object fields. One constructor prepares a small overlay window
 * with an inflated layout and its text view. The other restores download state from the database
 * and sets up a two-thread pool. start() uses only the download-state fields, so it needs an
 * instance from the second constructor. It admits at most two running tasks and registers each by
 * id. It then runs either one whole-file job or one thread per part on the shared executor,
 * reporting each status change through the dispatcher.
 */
package download;

import settings.DownloadSettings;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixuea.android.downloader.db.DefaultDownloadDBController;

import core.DownloadDispatcher;

import entity.DownloadInfo;
import entity.DownloadPart;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import runner.WholeFileRunnable;

import store.DownloadStore;

import task.DownloadTask;

import thread.DownloadThread;

public final class TaskManager {

    public static TaskManager instance;

    // The fields hold popup window state or download state, depending on the constructor used.
    public final Object params;

    public final Object dispatcher;

    public final Object store;

    public final Object settings;

    public final Context context;

    public final Object executor;

    public final Object tasks;

    public TaskManager(Context context) {
        // params becomes a wrap-content (-2) window with PixelFormat.TRANSLUCENT (-3) format and
        // flags 24, which is FLAG_NOT_FOCUSABLE (8) plus FLAG_NOT_TOUCHABLE (16).
        this.params = new WindowManager.LayoutParams();
        this.dispatcher = new Rect();
        this.store = new int[2];
        this.settings = new int[2];
        this.context = context;
        // In this role, executor holds the inflated root view and tasks holds the text view found
        // inside it.
        this.executor = LayoutInflater.from(context).inflate(2131558427, null);
        this.tasks = (TextView) ((View) this.executor).findViewById(2131362782);
        ((WindowManager.LayoutParams) this.params).setTitle(TaskManager.class.getSimpleName());
        ((WindowManager.LayoutParams) this.params).packageName = context.getPackageName();
        ((WindowManager.LayoutParams) this.params).type = 1002;
        ((WindowManager.LayoutParams) this.params).width = -2;
        ((WindowManager.LayoutParams) this.params).height = -2;
        ((WindowManager.LayoutParams) this.params).format = -3;
        ((WindowManager.LayoutParams) this.params).windowAnimations = 2131951620;
        ((WindowManager.LayoutParams) this.params).flags = 24;
    }

    public final void start(DownloadInfo info) {
        ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) this.tasks;
        // With two tasks already in the map, the new download gets status 3 and is not started. It
        // is not queued here either.
        if (concurrentHashMap.size() >= 2) {
            info.status = 3;
            ((DownloadDispatcher) this.dispatcher).notifyStatus(info);
            return;
        }
        DownloadSettings downloadSettings = (DownloadSettings) this.settings;
        DownloadTask task = new DownloadTask((ExecutorService) this.executor, (DownloadDispatcher) this.dispatcher, info, downloadSettings, this);
        // A repeated id replaces the earlier map entry.
        concurrentHashMap.put(info.id, task);
        info.status = 1;
        ((DownloadDispatcher) this.dispatcher).notifyStatus(info);
        DownloadInfo taskInfo = task.info;
        ExecutorService taskExecutor = task.executor;
        DownloadDispatcher taskDispatcher = task.dispatcher;
        // Without a known size the file is fetched whole; otherwise every part gets its own thread.
        if (taskInfo.size <= 0L) {
            taskExecutor.submit(new WholeFileRunnable(taskDispatcher, taskInfo, task));
        } else {
            // Status 2 is set only on the part path; a whole-file download stays at 1 here.
            // It is set before any part is submitted, so a part that ends early keeps its final status.
            taskInfo.status = 2;
            taskDispatcher.notifyStatus(taskInfo);
            for (DownloadPart part : (List<DownloadPart>) taskInfo.parts) {
                // Every part thread shares the task's dispatcher, settings and info, and is kept
                // in task.threads.
                DownloadThread thread = new DownloadThread(part, task.dispatcher, task.settings, task.info, task);
                taskExecutor.submit(thread);
                task.threads.add(thread);
            }
        }
    }

    public TaskManager(Context context, int i) {
        this.context = context;
        this.settings = new DownloadSettings();
        this.store = new DefaultDownloadDBController(context, (DownloadSettings) this.settings);
        // On startup, every stored row whose status is not 5 is rewritten to status 4, before the
        // controller's state is read into params.
        Object[] args = {4, 5};
        ((DefaultDownloadDBController) this.store).a.execSQL("UPDATE download_info SET status=? WHERE status!=?;", args);
        ((DefaultDownloadDBController) this.store).a();
        this.params = ((DefaultDownloadDBController) this.store).a();
        this.tasks = new ConcurrentHashMap();
        // Two threads, matching the two-task limit in start().
        this.executor = Executors.newFixedThreadPool(2);
        // Built last because it needs the store created above.
        this.dispatcher = new DownloadDispatcher(this, (DownloadStore) this.store);
    }
}
