/*
 * Deletes one list row off the UI thread, then reloads that list. The constructor's mode picks the
 * screen: 0 is delivery states in ItemListFragment2, 1 is factors in SellFactorFragment, 2 is
 * cheques in ChequeListFragment, and any other value is depot transfers in ActivityTransferDepot.
 * doInBackground passes the strings to runTask, which takes a list position from the first one.
 * runTask reads that row from the screen's static list and helper and deletes it. onPostExecute
 * hands off to onTaskFinished, which starts a LoadTask with a number per screen. Only mode 0 shows
 * a progress HUD, in onPreExecute, and dismisses it when finished.
 */
package app.ui;

import android.os.AsyncTask;
import android.util.Log;

import com.pritator.zarinapp.ActivityTransferDepot;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

import app.model.Booking;
import app.model.DeliveryState;
import app.model.DepotItem;
import app.model.Options;
import app.db.DatabaseHelper;
import app.db.FactorDataSource;
import app.util.TextUtils2;

public final class BackgroundTask extends AsyncTask<String, String, Boolean> {
    /**
     * Set from params[0] at the start of every branch, so it stays -1 until runTask has run.
     */
    public int position = -1;
    public final int mode;

    public BackgroundTask(int value) {
        mode = value;
    }

    /**
     * Every branch reads through static fields of its screen, so that screen must have created its
     * view and assigned its helper and list before a task with its mode executes. A non-numeric
     * params[0] makes Integer.parseInt throw NumberFormatException, and a position outside the
     * list throws from get.
     */
    public final void runTask(String... params) {
        switch (mode) {
            case 0: {
                // ItemListFragment2
                position = Integer.parseInt(params[0]);
                DatabaseHelper hpr = ItemListFragment2.db;
                // Fields are read before the row is deleted. The server delete runs only when
                // isSync is 1, before the local delete. A SOAP failure is logged and the local row is kept.
                long id = ((DeliveryState) ItemListFragment2.items.get(position)).id;
                long code = ((DeliveryState) ItemListFragment2.items.get(position)).serverId;
                int isSync = ((DeliveryState) ItemListFragment2.items.get(position)).sendState;
                // Stored on the helper because the delete below goes through hpr.database.
                hpr.database = hpr.getWritableDatabase();
                if (isSync == 1) {
                    FactorDataSource client = new FactorDataSource(hpr.context);
                    String url = hpr.settings.dbName;
                    // The server id is sent as a decimal string: serverId 305 becomes "305".
                    String finalCode = "" + code;
                    SoapObject request = TextUtils2.newRequest("http://tempuri.org/", "DeleteDeliveryState", "dbName", url);
                    request.addProperty("id", finalCode);
                    // The request rides on the client's envelope; getResponse throws for a SOAP
                    // fault, which lands in the catch, and its value is otherwise discarded.
                    SoapSerializationEnvelope soapEnvelope = client.envelope;
                    soapEnvelope.bodyOut = request;
                    try {
                        client.transport.call("http://tempuri.org/DeleteDeliveryState", soapEnvelope);
                        soapEnvelope.getResponse().toString();
                    } catch (Exception e) {
                        Log.e("SOAP Error:", e.toString());
                        break;
                    }
                }
                // The local row is removed by its local id, not by the server id sent above.
                hpr.database.delete("tbl_deliveryState", "id = " + id, null);
                break;
            }
            case 1: {
                // SellFactorFragment
                position = Integer.parseInt(params[0]);
                DatabaseHelper hpr = SellFactorFragment.adapter;
                // No server call in this branch; it only gathers the row's id, factorId and
                // offFactorId and passes them with the fragment's tableName to deleteFactor.
                long code = ((Booking) SellFactorFragment.factors.get(position)).id;
                int factorId = ((Booking) SellFactorFragment.factors.get(position)).factorId;
                int offFactorId = ((Booking) SellFactorFragment.factors.get(position)).offFactorId;
                hpr.deleteFactor(factorId, offFactorId, code, SellFactorFragment.tableName);
                break;
            }
            case 2: {
                // ChequeListFragment
                position = Integer.parseInt(params[0]);
                // A positive factorId deletes its factor. Otherwise the record is deleted as a sanad
                // by its id, code and type.
                if (ChequeListFragment.chequeList.get(position).factorId > 0) {
                    // With switchState 0 the row's factorId goes third and its looked-up server id
                    // goes first. With 1, factorId goes first and the looked-up local id goes
                    // third. Any other state passes 0 for both. Example: switchState 1 and
                    // factorId 42 give deleteFactor(42, 1, getSellFactorId(42), "tbl_sellFactor").
                    int cloneContentValues;
                    int cloneValues;
                    if (ChequeListFragment.switchState == 0) {
                        cloneValues = ChequeListFragment.chequeList.get(position).factorId;
                        cloneContentValues = ChequeListFragment.database.getSellFactorServerId(ChequeListFragment.chequeList.get(position).factorId);
                    } else if (ChequeListFragment.switchState == 1) {
                        cloneValues = ChequeListFragment.database.getSellFactorId(ChequeListFragment.chequeList.get(position).factorId);
                        cloneContentValues = ChequeListFragment.chequeList.get(position).factorId;
                    } else {
                        cloneContentValues = 0;
                        cloneValues = 0;
                    }
                    // switchState itself fills the second argument, the slot where case 1 passes
                    // offFactorId.
                    ChequeListFragment.database.deleteFactor(cloneContentValues, ChequeListFragment.switchState, cloneValues, "tbl_sellFactor");
                } else {
                    ChequeListFragment.database.deleteSanad(ChequeListFragment.chequeList.get(position).id, ChequeListFragment.chequeList.get(position).serverId, ChequeListFragment.chequeList.get(position).sendState);
                }
                break;
            }
            default: {
                // ActivityTransferDepot
                position = Integer.parseInt(params[0]);
                DatabaseHelper hpr = ActivityTransferDepot.dbHelper;
                long id = ((DepotItem) ActivityTransferDepot.depotList.get(position)).id;
                int code = ((DepotItem) ActivityTransferDepot.depotList.get(position)).serverId;
                int isSync = ((DepotItem) ActivityTransferDepot.depotList.get(position)).sendState;
                hpr.database = hpr.getWritableDatabase();
                int finalId = (int) id;
                // The transfer header and its item lines are fetched before any delete, because
                // the loop at the end needs them after their rows are gone.
                ArrayList<DepotItem> depotList = hpr.getDepotTransfers(isSync, finalId, false);
                ArrayList<Options> depotItems = hpr.getDepotTransferKalas(finalId);
                if (isSync == 1) {
                    FactorDataSource client = new FactorDataSource(hpr.context);
                    String url = hpr.settings.dbName;
                    String finalCode = code + "";
                    SoapObject request = TextUtils2.newRequest("http://tempuri.org/", "DeleteTranslatAnbar", "dbName", url);
                    request.addProperty("TransId", finalCode);
                    SoapSerializationEnvelope soapEnvelope = client.envelope;
                    soapEnvelope.bodyOut = request;
                    try {
                        client.transport.call("http://tempuri.org/DeleteTranslatAnbar", soapEnvelope);
                        soapEnvelope.getResponse().toString();
                    } catch (Exception e) {
                        Log.e("SOAP Error:", e.toString());
                        // As in mode 0, a failed server call leaves through this break, so neither
                        // local table is touched and no counts are updated.
                        break;
                    }
                }
                hpr.database = hpr.getWritableDatabase();
                // The header row goes by id and its item lines by depotId, so both tables lose
                // this transfer.
                hpr.database.delete("tbl_depotTransfer", "id = " + id, null);
                hpr.database.delete("tbl_depotTransferKala", "depotId = " + id, null);
                // For each item line, updateLocalCount runs with both anbarId1 and anbarId2 of the
                // first fetched transfer row. get(0) needs that list to be non-empty whenever item
                // lines exist.
                for (int i = 0; i < depotItems.size(); i++) {
                    hpr.updateLocalCount(depotItems.get(i).kalaId, depotList.get(0).anbarId1);
                    hpr.updateLocalCount(depotItems.get(i).kalaId, depotList.get(0).anbarId2);
                }
                break;
            }
        }
    }

    /**
     * Runs on the UI thread. Each mode starts a fresh LoadTask to reload its screen: 2, 3, 7 or 8
     * for modes 0, 1, 2 and any other value.
     */
    public final void onTaskFinished(Boolean aBoolean) {
        switch (mode) {
            case 0: {
                // Dismisses the HUD that onPreExecute stored through showProgress. This also
                // happens when the delete failed, since failures are only logged.
                ItemListFragment2.progressDialog.dismiss();
                new LoadTask(2).execute(new String[]{""});
                super.onPostExecute(aBoolean);
                break;
            }
            case 1: {
                new LoadTask(3).execute(new String[]{""});
                super.onPostExecute(aBoolean);
                break;
            }
            case 2: {
                new LoadTask(7).execute(new String[]{""});
                super.onPostExecute(aBoolean);
                break;
            }
            default: {
                new LoadTask(8).execute(new String[]{""});
                super.onPostExecute(aBoolean);
                break;
            }
        }
    }

    @Override
    public final Boolean doInBackground(String... strings) { runTask(strings); return null; }

    @Override
    public final void onPostExecute(Boolean aBoolean) { onTaskFinished(aBoolean); }

    @Override
    public final void onPreExecute() {
        switch (mode) {
            case 0: {
                // Only mode 0 shows progress, using the static host activity set in
                // ItemListFragment2.onCreateView.
                ItemListFragment2.showProgress(ItemListFragment2.hostActivity);
                super.onPreExecute();
                break;
            }
            case 1: {
                super.onPreExecute();
                break;
            }
            case 2: {
                super.onPreExecute();
                break;
            }
            default: {
                super.onPreExecute();
                break;
            }
        }
    }
}
