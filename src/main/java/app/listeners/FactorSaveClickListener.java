package app.listeners;

import android.view.View;

import app.ui.BackgroundTask2;
import app.ui2.ImageLoadTask;

import com.pritator.zarinapp.ActivityFactorNew;

/**
 * Button handler for the print dialog of a new factor. The dialog is always dismissed, and only
 * action 0 goes on to run ImageLoadTask.
 */
public final class FactorSaveClickListener implements View.OnClickListener {

    public final int action;
    public final BackgroundTask2 task;

    public FactorSaveClickListener(BackgroundTask2 backgroundTask2, int i) {
        this.action = i;
        this.task = backgroundTask2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ((ActivityFactorNew) this.task.payload).printerHelper.dismiss();
                new ImageLoadTask((ActivityFactorNew) this.task.payload).execute(new String[]{""});
                return;
            default:
                ((ActivityFactorNew) this.task.payload).printerHelper.dismiss();
                return;
        }
    }
}
