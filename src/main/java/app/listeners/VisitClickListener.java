/*
 * Toggles a customer visit on the map screen using one button and its Chronometer. It first
 * refuses when the row is out of range, then treats the static MainActivity.tipIndex as the state.
 * At 0 it starts a visit: it fills the shared Route cache and the Main preferences with the
 * customer, time and user ids, and starts the timer. At 1 it asks for confirmation to end the
 * visit, unless GPS is required and no longitude is known.
 */
package app.listeners;

import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import app.db.AppUtils;
import app.model.Route;
import com.pritator.zarinapp.ActivityMap;
import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.R;

import java.util.Date;

public final class VisitClickListener implements View.OnClickListener {
    public final ActivityMap activity;
    public final Chronometer timer;
    public final ImageButton button;
    public final int row;

    public VisitClickListener(ActivityMap activity, int row, ImageButton button, Chronometer timer) {
        this.activity = activity;
        this.row = row;
        this.button = button;
        this.timer = timer;
    }

    @Override
    public final void onClick(View v) {
        ActivityMap activity = this.activity;

        if (!activity.isInRange(row)) {
            AppUtils.showMessage(activity.activity.getString(R.string.txtDistanceError), 1, false, activity.activity);
            return;
        }
        if (MainActivity.tipIndex == 0) {
            // selectedMode is stored as the customer id both in the route cache and in the
            // activeVisitCustomer preference.
            int selectedMode = activity.selectedMode;
            Date date = new Date();

            Route route = MainActivity.cacheStore;
            route.customerId = selectedMode;
            route.date = AppUtils.currentDate(activity.database.settings.isMiladi);
            route.time = AppUtils.currentTime();
            // A single Date instance gives the cache and the stored preference the same timestamp.
            route.timestamp = date.getTime();
            route.visitorId = activity.database.settings.visitorId;
            route.userId = activity.database.settings.userId;

            AppCallbackHolder holder = new AppCallbackHolder(activity.activity, "Main");
            holder.putIntPref(selectedMode, "activeVisitCustomer");
            holder.putStringPref("date", AppUtils.currentDate(activity.database.settings.isMiladi));
            holder.putStringPref("time", AppUtils.currentTime());
            holder.putTimeLong(date.getTime());
            holder.putIntPref(0, "sendState");
            holder.putIntPref(activity.database.settings.visitorId, "visitorId");
            holder.putIntPref(activity.database.settings.userId, "userId");

            // 0 is View.VISIBLE; setting the base to now makes the timer count from zero.
            timer.setVisibility(0);
            timer.setBase(SystemClock.elapsedRealtime());
            timer.start();
            button.setBackground(activity.getResources().getDrawable(R.drawable.stop));
            AppCompatActivity context = activity.activity;
            Toast.makeText(context, context.getResources().getString(R.string.start), 0).show();
            // Moving to state 1 sends the next click to the end-visit branch.
            MainActivity.tipIndex = 1;
            return;
        }
        if (MainActivity.tipIndex == 1) {
            // A longitude of exactly 0 is taken to mean no position is known yet.
            if (activity.database.settings.gpsRequired && MainActivity.longitude == 0.0d) {
                AppCompatActivity context2 = activity.activity;
                Toast.makeText(context2, context2.getResources().getString(R.string.gpsIsOff), 0).show();
            } else {
                // Ending the visit is left to the dialog; tipIndex is not changed here.
                ActivityMap.showConfirmDialog(activity, button, timer);
            }
        }
    }
}
