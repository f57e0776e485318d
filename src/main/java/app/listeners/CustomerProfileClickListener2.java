/*
 * Handles the action buttons of a customer profile screen, one behaviour per mode: 0 opens a sell
 * invoice, 1 a returnSell invoice, 2 ActivityNotSell, 3 starts a visit or goes on to the confirm
 * dialog, 4 opens map directions, and any other mode ActivityReportPeygiri. Modes 0 to 2 first
 * require that no visit is active or that the active visit belongs to this customer, otherwise the
 * confirm dialog appears; modes 0 to 3 also require isNearLocation. Visit state is shared through
 * MainActivity.tipIndex, MainActivity.cacheStore and stored preferences.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.pritator.zarinapp.ActivityCustomerProfile2;
import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.ActivityNotSell;
import com.pritator.zarinapp.MainActivity;

import java.util.Date;

import app.db.AppUtils;
import app.model.Route;
import reports.ActivityReportPeygiri;

public final class CustomerProfileClickListener2 implements View.OnClickListener {

    public final int mode;
    public final ActivityCustomerProfile2 profile;

    public CustomerProfileClickListener2(ActivityCustomerProfile2 profile, int mode) {
        this.mode = mode;
        this.profile = profile;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                // An activeVisitCustomerId of 0 lets any customer through; a visit open for
                // another customer sends the user to showConfirmDialog instead of the invoice.
                if(this.profile.activeVisitCustomerId==0 || this.profile.customer.id == this.profile.activeVisitCustomerId) {
                    // The debt limit is checked before location, and only when allowDebtLimit is
                    // 1; usedAmount equal to limitAmount still passes, since the test is strictly
                    // greater.
                    if (ActivityCustomerProfile2.db.settings.allowDebtLimit == 1 && ActivityCustomerProfile2.db.settings.usedAmount > ActivityCustomerProfile2.db.settings.limitAmount) {
                        AppUtils.showMessage(this.profile.activity.getString(2131886223), 1, false, this.profile.activity);
                    } else if (!this.profile.isNearLocation()) {
                        AppUtils.showMessage(this.profile.activity.getString(2131886209), 1, false, this.profile.activity);
                    } else {
                        // The invoice screen receives the customer's list position, id, group,
                        // name, added value, city and send state; factorType sell selects the sale
                        // flow.
                        Intent sell = new Intent(this.profile.activity, ActivityFactorNew.class);
                        sell.putExtra("position", this.profile.listPosition);
                        sell.putExtra("customerId", this.profile.customer.id);
                        sell.putExtra("customerGroupId", this.profile.customer.groupId);
                        sell.putExtra("customerName", this.profile.customer.name);
                        sell.putExtra("addedValueCustomer", this.profile.customer.addedValue);
                        sell.putExtra("factorType", "sell");
                        sell.putExtra("cityId", this.profile.customer.cityId);
                        sell.putExtra("tempCustomerSendState", this.profile.customer.sendState);
                        this.profile.startActivity(sell);
                    }
                }
                else {
                    this.profile.showConfirmDialog();
                }
                return ;
            case 1:
                if(this.profile.activeVisitCustomerId==0 || this.profile.customer.id == this.profile.activeVisitCustomerId) {
                    // listPosition is passed twice below, as position and as
                    // customerPosFromExitFactor.
                    int code = this.profile.listPosition;
                    if (!this.profile.isNearLocation()) {
                        AppUtils.showMessage(this.profile.activity.getString(2131886209), 1, false, this.profile.activity);
                    } else if (this.profile.customer.id > 0) {
                        Intent sellReturn = new Intent(this.profile.activity, ActivityFactorNew.class);
                        sellReturn.putExtra("position", code);
                        sellReturn.putExtra("customerId", this.profile.customer.id);
                        sellReturn.putExtra("customerGroupId", this.profile.customer.groupId);
                        sellReturn.putExtra("customerName", this.profile.customer.name);
                        sellReturn.putExtra("addedValueCustomer", this.profile.customer.addedValue);
                        sellReturn.putExtra("factorType", "returnSell");
                        sellReturn.putExtra("tempCustomerSendState", this.profile.customer.sendState);
                        // The FromExitFactor extras are fixed at false and 0 for a return started
                        // from this screen.
                        sellReturn.putExtra("fromExitFactor", false);
                        sellReturn.putExtra("customerPosFromExitFactor", code);
                        sellReturn.putExtra("factorIdFromExitFactor", 0);
                        sellReturn.putExtra("visitorIdFromExitFactor", 0);
                        // Unlike the sell flow, this starts for a result with request code 20, so
                        // the profile activity gets an onActivityResult call when the invoice
                        // screen finishes.
                        this.profile.activity.startActivityForResult(sellReturn,20);
                    } else {
                        Toast.makeText(this.profile.activity, 2131886230, 0).show();
                    }
                }
                else {
                    this.profile.showConfirmDialog();
                }
                return ;
            case 2:
                if(this.profile.activeVisitCustomerId==0 || this.profile.customer.id == this.profile.activeVisitCustomerId) {
                    if (!this.profile.isNearLocation()) {
                        AppUtils.showMessage(this.profile.activity.getString(2131886209), 1, false, this.profile.activity);
                    } else if (this.profile.customer.id > 0) {
                        Intent notSell = new Intent(this.profile.activity, ActivityNotSell.class);
                        notSell.putExtra("position", this.profile.listPosition);
                        notSell.putExtra("customerId", this.profile.customer.id);
                        this.profile.startActivity(notSell);
                    } else {
                        Toast.makeText(this.profile.activity, 2131886227, 0).show();
                    }
                }
                else {
                    this.profile.showConfirmDialog();
                }
                return ;
            case 3:
                if (!this.profile.isNearLocation()) {
                    AppUtils.showMessage(this.profile.activity.getString(2131886209), 1, false, this.profile.activity);
                } else if (MainActivity.tipIndex == 0) {
                    Date now = new Date();
                    int id = this.profile.customer.id;
                    // tempRoute is the same object as MainActivity.cacheStore, so these writes
                    // change the shared route record in place.
                    Route tempRoute = MainActivity.cacheStore;
                    tempRoute.customerId = id;
                    tempRoute.date = AppUtils.formatDate(ActivityCustomerProfile2.db.settings.isMiladi);
                    tempRoute.time = AppUtils.currentTime();
                    tempRoute.timestamp = now.getTime();
                    tempRoute.visitorId = ActivityCustomerProfile2.db.settings.visitorId;
                    // A distributedId of 0 falls back to defaultDistributedId; the same choice is
                    // stored in the preferences below.
                    tempRoute.distributedId = ActivityCustomerProfile2.db.settings.distributedId == 0 ? ActivityCustomerProfile2.db.settings.defaultDistributedId : ActivityCustomerProfile2.db.settings.distributedId;
                    tempRoute.userId = ActivityCustomerProfile2.db.settings.userId;
                    // The same visit data is also written to the Main preferences through
                    // AppCallbackHolder, with sendState 0, alongside the in-memory route.
                    AppCallbackHolder temp = new AppCallbackHolder(this.profile.activity, "Main");
                    temp.putIntPref(id, "activeVisitCustomer");
                    temp.putStringPref("date", AppUtils.formatDate(ActivityCustomerProfile2.db.settings.isMiladi));
                    temp.putStringPref("time", AppUtils.currentTime());
                    temp.putTimeLong(now.getTime());
                    temp.putIntPref(0, "sendState");
                    temp.putIntPref(ActivityCustomerProfile2.db.settings.visitorId, "visitorId");
                    temp.putIntPref(ActivityCustomerProfile2.db.settings.userId, "userId");
                    temp.putIntPref(ActivityCustomerProfile2.db.settings.distributedId == 0 ? ActivityCustomerProfile2.db.settings.defaultDistributedId : ActivityCustomerProfile2.db.settings.distributedId, "distributedId");
                    // Updating activeVisitCustomerId lets modes 0 to 2 act for this customer at
                    // once without the confirm dialog.
                    this.profile.activeVisitCustomerId = id;
                    Toast.makeText(this.profile.activity, this.profile.activity.getResources().getString(2131887199), Toast.LENGTH_SHORT).show();
                    // The state moves to running only after the preferences are written, as on
                    // the customer list.
                    MainActivity.tipIndex = 1;

                } else if (MainActivity.tipIndex == 1) {
                    // With gpsRequired set, a longitude of exactly 0.0 counts as no fix and blocks
                    // the confirm dialog with a toast; otherwise showConfirmDialog is opened.
                    if (ActivityCustomerProfile2.db.settings.gpsRequired && MainActivity.longitude == 0.0d) {
                        Toast.makeText(this.profile.activity, this.profile.activity.getResources().getString(2131886493), Toast.LENGTH_SHORT).show();
                    } else {
                        this.profile.showConfirmDialog();
                    }
                }
                return ;
            case 4:
                // Only a positive latitude counts as a stored location; zero or a negative value
                // shows a toast instead.
                if(this.profile.customer.latitude > 0){
                    // Builds a Google Maps directions request with api=1 and destination
                    // "latitude,longitude"; the empty path segment adds a trailing slash after
                    // dir.
                    Uri.Builder builder = new Uri.Builder().scheme("https").authority("www.google.com")
                            .appendPath("maps").appendPath("dir").appendPath("")
                            .appendQueryParameter("api", "1")
                            .appendQueryParameter("destination",this.profile.customer.latitude + "," + this.profile.customer.longitude);
                    this.profile.startActivity(new Intent(Intent.ACTION_VIEW, builder.build()));
                    return ;
                }
                Toast.makeText(this.profile.activity, 2131886804, 0).show();
                return ;
            default:
                // The report receives profile.customerId, a separate field from the customer.id
                // used by the other modes, and parent "profile".
                Intent report = new Intent(this.profile.activity, ActivityReportPeygiri.class);
                report.putExtra("parent","profile");
                report.putExtra("customerId",this.profile.customerId);
                this.profile.startActivity(report);
        }

    }
}
