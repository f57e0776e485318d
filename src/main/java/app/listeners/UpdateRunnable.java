/*
 * Runs one of two update-screen steps, chosen by mode, on the ActivityUpdate reached through the
 * holder's ActivityHolder target. Mode 0 starts the image unzip job; any other mode resets the
 * second button and its progress bar.
 */
package app.listeners;

import android.graphics.drawable.Drawable;

import com.pritator.zarinapp.ActivityUpdate;

import androidx.fragment.app.ImageUnzipJob;
import app.compat.DrawableUtils;
import app.tasks.ActivityHolder;

public final class UpdateRunnable implements Runnable {
    public final int mode;

    public final AppCallbackHolder holder;

    public UpdateRunnable(AppCallbackHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void run() {
        AppCallbackHolder holder = this.holder;
        switch (this.mode) {
            case 0:
                // Each run builds a new job for the screen and queues that job's first step on its
                // executor.
                ImageUnzipJob task = new ImageUnzipJob((ActivityUpdate) ((ActivityHolder) holder.target).activity);
                // The Future returned by submit is kept in the new job's pendingStep.
                task.pendingStep = task.executor.submit(new UpdateTaskRunnable(task, 0));
                break;
            // The background, animation, zero progress and enabled state are reset in this order.
            default:
                ActivityUpdate update = (ActivityUpdate) ((ActivityHolder) holder.target).activity;
                Drawable background = DrawableUtils.getDrawable(update.activity, 2131230871);
                update.secondImageButton.setBackground(background);
                update = (ActivityUpdate) ((ActivityHolder) holder.target).activity;
                update.animateButton(update.secondImageButton, 0);
                ((ActivityUpdate) ((ActivityHolder) holder.target).activity).secondProgressBar.setProgress(0);
                ((ActivityUpdate) ((ActivityHolder) holder.target).activity).secondImageButton.setEnabled(true);
        }
    }
}
