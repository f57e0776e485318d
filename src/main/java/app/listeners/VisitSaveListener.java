package app.listeners;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.Toast;

import com.pritator.zarinapp.ActivityMap;
import com.pritator.zarinapp.MainActivity;

import app.model.Route;
import app.db.AppUtils;
import app.ui2.CustomerUpdateTask;
import app.util.TextUtils2;

/**
 * Saves a customer visit when its dialog's button is clicked. It fills the shared {@code Route}
 * record with the coordinates stored in {@link MainActivity}, the device id, the rating bar's chosen
 * rating, the entered comment and the next visit number for the record's user and today, then inserts
 * it. On success it shows a toast, starts the upload task for the new row, changes the button
 * background, hides the timer and clears the "active visit customer" shared preference; on failure it
 * shows an error toast. In both cases the dialog is hidden.
 */

public final class VisitSaveListener implements View.OnClickListener {
    public final ActivityMap activity;
    public final RatingBar ratingBar;
    public final EditText commentInput;
    public final ImageButton pictureButton;
    public final Chronometer timer;
    public final Dialog dialog;

    public VisitSaveListener(ActivityMap activity, RatingBar ratingBar, EditText commentInput, ImageButton pictureButton, Chronometer timer, Dialog dialog) {
        this.activity = activity;
        this.ratingBar = ratingBar;
        this.commentInput = commentInput;
        this.pictureButton = pictureButton;
        this.timer = timer;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int exitFactorId = ActivityMap.exitFactorId;
        ActivityMap mapActivity = this.activity;
        mapActivity.getClass();
        // The shared record is filled in place. Fields not set here, such as userId read below,
        // keep their earlier values.
        Route route = MainActivity.cacheStore;
        route.longitude = TextUtils2.concat(new StringBuilder(), MainActivity.longitude, "");
        route.latitude = TextUtils2.concat(new StringBuilder(), MainActivity.latitude, "");
        route.deviceId = mapActivity.database.settings.deviceId;
        route.rating = (int) this.ratingBar.getRating();
        route.comment = this.commentInput.getText().toString();
        // The visit number is one past today's count for this user: with 2 visits already
        // recorded, this one becomes 3.
        int visitCount = AppUtils.countVisits(route.userId, AppUtils.today());
        route.visitNumber = visitCount + 1;
        long rowId = mapActivity.database.insertVisitAdvice();
        // Only a positive row id counts as saved; zero or a negative id shows the error toast.
        if (rowId > 0L) {
            Context context = mapActivity.activity;
            // After the toast, the upload task gets the new row id as its only string argument.
            Toast.makeText(context, context.getString(2131886297), 0).show();
            (new CustomerUpdateTask(2, mapActivity)).execute(new String[]{"" + rowId});
            Drawable background = mapActivity.getResources().getDrawable(2131230865);
            this.pictureButton.setBackground(background);
            // 8 is View.GONE, so the timer also gives up its layout space.
            this.timer.setVisibility(8);
            MainActivity.tipIndex = 0;
            SharedPreferences.Editor editor = mapActivity.activity.getSharedPreferences("Main", 0).edit();
            editor.putInt("activeVisitCustomer", 0);
            // commit() writes synchronously and returns only after the preference is saved.
            editor.commit();
        } else {
            Context context = mapActivity.activity;
            Toast.makeText(context, context.getString(2131886776), 0).show();
        }

        // Runs after both success and failure. hide() keeps the dialog for reuse instead of
        // dismissing it.
        this.dialog.hide();
    }
}
