/*
 * Handles a confirm-dialog button by switching on mode, and casts target to a different type in
 * each branch. Mode 0 calls removeIfDelivered on a CustomerVisitAdapter. Mode 1 removes an entry
 * from ActivityFactorNew's static items. Mode 3 switches the active database of the current server
 * and restarts at the splash screen. Mode 2, and every other mode, first saves the current
 * location for id and then starts follow-up work. The caller must pair each mode with a target of
 * the matching type, or the cast throws ClassCastException.
 */
package app.ui2;

import app.listeners.DeviceInfoFragment;
import app.listeners.DistributionFragment;
import app.listeners.DistributionTask;
import app.listeners.TourFragment;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import app.config.AppConfig;
import app.db.AppUtils;
import app.db.DatabaseHelper2;
import app.dialog.ProgressDialogBuilder;
import app.model.RouteSettings;
import app.model.Ticket;
import app.location.LocationManagerHelper;
import app.util.TextUtils2;

import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.ActivitySplash;
import com.pritator.zarinapp.MainActivity;

import java.util.concurrent.ExecutorService;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {

    /**
     * Selects the branch in onClick; any value other than 0 to 3, negatives included, reaches the
     * TourFragment branch.
     */
    public final int mode;
    public final Object target;
    /**
     * Its meaning depends on mode: the argument to removeIfDelivered, the key removed from the
     * static items, the last argument of saveCustomerPoint, or an index into recordList.
     */
    public final int id;

    public ConfirmDialogListener(int id, int mode, Object target) {
        this.mode = mode;
        this.target = target;
        this.id = id;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch (this.mode) {
            case 0:
                ((CustomerVisitAdapter) this.target).removeIfDelivered(this.id);
                return;
            // Marks the activity unsaved, removes this.id from the shared static items, shows the
            // empty view once nothing is left, and then calls updateFactor on the changed list.
            case 1:
                ((ActivityFactorNew) this.target).saved = false;
                ActivityFactorNew.items.remove(this.id);
                if (ActivityFactorNew.items.isEmpty()) {
                    ((ActivityFactorNew) this.target).emptyView.setVisibility(0);
                }
                ((ActivityFactorNew) this.target).updateFactor();
                return;
            case 2: {
                int distributionMode = DistributionFragment.sortingMode;
                // A latitude of exactly 0.0 is treated as having no location, so nothing is saved
                // and only a toast appears.
                if (MainActivity.latitude != 0.0) {
                    // A return value above 0 counts as saved, and DistributionTask then runs with
                    // second argument 0 and id as its only string argument. Any other result shows
                    // a short toast instead.
                    if (((DistributionFragment) this.target).dataStore.saveCustomerPoint(MainActivity.latitude, MainActivity.longitude, this.id) > 0L) {
                        new DistributionTask((DistributionFragment) this.target, 0).execute(new String[]{TextUtils2.concat(this.id, "")});
                        return;
                    } else {
                        Toast.makeText(((DistributionFragment) this.target).activity, ((DistributionFragment) this.target).activity.getString(2131886636), 0).show();
                        return;
                    }
                }
                Toast.makeText(((DistributionFragment) this.target).activity, ((DistributionFragment) this.target).activity.getString(2131886493), 0).show();
                return;
            }
            case 3: {
                // Stores the chosen dbName in the "Main" preferences. commit writes synchronously,
                // so the value is persisted before the restart below.
                SharedPreferences sharedPreferences = ((DeviceInfoFragment) this.target).hostActivity.getSharedPreferences("Main", 0);
                String dbName = ((Ticket) ((DeviceInfoFragment) this.target).recordList.get(this.id)).dbName;
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("dbName", dbName);
                editor.commit();
                // Mark only the chosen database of the current server as active.
                DatabaseHelper2 repository = ((DeviceInfoFragment) this.target).recordRepository;
                String selectedDbName = ((Ticket) ((DeviceInfoFragment) this.target).recordList.get(this.id)).dbName;
                String serverIp = AppConfig.serverIp;
                // The writable handle is kept in repository.db and closed once both updates have
                // run.
                repository.db = repository.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("active", Boolean.FALSE);
                // Order matters here. Every row for the server ip is cleared first, then rows
                // matching both ip and the chosen dbName are set active. Running the updates the
                // other way round would leave no row active.
                repository.db.update("tbl_database", values, "ip = ?", new String[]{String.valueOf(serverIp)});
                ContentValues values1 = new ContentValues();
                values1.put("active", Boolean.TRUE);
                repository.db.update("tbl_database", values1, "ip = ? and dbName = ?", new String[]{String.valueOf(serverIp), String.valueOf(selectedDbName)});
                repository.db.close();
                RouteSettings loadedSettings = ((DeviceInfoFragment) this.target).deviceDatabase.readSettings();
                // Per-database preferences are named "update-" plus dbName, for example
                // "update-shop1" for dbName "shop1". loginDate is formatted from the stored
                // settings, loginTime is the current time, and upDate and upTime are reset to
                // empty strings, each through its own committed editor.
                SharedPreferences sharedPreferences2 = ((DeviceInfoFragment) this.target).hostActivity.getSharedPreferences("update-" + dbName, 0);
                String t = AppUtils.formatDate(loadedSettings.loginDate);
                SharedPreferences.Editor editor2 = sharedPreferences2.edit();
                editor2.putString("loginDate", t);
                editor2.commit();
                String b0 = AppUtils.currentTime();
                SharedPreferences.Editor editor3 = sharedPreferences2.edit();
                editor3.putString("loginTime", b0);
                editor3.commit();
                SharedPreferences.Editor editor4 = sharedPreferences2.edit();
                editor4.putString("upDate", "");
                editor4.commit();
                SharedPreferences.Editor editor5 = sharedPreferences2.edit();
                editor5.putString("upTime", "");
                editor5.commit();
                // Launches ActivitySplash from the fragment only after all preference and table
                // writes have completed.
                Intent intent = new Intent(((DeviceInfoFragment) this.target).hostActivity, ActivitySplash.class);
                intent.setFlags(268468224);
                ((DeviceInfoFragment) this.target).startActivity(intent);
                return;
            }
            default: {
                int tourMode = TourFragment.filterMode;
                if (MainActivity.latitude != 0.0) {
                    // Uses the same location rule as mode 2. After a successful save, a
                    // non-cancellable progress HUD with a 0 to 100 range and a half-dimmed
                    // background is shown before any work is queued.
                    if (((TourFragment) this.target).dataHelper.saveCustomerPoint(MainActivity.latitude, MainActivity.longitude, this.id) > 0L) {
                        LocationManagerHelper runner = ((TourFragment) this.target).locationManager;
                        TourFragment owner = (TourFragment) runner.owner;
                        Context context = owner.hostActivity;
                        ProgressDialogBuilder progressHud = new ProgressDialogBuilder(context);
                        progressHud.applyStyle();
                        progressHud.setLabel(context.getString(2131887012));
                        progressHud.maxProgress = 100;
                        progressHud.setCancellable(false);
                        progressHud.dimAmount = 0.5F;
                        progressHud.show();
                        // The HUD is kept in owner.secondPresenter so it can be reached after this
                        // method returns. The submitted DelayedAction receives this.id, code 3 and
                        // the helper, and its Future replaces runner.future.
                        owner.secondPresenter = progressHud;
                        runner.future = runner.executor.submit(new DelayedAction(this.id, 3, runner));
                        return;
                    } else {
                        Toast.makeText(((TourFragment) this.target).hostActivity, ((TourFragment) this.target).hostActivity.getString(2131886636), 0).show();
                        return;
                    }
                }
                Toast.makeText(((TourFragment) this.target).hostActivity, ((TourFragment) this.target).hostActivity.getString(2131886493), 0).show();
                return;
            }
        }
    }
}
