/*
 * Handles the two buttons of a payment dialog on ActivityFinanceGetNew. Mode 0 optionally marks
 * the sales factor's pay type and then either sends it or closes the screen with a result, while
 * other modes just finish the activity.
 */
package app.listeners;

import android.content.ContentValues;
import android.content.DialogInterface;

import app.db.DatabaseHelper;
import app.util.TextUtils2;
import app.ui.RequestTask;
import com.pritator.zarinapp.ActivityFinanceGetNew;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final ActivityFinanceGetNew activity;
    public final int mode;

    public DialogClickListener(ActivityFinanceGetNew activityFinanceGetNew, int i) {
        this.mode = i;
        this.activity = activityFinanceGetNew;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.mode;
        ActivityFinanceGetNew activityFinanceGetNew = this.activity;
        switch (i2) {
            case 0:
                // When autoFillPayment is set, payType becomes 2 on the tbl_sellFactor row. The
                // row is matched on the local id when factorSendState is 0 and on serverId
                // otherwise, with factorId as the value in both cases.
                if (activityFinanceGetNew.autoFillPayment) {
                    DatabaseHelper databaseHelper = activityFinanceGetNew.database;
                    int i3 = activityFinanceGetNew.factorId;
                    int i4 = activityFinanceGetNew.factorSendState;
                    databaseHelper.database = databaseHelper.getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("payType", Integer.valueOf(2));
                    databaseHelper.database.update("tbl_sellFactor", contentValues, TextUtils2.concat(i4 == 0 ? "id = " : "serverId = ", i3), null);
                }
                // A send state of 1 starts a RequestTask. Any other state returns result code -1
                // to the caller and closes that activity without sending.
                if (activityFinanceGetNew.factorSendState == 1) {
                    new RequestTask(activityFinanceGetNew).execute(new String[]{""});
                } else {
                    activityFinanceGetNew.activity.setResult(-1);
                    activityFinanceGetNew.activity.finish();
                }
                return;
            default:
                activityFinanceGetNew.finish();
                return;
        }
    }
}
