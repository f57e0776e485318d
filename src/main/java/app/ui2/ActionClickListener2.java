/*
 * Routes a click on a list row to one action, chosen by the action code fixed at construction. A
 * listener built for a SearchKalaAdapter sends every click to onSearchClick, which either opens an
 * item profile or shows the item's description in a tooltip. A listener built for a
 * CustomerVisitAdapter reads the customer from owner.items when the click happens, so it uses
 * whatever row content is current at that moment. It then dials a number, opens a map, shows a
 * factor dialog or starts one of several activities. Several of these actions first check the
 * owner's active visit or delivery id and whether the user is within visit range.
 */
package app.ui2;

import app.db.AppUtils;
import app.model.Preferences;
import app.listeners.TourFragment;
import app.util.TextUtils2;
import com.tooltip.Tooltip;
import app.ui.ActionRunnable;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.pritator.zarinapp.ActivityCustomerProfile;
import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.ActivityFinanceGetNew;
import com.pritator.zarinapp.ActivityNotSell;
import com.pritator.zarinapp.ActivitySpecialReturn;
import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.R;

import java.util.Objects;

/**
 * Click handler for one row of an CustomerVisitAdapter customer list. The action code chooses which
 * customer action runs, and position is read into owner.items each time the row is clicked.
 * <p>
 * Click handler fixed to one row position of a SearchKalaAdapter. action chooses what the click
 * does.
 */
public final class ActionClickListener2 implements View.OnClickListener {

    /**
     * Used to start activities and show toasts and messages for the visit-list actions. It is null
     * on the search path, so only the CustomerVisitAdapter branches may touch it.
     */
    public final Context context;

    /**
     * position indexes the owner's list when the click happens. action selects the branch in
     * onClick or in onSearchClick.
     */
    public final int position, action;
    /**
     * Adapter whose items list, dialog and list fields, and active visit and delivery ids the
     * customer actions read and write.
     */
    public final CustomerVisitAdapter owner;
    // Set only by the SearchKalaAdapter constructor; owner and context are then null.
    public final SearchKalaAdapter searchOwner;

    /**
     * The non-null searchOwner set here is what sends every click to onSearchClick, so the switch
     * in onClick never sees the null owner or context.
     */
    public ActionClickListener2(SearchKalaAdapter adapter, int position, int action) {
        this.action = action;
        this.searchOwner = adapter;
        this.position = position;
        this.owner = null;
        this.context = null;
    }

    /**
     * Both CustomerVisitAdapter constructors differ only in the order of position and context.
     * Each leaves searchOwner null, so onClick uses the action switch.
     */
    public ActionClickListener2(CustomerVisitAdapter owner, int position, Context context, int action) {

        this.action = action;
        this.owner = owner;
        this.position = position;
        this.context = context;
        this.searchOwner = null;
    }

    public ActionClickListener2(CustomerVisitAdapter owner, Context context, int position, int action) {

        this.action = action;
        this.owner = owner;
        this.context = context;
        this.position = position;
        this.searchOwner = null;
    }

    @Override
    public final void onClick(View view) {
        // searchOwner is tested first because the switch below dereferences owner and context,
        // which are both null on the search path.
        if (searchOwner != null) {
            onSearchClick(view);
            return;
        }

        switch (action) {

            // Opens the dialer with the row's phone number filled in; ACTION_DIAL does not place
            // the call. If no app handles the intent, the failure is only logged and the click has
            // no visible effect.
            case 0:

                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + owner.items.get(position).phone));
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e("Calling a Phone Number", "Call failed", e);
                }
                break;

            // Same as case 0, but it uses the row's mobile field instead of phone.
            case 1:

                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + owner.items.get(position).mobile));
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e("Calling a Phone Number", "Call failed", e);
                }
                break;

            case 2:

                // A latitude of exactly 0 is taken as no stored location, and a toast is shown
                // instead of the map. Longitude is not checked, so a customer at latitude 0 and
                // any longitude also gets the toast.
                if (owner.items.get(position).latitude != 0)
                    TourFragment.openMap(owner.items.get(position).latitude, owner.items.get(position).longitude, context);
                else
                    Toast.makeText(context, R.string.no_ordinate_for_customer, Toast.LENGTH_SHORT).show();

                break;

            case 3:

                // When a delivery is active (its id is not 0), only the row of that customer may
                // open the factor dialog, and every other row gets the blocked message. With no
                // active delivery, every row passes this check.
                if (owner.activeDeliveryId != 0 && owner.items.get(position).customerId != owner.activeDeliveryId) {
                    AppUtils.showMessage(context.getString(R.string.easy_factor_blocked), 1, true, context);

                } else {

                    if (owner.isInVisitRange(position)) {

                        // The dialog is built from the adapter's context reference rather than
                        // this listener's context, and is kept on owner.secondaryDialog so the
                        // adapter holds the open dialog.
                        owner.secondaryDialog = new Dialog(owner.contextRef.get(), R.style.DialogFullscreen);
                        owner.secondaryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        Objects.requireNonNull(owner.secondaryDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        owner.secondaryDialog.setContentView(R.layout.fragment_factor_and_reciept_confirm_dialog);
                        owner.secondaryDialog.setCancelable(true);
                        owner.secondaryDialog.setCanceledOnTouchOutside(true);

                        owner.secondaryDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                        // The list view is stored on owner because loadExitFactors below receives
                        // it and fills it for this row.
                        owner.listView = owner.secondaryDialog.findViewById(R.id.list);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(owner.contextRef.get(), LinearLayoutManager.VERTICAL, false);
                        owner.listView.setLayoutManager(layoutManager);
                        TextUtils2.setupRecyclerView(owner.listView);
                        owner.listView.setHasFixedSize(true);

                        TextView fiCustomerId = owner.secondaryDialog.findViewById(R.id.fi_customerId);
                        TextView fiCustomerName = owner.secondaryDialog.findViewById(R.id.fi_customerName);
                        RadioGroup fiFactorTypeRadioGroup = owner.secondaryDialog.findViewById(R.id.fi_factorTypeRadioGroup);
                        RadioButton fiFactorTypeSellRadio = owner.secondaryDialog.findViewById(R.id.fi_factorTypeSellRadio);
                        RadioButton fi_factorTypeReturnSellRadio = owner.secondaryDialog.findViewById(R.id.fi_factorTypeReturnSellRadio);

                        // Writes the customer id into its text view through a fresh StringBuilder
                        // with an empty suffix.
                        TextUtils2.appendAndSetText(new StringBuilder(), owner.items.get(position).customerId, "", fiCustomerId);

                        String custName = owner.items.get(position).customerName;
                        fiCustomerName.setText(custName);

                        // Both owner fields are assigned before loadExitFactors runs, so the first
                        // load of the list happens with the sell values in place.
                        owner.searchText = "sell";
                        owner.exitFactorTable = "tbl_exitFactorListFactor";

                        owner.loadExitFactors(position, owner.listView);

                        // Posting the runnable means it runs at least 500 ms later on this thread,
                        // after show() below has returned.
                        new Handler().postDelayed(new ActionRunnable(2, fi_factorTypeReturnSellRadio), 500);

                        // Registered after the first load, so only later changes of the factor
                        // type radio reach FactorTypeCheckListener, which is bound to the same
                        // owner and row.
                        RadioGroup.OnCheckedChangeListener checkedChangeListener = new FactorTypeCheckListener(owner, position);

                        fiFactorTypeRadioGroup.setOnCheckedChangeListener(checkedChangeListener);

                        owner.secondaryDialog.show();

                    } else {
                        AppUtils.showMessage(context.getString(R.string.toast_user_not_in_text), 1, false, context);
                    }
                }

                break;

            case 4:

                // any failure here is reported to the user instead of crashing
                try {
                    // Another customer than the active visit gets showRemoveDialog(0) instead of
                    // the payment screen. Otherwise the exit-factor settings must have
                    // financeState 1, and receipt access must come from either those settings or
                    // the user settings.
                    if (owner.activeVisitId != 0 && owner.items.get(position).customerId != owner.activeVisitId) {
                        owner.showRemoveDialog(0);

                    } else {

                        if (CustomerVisitAdapter.exitFactorSettings.financeState == 1) {

                            if (CustomerVisitAdapter.exitFactorSettings.receiptAccess > 0 || owner.dbHelper.settings.userReceiptAccess > 0) {

                                // The skipLocationCheck setting bypasses the range test, so with
                                // it on, a user outside visit range can still open the payment
                                // screen.
                                if (owner.dbHelper.settings.skipLocationCheck || owner.isInVisitRange(position)) {

                                    Intent intent = new Intent(context, ActivityFinanceGetNew.class);
                                    intent.putExtra("customerId", owner.items.get(position).customerId);
                                    intent.putExtra("customerName", owner.items.get(position).customerName);
                                    // The shortcut extra is always true from this listener, and it
                                    // goes with the customer id and name.
                                    intent.putExtra("shortcut", true);
                                    context.startActivity(intent);

                                } else {
                                    AppUtils.showMessage(context.getString(R.string.toast_user_not_in_text), 1, false, context);
                                }

                            } else {
                                AppUtils.showMessage(context.getString(R.string.payment_is_blocked), 1, true, context);
                            }

                        } else {
                            // The context is cast to MainActivity here. Any other context type
                            // throws ClassCastException, which the catch below turns into a toast.
                            AppUtils.showAccessDenied((MainActivity) context);
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                }

                break;

            case 5:

                Tooltip.Builder tooltipBuilder = new Tooltip.Builder(view);
                tooltipBuilder.setCancelable(true);
                tooltipBuilder.setDismissOnClick(true);
                tooltipBuilder.setTextSize(15);
                // -1 is the ARGB int for opaque white.
                tooltipBuilder.setTextColor(ColorStateList.valueOf(-1));
                tooltipBuilder.setPadding(25);
                tooltipBuilder.setTypeface(owner.secondaryFont);
                tooltipBuilder.setLineSpacing(1.5f, 1);
                tooltipBuilder.setGravity(Gravity.BOTTOM);

                StringBuilder sb = new StringBuilder();
                // sb first gets the total-demand label followed by a newline, and the row's
                // summary text is appended after it to form the tooltip text.
                SqlUtil.appendString(context, R.string.customer_total_demand, sb, "\n");
                tooltipBuilder.setText(sb.append(owner.items.get(position).summary).toString());
                tooltipBuilder.show();

                break;

            case 6:

                // Opens the special-return screen only when the exit-factor settings allow special
                // return; otherwise it shows the payment_is_blocked string.
                if (CustomerVisitAdapter.exitFactorSettings.specialReturnAllowed) {
                    Intent returnIntent = new Intent(context, ActivitySpecialReturn.class);
                    returnIntent.putExtra("customerId", owner.items.get(position).customerId);
                    returnIntent.putExtra("addedValueCustomer", owner.items.get(position).addedValue);
                    context.startActivity(returnIntent);

                } else {
                    Toast.makeText(context, R.string.payment_is_blocked, Toast.LENGTH_SHORT).show();
                }

                break;

            case 7:

                // Opens the customer profile with the id, the name and the list position, so that
                // screen can refer back to the row.
                Intent profileIntent = new Intent(context, ActivityCustomerProfile.class);
                profileIntent.putExtra("customerId", owner.items.get(position).customerId);
                profileIntent.putExtra("customerName", owner.items.get(position).customerName);
                profileIntent.putExtra("position", position);
                context.startActivity(profileIntent);

                break;

            case 8:

                // A return-sell factor needs either special return or return sell to be allowed.
                // It then passes the same active-visit and visit-range checks as the other factor
                // actions.
                if (CustomerVisitAdapter.exitFactorSettings.specialReturnAllowed || CustomerVisitAdapter.exitFactorSettings.returnSellAllowed) {

                    if (owner.activeVisitId != 0 && owner.items.get(position).customerId != owner.activeVisitId)
                        owner.showRemoveDialog(0);
                    else {

                        if (owner.isInVisitRange(position)) {
                            // Only positive customer ids open the factor screen; 0 or a negative
                            // id shows an error toast.
                            if (owner.items.get(position).customerId > 0) {

                                // Started through the adapter's context reference with
                                // startActivityForResult and request code 20. That context must be
                                // an Activity, and the result goes to that activity's
                                // onActivityResult.
                                Intent factorIntent = new Intent(owner.contextRef.get(), ActivityFactorNew.class);
                                factorIntent.putExtra("position", position);
                                factorIntent.putExtra("customerId", owner.items.get(position).customerId);
                                factorIntent.putExtra("customerGroupId", owner.items.get(position).customerGroupId);
                                factorIntent.putExtra("customerName", owner.items.get(position).customerName);
                                factorIntent.putExtra("addedValueCustomer", owner.items.get(position).addedValue);
                                factorIntent.putExtra("factorType", "returnSell");

                                factorIntent.putExtra("tempCustomerSendState", owner.items.get(position).tempSendState);

                                // The exit-factor extras are fixed: fromExitFactor is false and
                                // both ids are 0, while the row position is still passed as
                                // customerPosFromExitFactor.
                                factorIntent.putExtra("fromExitFactor", false);
                                factorIntent.putExtra("customerPosFromExitFactor", position);
                                factorIntent.putExtra("factorIdFromExitFactor", 0);
                                factorIntent.putExtra("visitorIdFromExitFactor", 0);

                                ((Activity) owner.contextRef.get()).startActivityForResult(factorIntent, 20);

                            } else {
                                Toast.makeText(owner.contextRef.get(), R.string.toast_customerId_error, Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            AppUtils.showMessage(owner.contextRef.get().getString(R.string.toast_user_not_in_text), 1, false, owner.contextRef.get());
                        }
                    }

                } else {
                    Toast.makeText(context, R.string.payment_is_blocked, Toast.LENGTH_SHORT).show();
                }

                break;

            default:

                // Every other action code, including negative ones, opens the not-sell screen. It
                // uses the same active-visit, range and customer-id checks as case 8, but not that
                // case's permission flags.
                if (owner.activeVisitId != 0 && owner.items.get(position).customerId != owner.activeVisitId)
                    owner.showRemoveDialog(0);
                else {

                    if (owner.isInVisitRange(position)) {
                        if (owner.items.get(position).customerId > 0) {
                            Intent notSellIntent = new Intent(context, ActivityNotSell.class);
                            notSellIntent.putExtra("position", position);
                            notSellIntent.putExtra("customerId", owner.items.get(position).customerId);
                            context.startActivity(notSellIntent);

                        } else {
                            Toast.makeText(context, 2131886227, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        AppUtils.showMessage(context.getString(R.string.toast_user_not_in_text), 1, false, context);
                    }
                }

                break;
        }
    }

    /**
     * Codes 1 and 2 show the item's description in a tooltip. Codes 0 and 3, and every other code,
     * open the item profile for the stored position.
     */
    private void onSearchClick(View view) {
        int action = this.action;
        int position = this.position;
        SearchKalaAdapter owner = this.searchOwner;
        switch (action) {
            case 0:
            case 3:
            default: {
                owner.openKalaProfile(position);
                return;
            }
            case 1: {
                owner.getClass();
                Tooltip.Builder tooltipBuilder = new Tooltip.Builder(view);
                tooltipBuilder.setCancelable(true);
                tooltipBuilder.setDismissOnClick(true);
                tooltipBuilder.setTextSize(15);
                tooltipBuilder.setTextColor(ColorStateList.valueOf(-1));
                tooltipBuilder.setPadding(25);
                tooltipBuilder.setTypeface(owner.typeface);
                tooltipBuilder.setLineSpacing(1.5f, 1.0f);
                // 80 is the value of Gravity.BOTTOM, the same gravity the visit tooltip uses.
                tooltipBuilder.setGravity(80);
                // kalaList is static on SearchKalaAdapter, so position indexes that shared list,
                // which must still hold a Preferences item at that index when the click happens.
                tooltipBuilder.setText(((Preferences) SearchKalaAdapter.kalaList.get(position)).description);
                tooltipBuilder.show();
                return;
            }
            case 2:  {
                owner.getClass();
                Tooltip.Builder tooltipBuilder = new Tooltip.Builder(view);
                tooltipBuilder.setCancelable(true);
                tooltipBuilder.setDismissOnClick(true);
                tooltipBuilder.setTextSize(15);
                tooltipBuilder.setTextColor(ColorStateList.valueOf(-1));
                tooltipBuilder.setPadding(25);
                tooltipBuilder.setTypeface(owner.typeface);
                tooltipBuilder.setLineSpacing(1.5f, 1.0f);
                tooltipBuilder.setGravity(80);
                tooltipBuilder.setText(((Preferences) SearchKalaAdapter.kalaList.get(position)).description);
                tooltipBuilder.show();
                return;
            }
        }
    }
}
