/*
 * Runs one of several dialog button actions chosen by mode, casting target and extra to what that
 * action needs. The actions store a toggle or sort order in shared preferences, close the factor
 * or transfer screen, mark which factor items pass an id filter, or launch the update screen
 * through an activity-result launcher. Much of the state it changes lives in static fields of the
 * screens and fragments it touches.
 */
package app.ui2;

import app.config.AppConfig;
import app.listeners.DistributionFragment;
import app.listeners.TourFragment;
import app.db.DatabaseHelper;
import app.ui.BackgroundTask2;
import app.ui.LoadTask;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.RecyclerView;

import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.ActivityTransferDepotNew;
import com.pritator.zarinapp.ActivityUpdate;
import com.pritator.zarinapp.R;

import java.util.List;

// Click listener shared by several dialogs; the mode selects the action.
public final class DialogActionListener implements View.OnClickListener {
    /**
     * Mode: 0 toggles the item id type, 2 closes the factor, 3 filters items by id, 4 closes the
     * transfer, 5 saves the sorting. Any other value opens the update screen.
     */
    public final int mode;

    /**
     * Receiver of the action: an adapter, activity, task or fragment, depending on mode.
     */
    public final Object target;
    /**
     * Second argument: a Context, Dialog, id List or ActivityResultLauncher, depending on mode.
     */
    public final Object extra;

    public DialogActionListener(Object target, int mode, Object extra) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                RecyclerView.Adapter itemHolder = (CustomerVisitAdapter) target;
                Context context = (Context) extra;

                itemHolder.getClass();
                // Flips between 0 and 1, with any nonzero value becoming 0. The result is stored
                // under "kalaIdType" in the "editor" preferences, and the adapter is redrawn with
                // it.
                AppConfig.kalaIdType = AppConfig.kalaIdType != 0 ? 0 : 1;
                context.getSharedPreferences("editor", 0).edit().putInt("kalaIdType", AppConfig.kalaIdType).apply();

                itemHolder.notifyDataSetChanged();
                break;
            }
            case 2: {
                ActivityFactorNew activity = (ActivityFactorNew) target;
                Dialog dialog = (Dialog) extra;

                DatabaseHelper databaseHelper = ActivityFactorNew.database;
                activity.getClass();
                try {
                    dialog.dismiss();
                    // When the factor came from the exit-factor flow, its customer position,
                    // factor id and type go back with RESULT_OK before the screen finishes.
                    if (activity.fromExitFactor) {
                        Intent intent = new Intent();
                        intent.putExtra("customerPosFromExitFactor", activity.exitCustomerPos);
                        intent.putExtra("factorIdFromExitFactor", activity.exitFactorId);
                        intent.putExtra("factorType", activity.factorType);
                        activity.setResult(Activity.RESULT_OK, intent);
                    }
                    activity.finish();
                } catch (Exception e) {
                    Toast.makeText(activity.activity, activity.getString(R.string.nullOrInvalidInputs), Toast.LENGTH_SHORT).show();
                }
                try {
                    // Runs after the screen is closed: edit mode starts LoadTask(3); otherwise a
                    // sell factor under an active tour filter refreshes its row in the tour list.
                    // Exceptions in this step are ignored.
                    if (activity.isEditMode) {
                        new LoadTask(3).execute("");
                    } else if (TourFragment.filterMode > 0 && activity.factorType.equals("sell")) {
                        TourFragment.adapter.notifyItemChanged(activity.position);
                    }
                } catch (Exception e2) {
                }
                break;
            }
            case 3: {
                BackgroundTask2 task = (BackgroundTask2) target;
                List list = (List) extra;

                ActivityFactorNew factor = (ActivityFactorNew) task.payload;
                factor.printerHelper.dismiss();
                // Flags every factor item as filtered out, then clears the flag for items whose id
                // is in the list. For example, ids [4, 9] leave only items 4 and 9 unflagged, and
                // an empty list leaves every item flagged.
                for (int i = 0; i < ActivityFactorNew.items.size(); i++) {
                    ActivityFactorNew.items.get(i).filteredOut = true;
                    for (int j = 0; j < list.size(); j++) {
                        if (((Integer) list.get(j)).intValue() == ActivityFactorNew.items.get(i).id) {
                            ActivityFactorNew.items.get(i).filteredOut = false;
                            break;
                        }
                    }
                }
                TransactionListAdapter itemListState = factor.factorAdapter;
                // The adapter is pointed at the static items list, which was changed in place,
                // before it redraws.
                itemListState.items = ActivityFactorNew.items;
                itemListState.notifyDataSetChanged();
                factor.mainDialog.dismiss();
                break;
            }
            case 4: {
                Activity activity = (ActivityTransferDepotNew) target;
                Dialog dialog = (Dialog) extra;
                DatabaseHelper databaseHelper = ActivityTransferDepotNew.db;
                activity.getClass();
                // Closes the dialog and then finishes the transfer screen without setting a
                // result.
                dialog.dismiss();
                activity.finish();
                break;
            }
            case 5: {
                DistributionFragment fragment = (DistributionFragment) target;
                Dialog dialog = (Dialog) extra;
                // Syncs through the fragment's task runner, then saves the static sortingMode
                // under "sorting" in the "editorDistribution" preferences before closing the
                // dialog.
                fragment.taskRunner.sync();
                fragment.activity.getSharedPreferences("editorDistribution", 0).edit().putInt("sorting", DistributionFragment.sortingMode).apply();
                dialog.dismiss();
                break;
            }
            default: {
                TourFragment fragment = (TourFragment) target;
                ActivityResultLauncher launcher = (ActivityResultLauncher) extra;
                int i = TourFragment.filterMode;
                fragment.getClass();
                // Launching through the launcher delivers ActivityUpdate's result to the callback
                // that registered that launcher.
                launcher.launch(new Intent(fragment.hostActivity, ActivityUpdate.class));
                break;
            }
        }
    }
}
