/*
 * Runs one of three jobs off the UI thread, chosen by taskType, which each constructor fixes. Type
 * 0 updates the confirm state of a cheque picked by list position. Type 1 sends each changed
 * customer-profile property to a remote store. Any other type loads grouped goods totals and an
 * order count for a distribution fragment. doInBackground hands off to computeInBackground, which
 * leaves its outcome in resultCode and payload; onPostExecute then calls showResult on the UI
 * thread, which reads those fields to close the progress UI started in onPreExecute, show messages
 * and fill views.
 */
package app.ui2;

import app.listeners.CustomerFactorLoadTask;
import app.listeners.DistributionFragment;
import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.db.FactorDataSource;
import app.model.Cheque;
import app.model.Options;
import app.model.PropertyItem;
import app.ui.ChequeListFragment;
import app.util.TextUtils2;
import app.dialog.ProgressDialogBuilder;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.pritator.zarinapp.ActivityCustomerProfile;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class BackgroundTask extends AsyncTask<String, Object, Object> {

    /**
     * Set only by a constructor and read by every callback to pick a branch: 0 from the adapter
     * constructor, 1 from the profile constructor, 2 from the fragment constructor.
     */
    public final int taskType;
    /**
     * Written on the worker thread and read in showResult, with a meaning per type: the cheque
     * update status for 0, the last property save status for 1, and the order count for the
     * default branch.
     */
    public int resultCode;
    /**
     * Cast in each branch to ItemListAdapter, ActivityCustomerProfile or DistributionFragment, so
     * it must match taskType or the cast throws ClassCastException.
     */
    public final Object target;
    /**
     * For type 0, a WeakReference to a Context, so the task does not keep the context alive. For
     * the default branch, the background work replaces it with the ArrayList of Options rows.
     */
    public Object payload;

    /**
     * payload stays null here until computeInBackground stores the goods list.
     */
    public BackgroundTask(DistributionFragment fragment) {
        this.resultCode = 0;
        this.taskType = 2;
        this.target = fragment;
    }

    /**
     * Runs on the worker thread. It returns null for type 0 and the default branch and
     * Boolean.FALSE for type 1, so showResult must not unbox its argument.
     */
    public final Boolean computeInBackground(String... params) {
        switch (this.taskType) {
            case 0: {
                // The position is parsed outside the try, so a missing or non-numeric params[0]
                // escapes the task instead of being logged.
                int position = Integer.parseInt(params[0]);
                try {
                    // If the context has been collected, get() yields null and that null is passed
                    // to updateConfirmState.
                    Context context = (Context) ((WeakReference) this.payload).get();
                    int chequeId = ((Cheque) ((ItemListAdapter) this.target).items.get(position)).id;
                    this.resultCode = ChequeListFragment.updateConfirmState(context, chequeId);
                } catch (Exception e) {
                    Log.e("e", e.getMessage());
                }
                return null;
            }
            case 1: {
                ActivityCustomerProfile profile = (ActivityCustomerProfile) this.target;
                // Only properties marked changed are sent, one request each. resultCode is
                // overwritten on every request, so only the last sent property's status reaches
                // showResult; with no changed property it stays 0.
                for (int i = 0; i < profile.propertyList.size(); i++) {
                    if (!((PropertyItem) profile.propertyList.get(i)).changed) {
                        continue;
                    }

                    // quotes inside the text values are doubled so they stay inside their SQL literals
                    String command = "" + ((PropertyItem) profile.propertyList.get(i)).id + ",N'"
                            + String.valueOf(((PropertyItem) profile.propertyList.get(i)).title).replace("'", "''")
                            + "'," + profile.lastUpdate + ","
                            + ((PropertyItem) profile.propertyList.get(i)).groupId + ","
                            + ((PropertyItem) profile.propertyList.get(i)).selectedOptionId + ",N'"
                            + String.valueOf(((PropertyItem) profile.propertyList.get(i)).value).replace("'", "''")
                            + "','" + AppUtils.formatValue(ActivityCustomerProfile.database.settings.userCode)
                            + "','" + AppUtils.currentTime() + "',"
                            + ActivityCustomerProfile.database.settings.userId + ",'";
                    String description;
                    // A null description becomes an empty literal. Title and value go through
                    // String.valueOf, which turns null into the text "null".
                    if (((PropertyItem) profile.propertyList.get(i)).description != null) {
                        description = ((PropertyItem) profile.propertyList.get(i)).description.replace("'", "''");
                    } else {
                        description = "";
                    }

                    // The request is a comma-separated value list: id, N-quoted title, lastUpdate,
                    // groupId, selectedOptionId, N-quoted value, quoted user code, quoted time,
                    // user id, quoted description, branch id. For example, id 5 with title Bob's
                    // starts as 5,N'Bob''s',
                    String request = new StringBuilder().append(command).append(description).append("',")
                            .append(ActivityCustomerProfile.database.settings.branchId).toString();
                    // A new client is built for every changed property.
                    FactorDataSource client = new FactorDataSource(profile.context);
                    // -1 when the client is unavailable, -2 when the request throws
                    try {
                        if (client.isReachable()) {
                            // The save's return value is stored unchanged; showResult treats 1 as
                            // success.
                            this.resultCode = client.saveProfileProperty(ActivityCustomerProfile.database.settings.dbName, request, profile.photoPath);
                        } else {
                            this.resultCode = -1;
                        }
                    } catch (Exception e) {
                        this.resultCode = -2;
                    }
                }
                return Boolean.FALSE;
            }
            default: {
                DistributionFragment fragment = (DistributionFragment) this.target;
                DatabaseHelper dataStore = fragment.dataStore;
                // A filterMode above 0 limits both queries below to that exit factor id; 0 or a
                // negative value reads every joined row.
                int filterMode = fragment.filterMode;
                ArrayList list = new ArrayList<>();
                String filter = filterMode > 0
                        ? TextUtils2.concat(" where tbl_customerOrderByExitFactor.exitFactorId = ", filterMode)
                        : "";
                Cursor cursor = null;
                try {
                    // Rows are grouped per kalaId: unit1, unit2, count and the weights are summed,
                    // while name, price and unit take the group maximum.
                    cursor = dataStore.rawQuery("select kalaId, max(kalaName) as kalaName, sum(unit1) as unit1, sum(unit2) as unit2, sum(count) as count, max(price) as price, max(unit) as unit, addedValue, sum(weightKol) as weightKol, sum(weightJoz) as weightJoz from tbl_exitFactorListFactorKala inner JOIN tbl_customerOrderByExitFactor on tbl_exitFactorListFactorKala.factorid = tbl_customerOrderByExitFactor.factorid "
                            + filter + " group by kalaid");
                    // A null or empty cursor leaves the list empty.
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        for (int row = 0; row < cursor.getCount(); row++) {
                            Options item = new Options();
                            item.kalaId = cursor.getInt(cursor.getColumnIndexOrThrow("kalaId"));
                            item.kalaName = cursor.getString(cursor.getColumnIndexOrThrow("kalaName"));
                            // the goods row (SwipeItemAdapter) shows code and name
                            item.code = String.valueOf(item.kalaId);
                            item.name = item.kalaName;
                            item.unit1 = cursor.getDouble(cursor.getColumnIndexOrThrow("unit1"));
                            item.unit2 = cursor.getDouble(cursor.getColumnIndexOrThrow("unit2"));
                            item.count = cursor.getDouble(cursor.getColumnIndexOrThrow("count"));
                            double unit = item.unit = cursor.getDouble(cursor.getColumnIndexOrThrow("unit"));
                            // The row splits quantity into packs and units by the max unit, so it holds the group's summed count.
                            item.quantity = item.count;
                            item.price = cursor.getDouble(cursor.getColumnIndexOrThrow("price"));
                            item.addedValue = cursor.getDouble(cursor.getColumnIndexOrThrow("addedValue"));
                            item.weightKol = cursor.getDouble(cursor.getColumnIndexOrThrow("weightKol"));
                            cursor.getDouble(cursor.getColumnIndexOrThrow("weightJoz"));
                            list.add(item);
                            cursor.moveToNext();
                        }
                    }
                } catch (Exception e) {
                    // the rows read before the failure are kept
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                // The list is published before the count query runs, so a failure there still
                // leaves the goods list for showResult.
                this.payload = list;
                dataStore = fragment.dataStore;
                filterMode = fragment.filterMode;
                // The same filterMode rule, here on the unqualified exitFactorId column.
                String countFilter = filterMode > 0 ? TextUtils2.concat(" where exitFactorId = ", filterMode) : "";
                int count = 0;
                cursor = null;
                try {
                    cursor = dataStore.rawQuery("select count(*) as count from tbl_exitFactorListFactor inner join tbl_customerOrderByExitFactor on tbl_exitFactorListFactor.id = tbl_customerOrderByExitFactor.factorId "
                            + countFilter);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        for (int row = 0; row < cursor.getCount(); row++) {
                            count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
                            cursor.moveToNext();
                        }
                    }
                } catch (Exception e) {
                    // the last count read, or 0, is reported
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                // The count of joined orders goes out through resultCode; showResult prints it in
                // statusText.
                this.resultCode = count;
                return null;
            }
        }
    }

    /**
     * Runs on the UI thread from onPostExecute. resultMessage holds a string resource id that
     * types 0 and 1 reuse as their failure message.
     */
    public final void showResult(Boolean result) {
        int resultMessage = 2131886545;
        switch (this.taskType) {
            case 0:
                // A status of -1, 0 or 1 only closes the progress dialog. Any other value first
                // shows resultMessage as a toast.
                if (this.resultCode == -1 || this.resultCode == 0 || this.resultCode == 1) {
                    // sharedHelper is the dialog that onPreExecute stored for type 0, so that step
                    // must already have run.
                    ItemListAdapter.sharedHelper.dismiss();
                    super.onPostExecute(result);
                    break;
                } else {
                    Context context = (Context) ((WeakReference) this.payload).get();
                    TextUtils2.showToast((Context) ((WeakReference) this.payload).get(), resultMessage, context, 0);
                    ItemListAdapter.sharedHelper.dismiss();
                    super.onPostExecute(result);
                    break;
                }
            case 1:
                ActivityCustomerProfile profile = (ActivityCustomerProfile) this.target;
                profile.progressDialog.dismiss();
                // 1 means saved: a success toast, then a CustomerFactorLoadTask with mode 1 is
                // started. -2 (the request threw) and -1 (client unreachable) get their own
                // toasts. Other values, including 0 when nothing changed, only close the dialog.
                if (this.resultCode == 1) {
                    Toast.makeText(profile.context, profile.getString(2131886355), 0).show();
                    (new CustomerFactorLoadTask(profile, 1)).execute(new String[]{""});
                } else if (this.resultCode == -2) {
                    Toast.makeText(profile.context, profile.getString(2131886636), 0).show();
                } else if (this.resultCode == -1) {
                    Toast.makeText(profile.context, profile.getString(resultMessage), 0).show();
                }

                super.onPostExecute(result);
                break;
            default:
                DistributionFragment fragment = (DistributionFragment) this.target;
                SwipeItemAdapter adapter = new SwipeItemAdapter(fragment.activity, (ArrayList) this.payload, 16, 0);
                fragment.secondListView.setAdapter(adapter);
                ArrayList items = (ArrayList) this.payload;
                // currentLat and currentLng are reset, then serve as running sums of unit1 and
                // weightKol over the rows. For example, two rows with unit1 3 and 2 give 5.
                fragment.currentLat = 0.0D;
                fragment.currentLng = 0.0D;

                for (int i = 0; i < items.size(); i++) {
                    fragment.currentLat = fragment.currentLat + ((Options) items.get(i)).unit1;
                    fragment.currentLng = fragment.currentLng + ((Options) items.get(i)).weightKol;
                }

                fragment.countText.setText(fragment.getString(2131886575) + ": " + AppUtils.formatNumber(fragment.currentLat));
                fragment.timeText.setText(fragment.getString(2131887220) + ": " + AppUtils.formatNumber(fragment.currentLng));
                fragment.statusText.setText(fragment.getString(2131886448) + ": " + this.resultCode);
                // The progress dialog is closed only after all views are filled.
                fragment.progressDialog.dismiss();
                super.onPostExecute(result);
        }

    }

    /**
     * Every branch makes the same call, so the work is picked only by the switch inside
     * computeInBackground.
     */
    @Override
    public final Object doInBackground(String[] params) {
        int type = this.taskType;
        Object result;
        switch(type) {
        case 0:
            result = this.computeInBackground((String[])params);
            break;
        case 1:
            result = this.computeInBackground((String[])params);
            break;
        default:
            result = this.computeInBackground((String[])params);
        }

        return result;
    }

    /**
     * The cast to Boolean succeeds for null and Boolean.FALSE, the only values computeInBackground
     * returns.
     */
    @Override
    public final void onPostExecute(Object result) {
        int type = this.taskType;
        switch(type) {
        case 0:
            this.showResult((Boolean)result);
            break;
        case 1:
            this.showResult((Boolean)result);
            break;
        default:
            this.showResult((Boolean)result);
        }

    }

    /**
     * Runs on the UI thread before the background work starts.
     */
    @Override
    public final void onPreExecute() {
        int type = this.taskType;
        Object target = this.target;
        switch(type) {
        case 0:
            // payload must still hold the adapter constructor's WeakReference. If the context was
            // collected, get() returns null and getString throws.
            Reference reference = (WeakReference) this.payload;
            String details = ((Context) reference.get()).getString(2131886495);
            Context context = (Context) reference.get();
            ProgressDialogBuilder progress = new ProgressDialogBuilder(context);
            progress.applyStyle();
            progress.setLabel(((Context) reference.get()).getString(2131886876));
            progress.setDetailsLabel(details);
            progress.maxProgress = 100;
            progress.setCancellable(false);
            progress.dimAmount = 0.5F;
            progress.show();
            // The dialog is kept in the static ItemListAdapter.sharedHelper so showResult can
            // dismiss it. A second type-0 task started before the first ends replaces the stored
            // dialog.
            ItemListAdapter.sharedHelper = progress;
            break;
        case 1:
            ActivityCustomerProfile profile = (ActivityCustomerProfile) target;
            profile.showMessageDialog(profile.context.getResources().getString(2131887091));
            break;
        default:
            DistributionFragment fragment = (DistributionFragment) target;
            fragment.showProgress(fragment.activity);
        }

        super.onPreExecute();
    }

    /**
     * Only a weak reference to the context is stored, as the type-0 payload.
     */
    public BackgroundTask(ItemListAdapter adapter, Context context) {
        this.resultCode = 0;
        this.taskType = 0;
        this.target = adapter;
        this.payload = new WeakReference<>(context);
    }

    /**
     * Type 1 branches never read payload, so this empty string is not used by them.
     */
    public BackgroundTask(ActivityCustomerProfile profile) {
        this.resultCode = 0;
        this.taskType = 1;
        this.target = profile;
        this.payload = "";
    }
}
