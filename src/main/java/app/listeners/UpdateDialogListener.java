/*
 * Handles dialog confirmations for two flows. Action 0 adds the chosen product to the invoice
 * screen. Any other action clears the local database named in RouteSettings, wipes three
 * preference files and relaunches the app at the splash screen. data must be a Preferences for
 * action 0 and a RouteSettings otherwise.
 */
package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import app.db.AppUtils;
import app.model.Preferences;
import app.model.RouteSettings;
import app.util.TextUtils2;
import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.ActivitySplash;
import com.pritator.zarinapp.MainActivity;

public final class UpdateDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Activity activity;
    public final Object data;

    public UpdateDialogListener(int type, Activity activity, Object obj) {
        this.action = type;
        this.activity = activity;
        this.data = obj;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                ActivityFactorNew factor = (ActivityFactorNew) activity;
                Preferences product = (Preferences) data;
                factor.addItemFromProduct(product);
                break;
            default:
                RouteSettings routeSettings = (RouteSettings) data;
                // Everything below runs only when clearDatabase returns true. On false the dialog
                // just closes.
                if (AppUtils.clearDatabase(activity, routeSettings.dbName)) {
                    try {
                        // The location service is stopped and three preference files are cleared.
                        // The last file is "update-" plus the route code, so code 7 gives
                        // "update-7". An exception here is logged and the relaunch still happens.
                        MainActivity.stopLocationServiceIfRunning(activity);
                        activity.getSharedPreferences("editor", 0).edit().clear().apply();
                        activity.getSharedPreferences("Main", 0).edit().clear().apply();
                        String routeKey = "update-" + routeSettings.code;
                        activity.getSharedPreferences(routeKey, 0).edit().clear().apply();
                    } catch (Exception error) {
                        TextUtils2.logError(error, "ActivityUpdate");
                    }

                    // finishAffinity closes this task's activities before the splash screen starts
                    // with the given flags.
                    activity.finishAffinity();
                    Intent intent = new Intent(activity, ActivitySplash.class);
                    intent.addFlags(335544320);
                    activity.startActivity(intent);
                }
        }

    }
}
