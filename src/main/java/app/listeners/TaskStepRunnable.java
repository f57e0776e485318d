/*
 * Delivers on the UI thread the outcome that BackgroundTask mode 0 found while sending a factor.
 * Kind 0 is the skipped edit-mode case and calls showFailure. Kind 1 is a positive server id and
 * calls hideProgress. Kind 2 is a failed send. Any other kind, posted as 3 when the server is
 * unreachable, dismisses progress with its own toast. Kinds 2 and above cast the task's context to
 * ActivityFactorNew.
 */
package app.listeners;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public final class TaskStepRunnable implements Runnable {
    public  final int kind;
    public final BackgroundTask task;

    public TaskStepRunnable(BackgroundTask backgroundTask, int kind) {
        this.kind = kind;
        this.task = backgroundTask;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        BackgroundTask backgroundTask = this.task;
        switch (kind) {
            case 0:
                backgroundTask.showFailure();
                return;
            case 1:
                backgroundTask.hideProgress();
                return;
            case 2:
                com.pritator.zarinapp.ActivityFactorNew activityFactorNew2 = (com.pritator.zarinapp.ActivityFactorNew) backgroundTask.context;
                activityFactorNew2.progressDialog.dismiss();
                AppCompatActivity activityFactorNew3 = activityFactorNew2.activity;
                Toast.makeText(activityFactorNew3, activityFactorNew3.getResources().getString(2131886636), Toast.LENGTH_SHORT).show();
                return;
            default:
                com.pritator.zarinapp.ActivityFactorNew activityFactorNew = (com.pritator.zarinapp.ActivityFactorNew) backgroundTask.context;
                activityFactorNew.progressDialog.dismiss();
                // Uses the Toast overload that takes a string resource id directly.
                Toast.makeText(activityFactorNew.activity, 2131886810, Toast.LENGTH_SHORT).show();
        }
    }
}
