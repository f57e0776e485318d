package app.tasks;

import android.os.Handler;
import android.os.Looper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pritator.zarinapp.ActivityUpdate;


import app.listeners.UpdateTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Step runner of the update screen. Steps run one after another on a single background thread;
 * each step then posts the redraw of its row to handler, on the main thread. future is the step
 * submitted last, which the cancel listener interrupts.
 */
public final class ActivityHolder {
    public final ActivityUpdate activity;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public Future future;
    public MaterialDialog.SingleButtonCallback cancelListener;
    /**
     * Outcome of the step that ran last: 1 done, -1 failed, -2 server not reachable.
     */
    public int resultCode;

    public ActivityHolder(ActivityUpdate activity) {
        this.activity = activity;
    }

    /**
     * Queues sync step page (0 to 7, as UpdateTask numbers them).
     */
    public final void setPage(int page) {
        future = executor.submit(new UpdateTask(this, page, 0));
    }
}
