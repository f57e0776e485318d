package app.location;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.pritator.zarinapp.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.listeners.DeferredActionRunnable;
import app.listeners.TourFragment;
import app.listeners.UpdateCheckTask;

/**
 * Runs a screen's server work on one background thread and hands the answer back on the main
 * thread: for the update screen the visitor check (start), for the tour a saved customer point
 * sent to the server (submitted by the caller, finished by d).
 */
public final class LocationManagerHelper {
    public final Object owner;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public Future<?> future;
    public int status;
    public int result;

    public LocationManagerHelper(Object owner) {
        this.owner = owner;
    }

    /** Checks the visitor with the server; UpdateCheckTask acts on the status on the main thread. */
    public void start() {
        future = executor.submit(new UpdateCheckTask(this, 0));
    }

    /** After a customer point was sent: tells the user, reloads the tour list and closes the spinner. */
    public void d() {
        TourFragment tour = (TourFragment) owner;
        Toast.makeText(tour.hostActivity, R.string.customer_location_submited_successfully, Toast.LENGTH_SHORT).show();
        if (result > 0) {
            Toast.makeText(tour.hostActivity, R.string.customer_send_msg, Toast.LENGTH_SHORT).show();
        }
        tour.loadFactors(false);
        tour.showFactors();
        new DeferredActionRunnable(this, 0).run();
    }

    /** Stops any work still running, when the screen goes away. */
    public void release() {
        if (future != null && !future.isDone()) future.cancel(true);
        executor.shutdown();
    }
}
