/*
 * Handles dialog buttons for DistributionFragment. Mode 0 closes the current landing: it stamps
 * the end date and time on the fragment's selection and inserts the whole record as a row of
 * tbl_landing. On success it clears the stored anbarId, stops the timer, hides the footer and
 * starts a DistributionTask in mode 1 to send the new row. Any other mode opens ActivityUpdate
 * with request code 2.
 */
package app.listeners;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import app.db.AppUtils;
import app.db.DatabaseHelper;
import com.pritator.zarinapp.ActivityUpdate;
import com.pritator.zarinapp.R;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    public final DistributionFragment fragment;
    public final int mode;

    public DialogClickListener2(DistributionFragment fragment, int mode2) {
        this.mode = mode2;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DistributionFragment fragment = this.fragment;

        switch (mode) {
            case 0:
                // The end stamp is taken when the button is pressed; the date format follows the
                // isMiladi calendar setting.
                fragment.selection.endDate = AppUtils.currentDate(fragment.dataStore.settings.isMiladi);
                fragment.selection.endTime = AppUtils.currentTime();
                DatabaseHelper dbHelper = fragment.dataStore;
                // Opens a writable database on the helper's shared field, which the insert below
                // uses.
                dbHelper.database = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("anbarId", fragment.selection.anbarId);
                values.put("startDate", fragment.selection.startDate);
                values.put("startTime", fragment.selection.startTime);
                values.put("endDate", fragment.selection.endDate);
                values.put("endTime", fragment.selection.endTime);
                // A newly inserted landing row always gets distributeId 0.
                values.put("distributeId", 0);
                values.put("sendState", fragment.selection.sendState);
                values.put("lat", fragment.selection.lat);
                values.put("lng", fragment.selection.lng);
                values.put("pointState", fragment.selection.pointState);
                // SQLiteDatabase.insert returns the new row id, or -1 on failure, so only a
                // positive id counts as success.
                long newId = dbHelper.database.insert("tbl_landing", null, values);
                Log.d("g", "New landing inserted into sqlite: " + newId);
                if (newId > 0) {
                    Context context = fragment.activity;
                    Toast.makeText(context, context.getString(R.string.msgLandingSuccess), 0).show();
                    SharedPreferences.Editor sharedInfo = fragment.activity.getSharedPreferences("Main", Context.MODE_PRIVATE).edit();
                    sharedInfo.putInt("anbarId", 0);
                    // commit writes synchronously, so the cleared anbarId is stored before the
                    // send task starts.
                    sharedInfo.commit();
                    fragment.timer.stop();
                    fragment.searchActive = false;
                    fragment.footerLayout.setVisibility(View.GONE);
                    // the header named the loading in progress; it ended
                    fragment.headerText.setText("");
                    // The new row id is passed as a string; DistributionTask parses it back with
                    // Long.parseLong.
                    new DistributionTask(fragment, 1).execute(new String[]{"" + newId});
                } else {
                    Context context = fragment.activity;
                    Toast.makeText(context, context.getString(R.string.msgLandingError), 0).show();
                }
                return;

            default:
                Intent intent = new Intent(fragment.activity, (Class<?>) ActivityUpdate.class);
                // as the root's update button does: the lists are read again when the update returns
                fragment.startActivityForResult(intent, 2);
        }
    }
}
