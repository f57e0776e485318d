/*
 * Runnable that reports an update outcome in the UI of the UpdateCheckTask reached as the holder's
 * target, choosing by action code. Code 0 shows a short message made from the
 * update_manual_check_failed string plus an error code 99 line. Every other code dismisses the
 * task's progress dialog and shows a cancelable alert. Its positive button gets
 * DialogActionListener code 11 with the same holder, and its negative button gets
 * DialogActionListener2 code 23.
 */
package app.db;

import com.pritator.zarinapp.R;
import app.listeners.AppCallbackHolder;
import app.listeners.DialogActionListener;
import app.listeners.DialogActionListener2;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.widget.Toast;

public final class UpdateResultTask implements Runnable {
    public final int action;
    public final AppCallbackHolder holder;

    public UpdateResultTask(AppCallbackHolder holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                AppUtils.showMessage(((UpdateCheckTask) holder.target).context.getString(R.string.update_manual_check_failed) + "\nکد خطا: 99", Toast.LENGTH_SHORT, false, ((UpdateCheckTask) holder.target).context);
                return;
            default:
                // The progress dialog is dismissed before any string lookup, so a missing resource
                // leaves it dismissed and only logs the stack trace.
                try {
                    ((UpdateCheckTask) holder.target).progressDialog.dismiss();
                    new AlertDialog.Builder(((UpdateCheckTask) holder.target).context)
                            .setTitle(((UpdateCheckTask) holder.target).context.getString(2131886406))
                            .setMessage(((UpdateCheckTask) holder.target).context.getString(2131886396))
                            .setCancelable(true)
                            .setPositiveButton(((UpdateCheckTask) holder.target).context.getString(2131887227),
                                    new DialogActionListener(11, holder))
                            .setNegativeButton(((UpdateCheckTask) holder.target).context.getString(2131886786),
                                    new DialogActionListener2(23))
                            .create().show();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                return;
        }
    }

}
