/*
 * Routes taps on a customer row to one of three actions, chosen by which constructor built the
 * listener: kind 0 handles the location button, kind 1 opens a sell factor (it disables
 * btnNavigate), and kind 2 handles check-in. All three read the row's customer through the
 * adapter's items list at the stored position, so that position must still index the same customer
 * when the tap arrives. Settings come from the static CustomerVisitAdapter.exitFactorSettings and
 * from the adapter's dbHelper.settings. Kind 2 reads and advances the static
 * MainActivity.tipIndex, and the adapter's activeVisitId, set by kind 2, decides whether kind 1
 * may proceed.
 */
package app.ui2;

import app.compat.DrawableUtils;
import app.db.AppUtils;
import app.listeners.AppCallbackHolder;
import app.listeners.DistributionFragment;
import app.listeners.TourFragment;
import app.model.Route;
import app.model.RouteSettings;
import permissions.PermissionRequester;
import app.ui.ActionRunnable;
import app.util.TextUtils2;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.Toast;

import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.MainActivity;

import java.util.Date;

public final class CustomerClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick and is fixed by which constructor ran, since the three
     * constructors differ only in parameter order.
     */
    public final int kind;

    public final CustomerVisitAdapter fragment;
    public final ListHolder screen;
    public final Context context;
    /**
     * Index into fragment.items that is read again on every tap; the customer itself is not stored
     * here.
     */
    public final int position;

    /**
     * The parameter order (adapter, context, holder, position) picks kind 0, the location action.
     */
    public CustomerClickListener(CustomerVisitAdapter actionDialog, Context context2, ListHolder customerViewHolder, int i) {
        this.kind = 0;
        this.fragment = actionDialog;
        this.context = context2;
        this.screen = customerViewHolder;
        this.position = i;
    }

    /**
     * The order (adapter, holder, position, context) picks kind 1, the factor action.
     */
    public CustomerClickListener(CustomerVisitAdapter actionDialog, ListHolder customerViewHolder, int i, Context context2) {
        this.kind = 1;
        this.fragment = actionDialog;
        this.screen = customerViewHolder;
        this.position = i;
        this.context = context2;
    }

    /**
     * The order (adapter, position, holder, context) picks kind 2, the check-in action.
     */
    public CustomerClickListener(CustomerVisitAdapter actionDialog, int i, ListHolder customerViewHolder, Context context2) {
        this.kind = 2;
        this.fragment = actionDialog;
        this.position = i;
        this.screen = customerViewHolder;
        this.context = context2;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        CustomerVisitAdapter actionDialog = this.fragment;
        switch (kind) {
            case 0:
                // getClass() throws a NullPointerException here if the adapter is null, before any
                // permission work starts.
                actionDialog.getClass();
                try {
                    // Both location permissions must report 0, Android's granted value; if either
                    // is missing, the else branch requests both with request code 1 from whichever
                    // fragment hosts the list.
                    if (DrawableUtils.checkPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") == 0 && DrawableUtils.checkPermission(this.context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                        MainActivity.initLocationClient();
                        // With locationEditMode 0, a row that already has a nonzero latitude only
                        // gets a toast; a latitude of exactly 0.0 counts as no stored location, so
                        // latitude 0.0 with mode 0 goes on to the dialog.
                        if (CustomerVisitAdapter.exitFactorSettings.locationEditMode == 0 && this.screen.latitude != 0.0d) {
                            Toast.makeText(this.context, this.context.getString(2131886210), 0).show();
                        } else if (CustomerVisitAdapter.exitFactorSettings.visitorId > 0) {
                            TourFragment host = actionDialog.host;
                            DistributionFragment callback = actionDialog.callback;
                            try {
                                // showDelivery decides which owner handles the request: the
                                // TourFragment host shows a warning, and the DistributionFragment
                                // callback shows a dialog; both get this row's customerId.
                                if (actionDialog.showDelivery) {
                                    host.showLocationWarning(actionDialog.items.get(this.position).customerId);
                                } else {
                                    callback.showLocationDialog(actionDialog.items.get(this.position).customerId);
                                }
                            } catch (Exception e) {
                                // Failures while reading the row or calling the owner are logged
                                // under the adapterCustomers tag instead of reaching the click
                                // handler.
                                TextUtils2.logError(e, "adapterCustomers");
                            }
                        }
                    } else if (actionDialog.showDelivery) {
                        PermissionRequester.requestPermissions(actionDialog.host.requireActivity(), new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 1);
                    } else {
                        PermissionRequester.requestPermissions(actionDialog.callback.requireActivity(), new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 1);
                    }
                } catch (Exception e2) {
                    TextUtils2.logError(e2, "adapterCustomers");
                }
                return;
            case 1:
                actionDialog.getClass();
                ListHolder customerViewHolder = this.screen;
                // The button is disabled first, so further taps on it are not delivered; the
                // holder is handed to an ActionRunnable posted 500 ms later on this thread's
                // Handler.
                customerViewHolder.btnNavigate.setEnabled(false);
                new Handler().postDelayed(new ActionRunnable(3, customerViewHolder), 500);
                Context context2 = this.context;
                // While a visit to another customer is active (activeVisitId nonzero and
                // different), showRemoveDialog(0) opens instead of a factor; activeVisitId 0 means
                // no visit, so any customer can proceed.
                if (actionDialog.activeVisitId != 0 && actionDialog.items.get(this.position).customerId != actionDialog.activeVisitId) {
                    actionDialog.showRemoveDialog(0);
                } else {
                    int i;
                    // This is equivalent to: debtor blocking is off, or this customer's
                    // getCustomerMoein is 0 or less. For example, blockDebtors true with a moein
                    // of 250.0 jumps to the last else and shows that message.
                    if (actionDialog.dbHelper.settings.blockDebtors && actionDialog.dbHelper.getCustomerMoein(actionDialog.items.get(this.position).customerId) <= 0.0d || !actionDialog.dbHelper.settings.blockDebtors) {
                        RouteSettings routeSettings = actionDialog.dbHelper.settings;
                        // The checks run in a fixed order and the first failing one picks the
                        // message: factor count, route credit, sellLock, the row's blockState,
                        // returned checks, customer credit, then visit range. Comparisons are
                        // strict, so factorCount 10 with factorLimit 10 passes and 11 fails.
                        if (routeSettings.factorLimitMode == 1 && routeSettings.factorCount > routeSettings.factorLimit) {
                            i = 2131886223;
                        } else if (routeSettings.creditLimitEnabled && routeSettings.creditUsed > routeSettings.creditLimit) {
                            i = 2131886222;
                        } else if (CustomerVisitAdapter.exitFactorSettings.sellLock < 0) {
                            // The row must have a negative blockState and no returned checks,
                            // meaning returnedChecks is 0 or less.
                            if (actionDialog.items.get(this.position).blockState < 0) {
                                if (actionDialog.items.get(this.position).returnedChecks <= 0) {
                                    // The customer credit test applies only when
                                    // checkCustomerCredit is set; a balance equal to creditLimit
                                    // still passes.
                                    if (!actionDialog.dbHelper.settings.checkCustomerCredit || actionDialog.items.get(this.position).balance <= actionDialog.items.get(this.position).creditLimit) {
                                        if (actionDialog.isInVisitRange(this.position)) {
                                            // Opens the factor screen as a sell factor, passing
                                            // the row's position and customer fields as extras;
                                            // the return skips the message below.
                                            Intent intent = new Intent(context2, ActivityFactorNew.class);
                                            intent.putExtra("position", this.position);
                                            intent.putExtra("customerId", actionDialog.items.get(this.position).customerId);
                                            intent.putExtra("customerGroupId", actionDialog.items.get(this.position).customerGroupId);
                                            intent.putExtra("customerName", actionDialog.items.get(this.position).customerName);
                                            intent.putExtra("addedValueCustomer", actionDialog.items.get(this.position).addedValue);
                                            intent.putExtra("factorType", "sell");
                                            intent.putExtra("cityId", actionDialog.items.get(this.position).cityId);
                                            intent.putExtra("tempCustomerSendState", actionDialog.items.get(this.position).tempSendState);
                                            context2.startActivity(intent);
                                            return;
                                        }
                                        i = 2131886209;
                                    } else {
                                        i = 2131886216;
                                    }
                                } else {
                                    i = 2131886220;
                                }
                            } else {
                                i = 2131886219;
                            }
                        } else {
                            i = 2131886218;
                        }
                    } else {
                        i = 2131886217;
                    }
                    // Shows whichever string resource the failed check chose; this line is reached
                    // only when some check failed.
                    AppUtils.showMessage(context2.getString(i), 1, false, context2);
                }
                return;
            case 2:
                Context context3 = this.context;
                // Check-in requires the row to be in visit range; otherwise the same resource
                // message as the factor path is shown.
                if (actionDialog.isInVisitRange(this.position)) {
                    // MainActivity.tipIndex is static visit state: 0 starts a visit here, 1 leads
                    // to showRemoveDialog, and other values do nothing.
                    int visitState = MainActivity.tipIndex;
                    if (visitState == 0) {
                        int customerId = actionDialog.items.get(this.position).customerId;
                        Button button = this.screen.btnCheckIn;
                        // One Date supplies both activeVisit.startTime and the stored time long,
                        // so the two match exactly.
                        Date date = new Date();
                        // The shared static MainActivity.activeVisit is changed in place rather
                        // than replaced.
                        Route activeVisit = MainActivity.activeVisit;
                        activeVisit.customerId = customerId;
                        activeVisit.date = AppUtils.formatDate(CustomerVisitAdapter.exitFactorSettings.isMiladi);
                        activeVisit.time = AppUtils.currentTime();
                        activeVisit.startTime = date.getTime();

                        RouteSettings routeSettings = CustomerVisitAdapter.exitFactorSettings;
                        activeVisit.visitorId = routeSettings.visitorId;
                        // A distributorId of 0 falls back to distributedId; the preference
                        // write below uses the same rule.
                        activeVisit.distributedId = routeSettings.distributorId == 0 ? actionDialog.dbHelper.settings.distributedId : actionDialog.dbHelper.settings.distributorId;
                        activeVisit.userId = routeSettings.userId;
                        // The same visit fields are also passed to the preference setters of an
                        // AppCallbackHolder named Main, with sendState reset to 0.
                        AppCallbackHolder appCallbackHolder = new AppCallbackHolder(actionDialog.contextRef.get(), "Main");
                        appCallbackHolder.putIntPref(customerId, "activeVisitCustomer");
                        appCallbackHolder.putStringPref("date", AppUtils.formatDate(CustomerVisitAdapter.exitFactorSettings.isMiladi));
                        appCallbackHolder.putStringPref("time", AppUtils.currentTime());
                        appCallbackHolder.putTimeLong(date.getTime());
                        appCallbackHolder.putIntPref(0, "sendState");
                        appCallbackHolder.putIntPref(CustomerVisitAdapter.exitFactorSettings.visitorId, "visitorId");
                        appCallbackHolder.putIntPref(CustomerVisitAdapter.exitFactorSettings.userId, "userId");
                        if (CustomerVisitAdapter.exitFactorSettings.distributorId == 0) {
                            appCallbackHolder.putIntPref(actionDialog.dbHelper.settings.distributedId, "distributedId");
                        } else {
                            appCallbackHolder.putIntPref(actionDialog.dbHelper.settings.distributorId, "distributedId");
                        }
                        // Setting activeVisitId makes kind 1 taps for other customers open
                        // showRemoveDialog.
                        actionDialog.activeVisitId = customerId;
                        Chronometer chronometer = this.screen.timer;
                        chronometer.setVisibility(0);
                        // Basing the chronometer on the current elapsedRealtime makes it count up
                        // from zero.
                        chronometer.setBase(SystemClock.elapsedRealtime());
                        chronometer.start();
                        this.screen.loader.setVisibility(0);
                        // Clears the button's compound drawables and changes its padding and text
                        // to mark the started visit.
                        button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        button.setPadding(0, 10, 0, 0);
                        button.setText(actionDialog.contextRef.get().getString(2131886416));
                        Toast.makeText(actionDialog.contextRef.get(), actionDialog.contextRef.get().getResources().getString(2131887199), 0).show();
                        // Advancing tipIndex to 1 sends the next check-in tap to the branch below.
                        MainActivity.tipIndex = 1;
                    } else if (visitState == 1) {
                        // With requireLocation 1, a longitude of exactly 0.0 counts as no location
                        // fix and blocks the dialog with a toast.
                        if (CustomerVisitAdapter.exitFactorSettings.requireLocation == 1 && MainActivity.longitude == 0.0d) {
                            Toast.makeText(context3, context3.getResources().getString(2131886493), 0).show();
                        } else {
                            actionDialog.showRemoveDialog(0);
                        }
                    }
                } else {
                    AppUtils.showMessage(context3.getString(2131886209), 1, false, context3);
                }
                return;
            default:
                return;
        }
    }
}
