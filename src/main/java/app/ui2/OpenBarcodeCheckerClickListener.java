/*
 * Starts ActivityKalaBarcodeChecker for one customer row of CustomerVisitAdapter, and expects the
 * result back on the hosting activity with request code 20. It first applies the same location
 * check as ConfirmDialogClickListener: when gpsMode is nonzero and no longitude is known, it shows
 * a toast and stops. The intent carries the row position, the customer's id and addedValue read
 * from owner.items, the adapter's searchText, and the factorId and visitorId fixed at
 * construction.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.pritator.zarinapp.ActivityKalaBarcodeChecker;
import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.R;

import app.model.Leg;

/**
 * Opens the barcode checker for the customer at position. Both listTypes send
 * addedValueCustomer; otherwise both branches are the same.
 */
public final class OpenBarcodeCheckerClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Every value other than 0 takes the default branch.
     */
    public final int listType;
    public final CustomerVisitAdapter owner;
    public final int position;
    /**
     * Passed through unchanged as the factorIdFromExitFactor extra.
     */
    public final int factorId;
    /**
     * Passed through unchanged as the visitorIdFromExitFactor extra.
     */
    public final int visitorId;

    /**
     * The customer is read from owner.items at click time, not here. pos must therefore still be a
     * valid index when the row is tapped.
     */
    public OpenBarcodeCheckerClickListener(CustomerVisitAdapter owner, int pos, int factorId, int visitorId, int listType) {
        this.listType = listType;
        this.owner = owner;
        this.position = pos;
        this.factorId = factorId;
        this.visitorId = visitorId;
    }

    @Override
    public final void onClick(View v) {
        switch (this.listType) {
            case 0:
                CustomerVisitAdapter owner = this.owner;
                owner.getClass();
                if (CustomerVisitAdapter.exitFactorSettings.gpsMode != 0) {
                    // A longitude of exactly 0.0 counts as no fix. The toast is the only feedback,
                    // and no activity starts.
                    if (MainActivity.longitude == 0.0d) {
                        Toast.makeText((Context) owner.contextRef.get(), ((Context) owner.contextRef.get()).getResources().getString(R.string.enable_gps), 0).show();
                        return;
                    }
                }
                Intent intent = new Intent((Context) owner.contextRef.get(), ActivityKalaBarcodeChecker.class);
                intent.putExtra("position", this.position);
                intent.putExtra("customerId", ((Leg) owner.items.get(this.position)).id);
                // The position is sent under two keys, position and customerPosFromExitFactor. The
                // adapter's searchText is sent under factorType.
                intent.putExtra("factorType", owner.searchText);
                intent.putExtra("customerPosFromExitFactor", this.position);
                intent.putExtra("factorIdFromExitFactor", this.factorId);
                intent.putExtra("visitorIdFromExitFactor", this.visitorId);
                intent.putExtra("addedValueCustomer", ((Leg) owner.items.get(this.position)).addedValue);
                ((Activity) owner.contextRef.get()).startActivityForResult(intent, 20);
                return;
            default:
                CustomerVisitAdapter owner2 = this.owner;
                owner2.getClass();
                if (CustomerVisitAdapter.exitFactorSettings.gpsMode != 0) {
                    if (MainActivity.longitude == 0.0d) {
                        Toast.makeText((Context) owner2.contextRef.get(), ((Context) owner2.contextRef.get()).getResources().getString(R.string.enable_gps), 0).show();
                        return;
                    }
                }
                Intent intent2 = new Intent((Context) owner2.contextRef.get(), ActivityKalaBarcodeChecker.class);
                intent2.putExtra("position", this.position);
                intent2.putExtra("customerId", ((Leg) owner2.items.get(this.position)).id);
                intent2.putExtra("factorType", owner2.searchText);
                intent2.putExtra("customerPosFromExitFactor", this.position);
                intent2.putExtra("factorIdFromExitFactor", this.factorId);
                intent2.putExtra("visitorIdFromExitFactor", this.visitorId);
                intent2.putExtra("addedValueCustomer", ((Leg) owner2.items.get(this.position)).addedValue);
                ((Activity) owner2.contextRef.get()).startActivityForResult(intent2, 20);
                return;
        }
    }
}
