/*
 * Handles clicks on a customer entry of ActivityMap, where position selects an entry of locations
 * and actionId picks the action. Opening a sell factor runs a chain of credit checks in which the
 * first failing check supplies the message. Return factors and no-sell records need isInRange, and
 * finance needs either isInRange or allowFinance. Dialling and map viewing run without checks.
 * Failures are reported through AppUtils.showMessage or a toast instead of starting an activity.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.ActivityFinanceGetNew;
import com.pritator.zarinapp.ActivityMap;
import com.pritator.zarinapp.ActivityNotSell;

import app.db.AppUtils;

public final class MapActionListener implements View.OnClickListener {

    public final int actionId;
    public final ActivityMap mapActivity;
    /**
     * Index into mapActivity.locations, read at click time, so the list must still hold an entry
     * there.
     */
    public final int position;

    public MapActionListener(ActivityMap m, int position, int actionId) {
        this.actionId = actionId;
        this.mapActivity = m;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        ActivityMap m = this.mapActivity;
        int position = this.position;
        switch (actionId) {

            case 0:
                String creditError = null;
                ActivityMap a;
                // The checks run when checkCredit is off, or when it is on and getCustomerMoein
                // gives 0 or less. Otherwise a fixed message is shown. Each else-if is tried in
                // order and only the first match sets creditError. Reaching isInRange needs
                // minBalance below 0, remainingDebt below 0, overdueAmount 0 or less, and, with
                // checkRange on, balance not above maxBalance.
                if ((m.database.settings.checkCredit && m.database.getCustomerMoein(m.locations.get(position).customerId) <= 0) || !m.database.settings.checkCredit) {
                    if (m.database.settings.allowDebtLimit == 1 && m.database.settings.usedAmount > m.database.settings.limitAmount) {
                        creditError = m.activity.getString(2131886223);
                        a = m.activity;
                    } else if (m.database.settings.limitEnabled && m.database.settings.currentUsed > m.database.settings.maxAmount) {
                        creditError = m.activity.getString(2131886222);
                        a = m.activity;
                    } else if (m.database.settings.minBalance >= 0) {
                        creditError = m.activity.getString(2131886218);
                        a = m.activity;
                    } else if (m.locations.get(position).remainingDebt >= 0) {
                        creditError = m.activity.getString(2131886219);
                        a = m.activity;
                    } else if (m.locations.get(position).overdueAmount > 0) {
                        creditError = m.activity.getString(2131886220);
                        a = m.activity;
                    } else if (m.database.settings.checkRange && !(m.locations.get(position).balance <= m.locations.get(position).maxBalance)) {
                        creditError = m.activity.getString(2131886216);
                        a = m.activity;
                    } else if (m.isInRange(position)) {
                        // The sell factor gets the customer's ids, name, cityId,
                        // addedValueCustomer and tempCustomerSendState.
                        Intent i = new Intent(m.activity, ActivityFactorNew.class);
                        i.putExtra("customerId", m.locations.get(position).customerId);
                        i.putExtra("customerGroupId", m.locations.get(position).customerGroupId);
                        i.putExtra("customerName", m.locations.get(position).customerName);
                        i.putExtra("addedValueCustomer", m.locations.get(position).addedValueCustomer);
                        i.putExtra("factorType", "sell");
                        i.putExtra("cityId", m.locations.get(position).cityId);
                        i.putExtra("tempCustomerSendState", m.locations.get(position).tempCustomerSendState);
                        m.startActivity(i);
                        // Returning here skips the shared showMessage below, which every other
                        // branch of this case reaches.
                        return;

                    } else {
                        creditError = m.activity.getString(2131886209);
                        a = m.activity;
                    }
                } else {
                    creditError = m.activity.getString(2131886217);
                    a = m.activity;
                }
                AppUtils.showMessage(creditError, 1, false, a);
                break;

            case 1:
                // Either allowSell or allowReturn lets a return factor open. Unlike case 0, no
                // credit checks run, and no cityId or addedValueCustomer is sent.
                if (m.database.settings.allowSell || m.database.settings.allowReturn) {
                    if (m.isInRange(position)) {
                        Intent intent = new Intent(m.activity, ActivityFactorNew.class);
                        intent.putExtra("customerId", m.locations.get(position).customerId);
                        intent.putExtra("customerGroupId", m.locations.get(position).customerGroupId);
                        intent.putExtra("customerName", m.locations.get(position).customerName);
                        intent.putExtra("factorType", "returnSell");
                        intent.putExtra("tempCustomerSendState", m.locations.get(position).tempCustomerSendState);
                        m.startActivity(intent);
                    } else {
                        AppUtils.showMessage(m.activity.getString(2131886209), 1, false, m.activity);
                    }
                } else
                    Toast.makeText(m.activity, 2131886603, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                if (m.isInRange(position)) {
                    Intent intent = new Intent(m.activity, ActivityNotSell.class);
                    intent.putExtra("customerId", m.locations.get(position).customerId);
                    m.startActivity(intent);
                } else {
                    AppUtils.showMessage(m.activity.getString(2131886209), 1, false, m.activity);
                }
                break;
            case 3:
                try {
                    // ACTION_DIAL only fills in the dialler and needs no call permission. When no
                    // dialler app exists, the failure is only logged.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + m.locations.get(position).phone));
                    m.activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e("Calling a Phone Number", "Call failed", e);
                }
                break;
            case 4:
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + m.locations.get(position).mobile));
                    m.activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e("Calling a Phone Number", "Call failed", e);
                }
                break;
            case 5:
                // Builds a geo query from the coordinates, for example latitude 35.7 and longitude
                // 51.4 give geo:?q=35.7,51.4.
                String uri = "geo:?q=" + m.locations.get(position).latitude + "," +
                        m.locations.get(position).longitude
                        + "";
                m.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
                break;

            default:
                // Any other actionId opens the finance screen as a shortcut. It needs mapMode 1,
                // then a positive minSales or maxSales, then allowFinance or isInRange. Any
                // mapMode other than 1 opens the map settings instead.
                if (m.database.settings.mapMode == 1) {
                    if (m.database.settings.minSales > 0 || m.database.settings.maxSales > 0) {
                        if (m.database.settings.allowFinance || m.isInRange(position)) {
                            Intent intent = new Intent(m.activity, ActivityFinanceGetNew.class);
                            intent.putExtra("customerId", m.locations.get(position).customerId);
                            intent.putExtra("customerName", m.locations.get(position).customerName);
                            intent.putExtra("shortcut", true);
                            m.activity.startActivity(intent);
                        } else {
                            AppUtils.showMessage(m.activity.getString(2131886209), 1, false, m.activity);
                        }
                    } else {
                        AppUtils.showMessage(m.activity.getString(2131886603), 1, true, m.activity);
                    }
                } else {
                    AppUtils.openMapSettings(m.activity);
                }
        }
    }
}
