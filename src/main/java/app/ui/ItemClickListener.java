/*
 * Opens report screens from the sales menu's buttons, with index choosing the target. Index 0
 * opens ActivityReportCustomerDept without any check. Every other index first requires the session
 * settings' reportAccess to equal 1, and otherwise shows the access_denied message instead of
 * starting the activity.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import app.db.AppUtils;
import com.pritator.zarinapp.R;
import reports.ActivityReportCheque;
import reports.ActivityReportCustomerDept;
import reports.ActivityReportDaftarKol;
import reports.ActivityReportMoein;
import reports.ActivityReportMoeinMaliKalaei;
import reports.ActivityReportPeygiri;

public final class ItemClickListener implements View.OnClickListener {
	public final int index;
	/**
	 * Supplies the activity for intents and messages and the session settings for the access
	 * check.
	 */
	public final SalesMenuFragment owner;

	public ItemClickListener(SalesMenuFragment owner, int index) {
		this.index = index;
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Index 1 opens Moein, 2 Peygiri, 3 DaftarKol, 4 Cheque, and any other value
		// MoeinMaliKalaei.
		switch (index) {
			case 0:
				Intent intent=new Intent(owner.activity, ActivityReportCustomerDept.class);
				owner.startActivity(intent);
				break;
			case 1:
				// Only a reportAccess of exactly 1 passes; any other value, such as 0 or 2, is
				// denied.
				if(owner.sessionHelper.settings.reportAccess==1) {
					Intent intent1 = new Intent(owner.activity, ActivityReportMoein.class);
					owner.startActivity(intent1);
				}else {
					AppUtils.showMessage(owner.getString(R.string.access_denied), 1,true,owner.activity);
				}
				break;
			case 2:
				if(owner.sessionHelper.settings.reportAccess==1) {
					Intent intent2 = new Intent(owner.activity, ActivityReportPeygiri.class);
					owner.startActivity(intent2);
				}else {
					AppUtils.showMessage(owner.getString(R.string.access_denied), 1,true,owner.activity);
				}
				break;
			case 3:
				if(owner.sessionHelper.settings.reportAccess==1) {
					Intent intent3 = new Intent(owner.activity, ActivityReportDaftarKol.class);
					owner.startActivity(intent3);
				}else {
					AppUtils.showMessage(owner.getString(R.string.access_denied), 1,true,owner.activity);
				}
				break;
			case 4:
				if(owner.sessionHelper.settings.reportAccess==1) {
					Intent intent4 = new Intent(owner.activity, ActivityReportCheque.class);
					owner.startActivity(intent4);
				}else {
					AppUtils.showMessage(owner.getString(R.string.access_denied), 1,true,owner.activity);
				}
				break;
			default:
				if(owner.sessionHelper.settings.reportAccess==1) {
					Intent intent5 = new Intent(owner.activity, ActivityReportMoeinMaliKalaei.class);
					owner.startActivity(intent5);
				}else {
					AppUtils.showMessage(owner.getString(R.string.access_denied), 1,true,owner.activity);
				}
				break;
		}
	}
}
