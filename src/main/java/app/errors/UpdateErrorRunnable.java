package app.errors;

import android.widget.Toast;

import app.tasks.ActivityHolder;

/**
 * Posted on the update screen's handler when one update step throws: shows the error's message,
 * as the other screens' error runnables do.
 */
public final class UpdateErrorRunnable implements Runnable {
    public final ActivityHolder holder;
    public final Exception error;
    public final int step;

    public UpdateErrorRunnable(ActivityHolder holder, Exception error, int step) {
        this.holder = holder;
        this.error = error;
        this.step = step;
    }

    @Override
    public final void run() {
        Toast.makeText(holder.activity, error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
