/*
 * Runs one of four completion actions for a BackgroundTask2, picked by actionId. Actions 0 and 2
 * hand back to the task's own error or success toast. Action 1 and every other value treat the
 * task's payload as a DeviceInfoFragment, close its progress dialog and show a short toast with
 * one of two strings.
 */
package app.listeners;

import android.widget.Toast;

import app.ui.BackgroundTask2;

public final class AsyncTaskRunnable implements Runnable {
    public final int actionId;
    public final BackgroundTask2 task;

    public AsyncTaskRunnable(BackgroundTask2 backgroundTask2, int actionId) {
        this.actionId = actionId;
        this.task = backgroundTask2;
    }

    @Override
    public final void run() {
        BackgroundTask2 backgroundTask2 = this.task;
        switch (actionId) {
            case 0:
                backgroundTask2.showErrorToast();
                return;
            case 1:
                // A payload of any other type throws ClassCastException here, and the same holds
                // in the default branch.
                DeviceInfoFragment deviceInfoFragment = (DeviceInfoFragment) backgroundTask2.payload;
                deviceInfoFragment.progressDialog.dismiss();
                Toast.makeText(deviceInfoFragment.hostActivity, deviceInfoFragment.getString(2131886311), 0).show();
                return;
            case 2:
                backgroundTask2.showUpdateSuccess();
                return;
            default:
                DeviceInfoFragment deviceInfoFragment2 = (DeviceInfoFragment) backgroundTask2.payload;
                deviceInfoFragment2.progressDialog.dismiss();
                Toast.makeText(deviceInfoFragment2.hostActivity, deviceInfoFragment2.getString(2131886636), 0).show();
                return;
        }
    }
}
