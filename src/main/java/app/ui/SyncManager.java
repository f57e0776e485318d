package app.ui;

import android.os.Handler;
import android.os.Looper;

import com.pritator.zarinapp.ActivityPrint;
import com.pritator.zarinapp.ActivityUpdate;
import com.pritator.zarinapp.MainActivity;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.calendar.CalendarDate;
import app.dialog.ProgressDialogBuilder;
import app.listeners.DistributionFragment;
import app.listeners.RunnableDispatcher;
import app.listeners.TourFragment;
import app.ui2.CustomerVisitAdapter;

/**
 * Loads a screen's customer list off the main thread and shows it: a spinner while the
 * database is read on one background thread (performSync), then the list is bound on the main
 * thread (finishSync) and the spinner dismissed. Loads run one after another, never together.
 * kind 12 is a DistributionFragment owner, 11 a TourFragment, 13 the update screen.
 */
public final class SyncManager {
    public final Object owner;
    public final int kind;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Future<?> task;

    public SyncManager(Object owner) {
        this.owner = owner;
        this.kind = owner instanceof DistributionFragment ? 12 : owner instanceof TourFragment ? 11 : 13;
    }

    /** A manager with no screen, used only to format dates. */
    public SyncManager() {
        this(null);
    }

    /** The date as "yyyy/MM/dd" in the Persian calendar. */
    public String formatDate(CalendarDate date) {
        return String.format(Locale.US, "%04d/%02d/%02d", date.getPersianYear(), date.getPersianMonth(), date.getPersianDay());
    }

    /** Starts a load; for the update screen it records that the pictures step is done. */
    public void sync() {
        if (kind == 13) {
            ActivityUpdate update = (ActivityUpdate) owner;
            update.stepTwoDone = true;
            ActivityUpdate.saveUpdateTimestamps(update);
            return;
        }
        if (kind == 12) {
            DistributionFragment distribution = (DistributionFragment) owner;
            distribution.showProgress(distribution.activity);
        } else {
            TourFragment tour = (TourFragment) owner;
            ProgressDialogBuilder progress = new ProgressDialogBuilder(tour.hostActivity);
            progress.applyStyle();
            progress.maxProgress = 100;
            progress.setCancellable(true);
            progress.dimAmount = 0.5f;
            progress.show();
            tour.firstPresenter = progress;
        }
        task = executor.submit(new RunnableDispatcher(this, 1));
    }

    /** For the print screen: connects its saved printer on the main thread. */
    public void start() {
        handler.post(connectTask);
    }

    /** For the print screen: drops a connect not yet run. */
    public void stop() {
        handler.removeCallbacks(connectTask);
    }

    private final Runnable connectTask = this::connectPrinter;

    private void connectPrinter() {
        ((ActivityPrint) owner).connectPrinter();
    }

    /** Stops a load still running and takes its spinner away. */
    public void cancel() {
        if (task != null && !task.isDone()) {
            task.cancel(true);
            handler.post(new RunnableDispatcher(this, 0));
        }
    }

    /** The database read, on the background thread; the binding is then posted to the main thread. */
    public void performSync() {
        if (kind == 12) {
            DistributionFragment.loadItemsByDistance((DistributionFragment) owner, false);
        } else {
            ((TourFragment) owner).loadFactors(MainActivity.isTourMode);
        }
        handler.post(new RunnableDispatcher(this, 2));
    }

    /** Binds the loaded list, on the main thread, and dismisses the spinner. */
    public void finishSync() {
        if (kind == 12) {
            DistributionFragment distribution = (DistributionFragment) owner;
            distribution.listView.setAdapter(DistributionFragment.dataSource = new CustomerVisitAdapter(distribution.activity, distribution.items, distribution.dataStore.settings,
                    null, distribution, false, DistributionFragment.sortingMode == 3, distribution.filterMode));
        } else {
            ((TourFragment) owner).showFactors();
        }
        new RunnableDispatcher(this, 0).run();
    }
}
