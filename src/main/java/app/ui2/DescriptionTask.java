/*
 * Background task with two modes chosen by the constructor. Mode 0 serves a FactorListAdapter row:
 * it fetches the factor's reject reason from the server, saves it in the local table and on the
 * row, and shows it in a dialog; when the server gives nothing, it falls back to the locally
 * stored description. Mode 1 serves ActivityCustomerProfile2: it loads the customer report counts
 * and total onto the profile, then shows a pie chart or a toast. The fields description,
 * resultCode and argument carry state from the background step to the UI step, and each field
 * means something different per mode.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.Toast;

import app.db.DatabaseHelper;
import app.db.FactorDataSource;
import app.model.Booking;
import app.ui.ListClearListener;
import app.util.TextUtils2;
import com.pritator.zarinapp.ActivityCustomerProfile2;
import com.pritator.zarinapp.R;

import java.lang.ref.WeakReference;

public final class DescriptionTask extends AsyncTask<String, Object, Object> {
    public static final int defaultMode = 0;
    // 0: factor description for a FactorListAdapter row, 1: customer report for ActivityCustomerProfile2
    public final int mode;
    /**
     * Mode 0: the reason fetched from the server, or the one read locally. Mode 1: passed as a
     * report parameter, left empty by the constructor.
     */
    public String description;
    /**
     * Mode 0: the row position in the adapter's items, parsed from the first parameter. Mode 1:
     * the outcome, where 1 means loaded, -1 means server unreachable and 0 means an exception.
     */
    public int resultCode;
    /**
     * Mode 0: a weak reference to the context for the progress dialog. Mode 1: a string passed as
     * the last report parameter.
     */
    public Object argument;
    /**
     * A FactorListAdapter in mode 0 and an ActivityCustomerProfile2 in mode 1, cast on each use.
     */
    public final Object owner;

    /**
     * resultCode stays -1 until loadInBackground parses the row index. The context is held only
     * weakly, so the task does not keep it alive.
     */
    public DescriptionTask(FactorListAdapter owner, Context context) {
        super();
        this.mode = 0;
        this.owner = owner;
        this.resultCode = -1;
        this.description = "";
        this.argument = new WeakReference(context);
    }

    /**
     * Runs on the worker thread. Mode 0 needs strings[0] to be a row index; a non-number throws
     * NumberFormatException outside the try. Mode 1 ignores strings.
     */
    public final Boolean loadInBackground(String... strings) {
        switch (this.mode) {
            case 0:
                this.resultCode = Integer.parseInt(strings[0]);
                FactorDataSource soapClient = new FactorDataSource((Context) ((FactorListAdapter) this.owner).contextRef.get());
                try {
                    int itemType = ((Booking) ((FactorListAdapter) this.owner).items.get(this.resultCode)).kind;
                    // Sell factors are always queried with type 0, whatever the row's kind.
                    if (((FactorListAdapter) this.owner).factorType.equals("sell")) {
                        itemType = 0;
                    }
                    // When the server is unreachable, description stays empty, and showResult then
                    // reads the local copy.
                    if (soapClient.isReachable()) {
                        this.description = soapClient.getFactorRejectReason(FactorListAdapter.helper.settings.dbName, ((Booking) ((FactorListAdapter) this.owner).items.get(this.resultCode)).serverId, itemType);
                    }
                } catch (Exception e) {
                    // The error is logged and swallowed, so description stays empty and the local
                    // fallback is used.
                    TextUtils2.logError(e, "adapterFactor");
                }
                return null;
            default:
                FactorDataSource soapClient2 = new FactorDataSource(((ActivityCustomerProfile2) this.owner).activity);
                try {
                    if (soapClient2.isReachable()) {
                        ((ActivityCustomerProfile2) this.owner).listItems.clear();
                        // Each report row holds four strings: three integer counts, then a decimal
                        // total. If several rows come back, the values of the last one remain.
                        for (String[] report : soapClient2.getCustomerReport(((ActivityCustomerProfile2) this.owner).customerId, ActivityCustomerProfile2.dbHelper.settings.dbName, this.description, (String) this.argument)) {
                            ((ActivityCustomerProfile2) this.owner).firstCount = Integer.parseInt(report[0]);
                            ((ActivityCustomerProfile2) this.owner).secondCount = Integer.parseInt(report[1]);
                            ((ActivityCustomerProfile2) this.owner).thirdCount = Integer.parseInt(report[2]);
                            ((ActivityCustomerProfile2) this.owner).totalAmount = Double.parseDouble(report[3]);
                        }
                        // A resultCode of 1 tells showResult to draw the pie chart.
                        this.resultCode = 1;
                    } else {
                        this.resultCode = -1;
                    }
                } catch (Exception e2) {
                    // Any network or parse error, including a row shorter than four fields, leaves
                    // 0 so that a failure toast is shown.
                    this.resultCode = 0;
                }
                return false;
        }
    }

    /**
     * Runs on the UI thread. Mode 0 first dismisses the shared static progress dialog, then either
     * falls back to the local description or stores the server one.
     */
    public final void showResult(Boolean bool) {
        switch (this.mode) {
            case 0:
                FactorListAdapter.progressDialog.dismiss();
                if (this.description.isEmpty()) {
                    // No description from the server: fall back to the locally stored one
                    DatabaseHelper helper = FactorListAdapter.helper;
                    String tableName = ((FactorListAdapter) this.owner).tableName;
                    // The row's serverId keys the lookup in the adapter's table.
                    int i = ((Booking) ((FactorListAdapter) this.owner).items.get(this.resultCode)).serverId;
                    SQLiteDatabase database = helper.getWritableDatabase();
                    helper.database = database;
                    Cursor cursor = null;
                    String str = "";
                    try {
                        // The table name and serverId are concatenated into the SQL. If no row
                        // matches, str keeps its empty default.
                        StringBuilder sb = new StringBuilder("SELECT description FROM ");
                        sb.append(tableName);
                        sb.append(" WHERE serverId = ");
                        sb.append(i);
                        cursor = database.rawQuery(sb.toString(), null);
                        if (cursor.moveToFirst()) {
                            str = cursor.getString(0);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    } catch (Exception e) {
                        if (cursor != null) {
                            cursor.close();
                        }
                    } catch (Throwable th) {
                        if (cursor != null) {
                            cursor.close();
                        }
                        throw th;
                    }
                    // The dialog then shows the local description, or an empty reason when none is
                    // stored.
                    this.description = str;
                    FactorListAdapter adapter = (FactorListAdapter) this.owner;
                    StringBuilder message = new StringBuilder();
                    // Builds the text "<reason label> : " before the description is appended.
                    SqlUtil.appendString((Context) adapter.contextRef.get(), R.string.reason, message, " : ");
                    new AlertDialog.Builder((Context) adapter.contextRef.get()).setTitle(((Context) adapter.contextRef.get()).getString(R.string.notice)).setMessage(message.append(this.description).toString()).setCancelable(true).setPositiveButton(((Context) adapter.contextRef.get()).getString(R.string.confirm), new ListClearListener(11)).create().show();
                } else {
                    DatabaseHelper helper2 = FactorListAdapter.helper;
                    String tableName2 = ((FactorListAdapter) this.owner).tableName;
                    int serverId = ((Booking) ((FactorListAdapter) this.owner).items.get(this.resultCode)).serverId;
                    String str2 = this.description;
                    helper2.database = helper2.getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("description", str2);
                    // Writes the server reason to the local row with this serverId, so a later
                    // fetch that returns nothing can fall back to it.
                    helper2.database.update(tableName2, contentValues, TextUtils2.concat("serverId = ", serverId), null);
                    ((Booking) ((FactorListAdapter) this.owner).items.get(this.resultCode)).description = this.description;
                    FactorListAdapter adapter = (FactorListAdapter) this.owner;
                    // The in-memory row was updated too; the list is refreshed before the dialog
                    // opens.
                    adapter.notifyDataSetChanged();
                    AlertDialog.Builder builder = new AlertDialog.Builder((Context) adapter.contextRef.get()).setTitle(((Context) adapter.contextRef.get()).getString(R.string.notice));
                    StringBuilder message = new StringBuilder();
                    SqlUtil.appendString((Context) adapter.contextRef.get(), R.string.reason, message, " : ");
                    builder.setMessage(message.append(this.description).toString()).setCancelable(true).setPositiveButton(((Context) adapter.contextRef.get()).getString(R.string.confirm), new ListClearListener(11)).create().show();
                }
                super.onPostExecute(bool);
                return;
            default:
                // Mode 1 reverses onPreExecute: contentLayout becomes GONE (8) and pieChart
                // VISIBLE (0). Any exception here is only printed.
                try {
                    ((ActivityCustomerProfile2) this.owner).contentLayout.setVisibility(8);
                    ((ActivityCustomerProfile2) this.owner).pieChart.setVisibility(0);
                    if (this.resultCode == 1) {
                        ActivityCustomerProfile2.setupPieChart((ActivityCustomerProfile2) this.owner);
                    } else if (this.resultCode == 0) {
                        Toast.makeText(((ActivityCustomerProfile2) this.owner).activity, ((ActivityCustomerProfile2) this.owner).getString(R.string.failed), Toast.LENGTH_SHORT).show();
                    } else if (this.resultCode == -1) {
                        // resultCode -1 means the server was unreachable; this branch shows the
                        // log_out_complete string.
                        Toast.makeText(((ActivityCustomerProfile2) this.owner).activity, ((ActivityCustomerProfile2) this.owner).getString(R.string.log_out_complete), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                super.onPostExecute(bool);
                return;
        }
    }

    @Override
    public final void onPreExecute() {
        switch (this.mode) {
            case 0:
                // Mode 0 shows the shared progress dialog with the loading text through the
                // context reference in argument; showResult dismisses it.
                FactorListAdapter.showProgress((WeakReference) this.argument, ((Context) ((FactorListAdapter) this.owner).contextRef.get()).getResources().getString(R.string.loading));
                super.onPreExecute();
                return;
            default:
                // Mode 1 shows contentLayout and hides the pie chart (VISIBLE 0, GONE 8) while
                // loading.
                super.onPreExecute();
                ((ActivityCustomerProfile2) this.owner).contentLayout.setVisibility(0);
                ((ActivityCustomerProfile2) this.owner).pieChart.setVisibility(8);
                return;
        }
    }

    @Override
    public final Object doInBackground(String[] parameters) {
		// Both modes go through loadInBackground, which branches on mode itself.
		switch (mode) {
			case 0:
				return this.loadInBackground((String[]) parameters);
			default:
				return this.loadInBackground((String[]) parameters);
		}	
	}
		
    @Override
    public final void onPostExecute(Object result) {
			// The result is cast to Boolean: mode 0 returns null and mode 1 returns false.
			switch (mode) {
			case 0:
				this.showResult((Boolean) result);
				return;
			default:
				this.showResult((Boolean) result);
				return;
		}
		
	}

    /**
     * Mode 1 starts with resultCode 0 and with description and argument empty; both are passed to
     * the report call as they are.
     */
    public DescriptionTask(ActivityCustomerProfile2 profile) {
        super();
        this.mode = 1;
        this.owner = profile;
        this.resultCode = 0;
        this.description = "";
        this.argument = "";
    }

}
