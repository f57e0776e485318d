/*
 * Callback object for ActivityFactorNew that serves three interfaces. Its save callback clears
 * temporary sell factors and closes the screen. Its decode callback hands scan results to the UI
 * thread, and its close listener resets the search state. The mode field only affects onSaved.
 */
package app.listeners;

import android.database.Cursor;

import app.callbacks.SaveCallback;
import app.db.DatabaseHelper;
import androidx.appcompat.widget.SearchView;
import com.budiyev.android.codescanner.DecodeCallback;
import com.google.zxing.Result;
import app.ui2.DispatchRunnable;

import com.pritator.zarinapp.ActivityFactorNew;

public final class FactorNewCallback implements SaveCallback, DecodeCallback, SearchView.OnCloseListener {

    public final int mode;
    public final ActivityFactorNew activity;

    public FactorNewCallback(ActivityFactorNew activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onSaved() {
        // Mode 0 cleans up and finishes with result code -1, which is Activity.RESULT_OK. Every
        // other mode finishes without setting a result.
        switch (this.mode) {
            case 0:
                ActivityFactorNew activity = this.activity;
                if (activity.factorType.equals("sell")) {
                    DatabaseHelper database = ActivityFactorNew.database;
                    // id of the last temporary sell factor, 0 when there is none
                    Cursor cursor = null;
                    int lastTmpFactorId;
                    try {
                        // The id comes from the last row the cursor returns. A failing query is
                        // swallowed and treated like an empty result, and the finally block closes
                        // the cursor on every path.
                        cursor = database.rawQuery("select id from tbl_sellFactor where tmp = 1");
                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToLast();
                            lastTmpFactorId = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                        } else {
                            lastTmpFactorId = 0;
                        }
                    } catch (Exception e) {
                        lastTmpFactorId = 0;
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    // deleteFactor is called even when the id found is 0.
                    database.deleteFactor(0, 0, lastTmpFactorId, activity.tableName);
                    ActivityFactorNew activity2 = this.activity;
                    // Temporary item rows for this customer are cleared only when hasNoCredit is
                    // false.
                    if (!activity2.hasNoCredit && activity2.factorType.equals("sell")) {
                        ActivityFactorNew.database.deleteTempFactorKala(activity2.customerId, 0, 0);
                    }
                    ActivityFactorNew activity3 = this.activity;
                    // An existing factor is also deleted when calcRemainingDebt reports a positive
                    // remainder. For example, factorId 12 with a remaining debt of 5000 removes
                    // factor 12 from tableName, while a remainder of 0 keeps it.
                    if (activity3.factorId > 0 && activity3.calcRemainingDebt() > 0.0d) {
                        ActivityFactorNew.database.deleteFactor(0, 0, activity3.factorId, activity3.tableName);
                    }
                }
                // openSellFromReturn runs for any factor type, before the result is set and the
                // activity finishes.
                if (this.activity.fromFactorFlag) {
                    this.activity.openSellFromReturn();
                }
                this.activity.activity.setResult(-1);
                this.activity.activity.finish();
                return;
            default:
                this.activity.activity.finish();
                return;
        }
    }

    @Override
    public final void onDecoded(Result scanResult) {
        ActivityFactorNew factorNew = this.activity;
        // runOnUiThread moves handling of the decoded Result onto the UI thread. DispatchRunnable
        // receives the activity, code 15 and the result.
        factorNew.activity.runOnUiThread(new DispatchRunnable(factorNew, 15, scanResult));
    }

    @Override
    public final boolean onClose() {
        ActivityFactorNew activity = this.activity;
        // Closing the search view rebuilds the options menu and clears isViewOnly. Returning false
        // lets the SearchView carry out its default close behaviour.
        activity.invalidateOptionsMenu();
        activity.isViewOnly = false;
        return false;
    }
}
