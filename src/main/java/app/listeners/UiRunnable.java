/*
 * Runs failure handling for ActionAsyncTask on the UI thread, after being posted from runTask.
 */
package app.listeners;

import app.db.AppUtils;
import com.pritator.zarinapp.R;

public final class UiRunnable implements Runnable {
    public final int mode;
    public final ActionAsyncTask task;

    public UiRunnable(ActionAsyncTask actionAsyncTask, int i) {
        this.mode = i;
        this.task = actionAsyncTask;
    }

    @Override
    public final void run() {
        int i = this.mode;
        ActionAsyncTask actionAsyncTask = this.task;
        switch (i) {
            case 0:
                actionAsyncTask.onFailure();
                return;
            default:
                int i4 = actionAsyncTask.mode;
                DeviceInfoFragment deviceInfoFragment = actionAsyncTask.host;
                switch (i4) {
                    case 1:
                        AppUtils.showMessage(deviceInfoFragment.getString(R.string.internetConnectionError), 0, false, deviceInfoFragment.hostActivity);
                        deviceInfoFragment.progressDialog.dismiss();
                        return;
                    default:
                        deviceInfoFragment.progressDialog.dismiss();
                        return;
                }
        }
    }
}
