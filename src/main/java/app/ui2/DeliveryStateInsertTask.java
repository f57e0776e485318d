/*
 * Finishes a delivery visit in the background. It fills the shared delivery-state record in
 * MainActivity.cacheRegistry with end date and time, position, note, signature and duration, and
 * inserts it as an unsent row in tbl_deliveryState. It then tries to push that row to the server
 * when FactorDataSource reports it reachable. onPreExecute shows a progress popup on the owner
 * adapter. onPostExecute closes the popup and, depending on the outcome and the chosen state,
 * starts a ReturnFactorTask, removes the document from the list or shows a failure toast.
 */
package app.ui2;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.pritator.zarinapp.MainActivity;

import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.db.FactorDataSource;
import app.model.DeliveryState;
import app.util.TextUtils2;

public final class DeliveryStateInsertTask extends AsyncTask<String, Object, Object> {
	public final CustomerVisitAdapter owner;
	/**
	 * Outcome read by onPostExecute: the server id when sending returned a positive one, otherwise
	 * the local row id, or -1 when the insert failed; it stays 0 until doInBackground runs.
	 */
	public long resultId;
	/**
	 * Id returned by sendDeliveryStates; it stays 0 when the server is unreachable or sending
	 * throws, and then the second success toast is not shown.
	 */
	public int savedServerId;
	public int sanadId;
	public int state;
	/**
	 * Row id from the SQLite insert, which is -1 when the insert fails.
	 */
	public long insertedRowId;
	
	public DeliveryStateInsertTask(final CustomerVisitAdapter owner) {
		this.owner = owner;
		this.resultId = 0;
		this.state = 0;
		this.sanadId = 0;
	}
	
	@Override
	public final Object doInBackground(String[] parameters) {
		final String[] params = (String[])parameters;
		// Expects three numeric strings in the order state, sanadId, factorId, e.g.
		// {"3","120","45"}; a non-numeric value throws NumberFormatException here.
		this.state = Integer.parseInt(params[0]);
		this.sanadId = Integer.parseInt(params[1]);
		final int factorId = Integer.parseInt(params[2]);
		final int state = this.state;
		final int exitFactorId = this.owner.exitFactorId;
		// Changes the shared registry object in place, so its date, time, customer and other ids
		// that are not set here keep their earlier values and are written below.
		final DeliveryState deliveryState = MainActivity.cacheRegistry;
		deliveryState.endDate = AppUtils.formatDate(CustomerVisitAdapter.exitFactorSettings.visitDate);
		deliveryState.endTime = AppUtils.currentTime();
		deliveryState.lat = TextUtils2.concat(new StringBuilder(), MainActivity.latitude, "");
		deliveryState.lng = TextUtils2.concat(new StringBuilder(), MainActivity.longitude, "");
		deliveryState.pointState = CustomerVisitAdapter.exitFactorSettings.pointState;
		deliveryState.state = state;
		deliveryState.description = owner.searchInput.getText().toString();
		String signature;
		// An untouched signature pad stores an empty string; otherwise the drawing is stored as
		// PNG text from AppUtils.encodeBitmap.
		if (!owner.signatureView.isBitmapEmpty()) {
			signature = AppUtils.encodeBitmap(owner.signatureView.getSignatureBitmap(), Bitmap.CompressFormat.PNG);
		}
		else {
			signature = "";
		}
		deliveryState.signature = signature;
		// One is added so a visit that ends within its starting minute still has a duration of 1;
		// e.g. if minutesBetween returns 7, the stored duration is 8.
		deliveryState.duration = AppUtils.minutesBetween(deliveryState.time, AppUtils.currentTime()) + 1;
		deliveryState.exitFactorId = exitFactorId;
		deliveryState.factorId = factorId;
		deliveryState.factorType = owner.searchText;
		final DatabaseHelper dbHelper = owner.dbHelper;
		// The writable database is kept on the helper, and the insert below reads it from there.
		dbHelper.database = dbHelper.getWritableDatabase();
		final ContentValues values = new ContentValues();
		values.put("date", deliveryState.date);
		values.put("time", deliveryState.time);
		values.put("endDate", deliveryState.endDate);
		values.put("endTime", deliveryState.endTime);
		values.put("customerId", Integer.valueOf(deliveryState.customerId));
		values.put("lat", deliveryState.lat);
		values.put("lng", deliveryState.lng);
		values.put("visitorId", Integer.valueOf(deliveryState.visitorId));
		values.put("userId", Integer.valueOf(deliveryState.userId));
		values.put("pointState", Integer.valueOf(deliveryState.pointState));
		values.put("description", AppUtils.normalizeText(deliveryState.description));
		values.put("state", Integer.valueOf(deliveryState.state));
		values.put("distributeId", Integer.valueOf(deliveryState.distributeId));
		values.put("serverId", Long.valueOf(deliveryState.serverId));
		// Every new row starts as unsent (0), whatever happens to the send attempt later.
		values.put("sendState", Integer.valueOf(0));
		values.put("signature", deliveryState.signature);
		values.put("duration", Integer.valueOf(deliveryState.duration));
		values.put("exitFactorId", Integer.valueOf(deliveryState.exitFactorId));
		values.put("factorId", Integer.valueOf(deliveryState.factorId));
		values.put("factorType", deliveryState.factorType);
		final long insert = dbHelper.database.insert("tbl_deliveryState", null, values);
		Log.d("g", "New deliveryState inserted into sqlite: " + insert);
		this.insertedRowId = insert;
		// SQLiteDatabase.insert returns -1 on failure, so only a positive row id counts as saved
		// and may be sent.
		if (this.insertedRowId > 0L) {
			this.resultId = insert;
			final FactorDataSource soapClient = new FactorDataSource((Context)owner.contextRef.get());
			// Sending is tried only when the data source reports the server reachable; offline,
			// the row stays local and resultId stays the row id.
			if (soapClient.isReachable()) {
				try {
					this.savedServerId = dbHelper.sendDeliveryStates(this.insertedRowId, soapClient, false);
					// resultId follows the server id when a positive one is returned; otherwise, or
					// if sending throws, resultId keeps the local row id.
					if (this.savedServerId > 0) {
						this.resultId = this.savedServerId;
					}
					return null;
				}
				catch (Exception ex) {
					TextUtils2.logError(ex, "adapterCustomers");
				}
			}
		}
		else {
			this.resultId = -1L;
		}
		return null;
	}
	
	@Override
	public final void onPostExecute(final Object o) {
		final Boolean b = (Boolean)o;
		this.owner.progressPopup.dismiss();
		// Any positive resultId, whether local or from the server, counts as success.
		if (this.resultId > 0L) {
			this.owner.resetActiveDelivery();
			TextUtils2.showToast((Context)this.owner.contextRef.get(), 2131886637, (Context)this.owner.contextRef.get(), 0);
			if (this.savedServerId > 0) {
				TextUtils2.showToast((Context)this.owner.contextRef.get(), 2131886381, (Context)this.owner.contextRef.get(), 0);
			}
			// States 1 and 4 both start a ReturnFactorTask with sanadId and state as strings,
			// state 3 calls removeIfDelivered, and other states do neither.
			if (this.state == 1) {
				new ReturnFactorTask(this.owner).execute(new String[] { this.sanadId + "",TextUtils2.concat(new StringBuilder(),this.state, "")});
			}
			else if (this.state == 4) {
				new ReturnFactorTask(this.owner).execute(new String[] { this.sanadId + "",TextUtils2.concat(new StringBuilder(),this.state, "")});
			}
			else if (this.state == 3) {
				this.owner.removeIfDelivered(this.sanadId);
			}
			// The primary dialog closes only on success; after a failed insert it stays open.
			this.owner.primaryDialog.dismiss();
		}
		else {
			TextUtils2.showToast((Context)this.owner.contextRef.get(), 2131886431, (Context)this.owner.contextRef.get(), 0);
		}
		super.onPostExecute((Object)b);
	}
	
	@Override
	public final void onPreExecute() {
		super.onPreExecute();
		this.owner.showProgress(((Context)this.owner.contextRef.get()).getString(2131887091));
	}
}
