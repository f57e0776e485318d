package app.listeners;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.pritator.zarinapp.ActivityCustomerProfile;
import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.ActivityFinanceGetNew;
import com.pritator.zarinapp.ActivitySearchKala;
import com.pritator.zarinapp.ActivityTransferDepotNew;
import com.pritator.zarinapp.ActivityUpdate;

import app.db.DatabaseHelper;
import app.ui2.SqlUtil;
import app.util.TextUtils2;

import java.io.File;
import java.util.ArrayList;

/**
 * Long-click listener whose action is selected by {@code kind}:
 *
 * - {@code 0} – on the invoice screen, opens the item search in quick-search mode with the
 * warehouse, invoice type, customer, customer group, added-value flag and returned item ids;
 * when no warehouse id is set, a toast asks the user to enter the section again.
 * - {@code 1} – on the finance screen, opens the customer's profile screen.
 * - {@code 2} – on the depot-transfer screen, opens the item search in quick-search mode for
 * the transfer's warehouse.
 * - {@code 3} – on the update screen, deletes the downloaded {@code images.zip} of the company folder
 * on external storage.
 * - any other value – shows the company code in a toast.
 *
 * <p>Every variant returns {@code false}, so the long click is not consumed.
 */
public final class LongClickHandler implements View.OnLongClickListener {
    public final int kind;
    public final Object target;

    public LongClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View view) {
        // target must be of the type the matching case casts it to; any other type throws
        // ClassCastException.
        switch(this.kind) {
            case 0:
                ActivityFactorNew factor = (ActivityFactorNew)this.target;
                // Cleared before the warehouse check, so it is reset even when only the toast is
                // shown.
                factor.factorLoaded = false;
                // A zero or negative warehouse id blocks the search. 0 is Toast.LENGTH_SHORT.
                if (factor.anbarId <= 0) {
                    Toast.makeText(factor.activity, "در حین انجام عملیات مشکلی پیش آمد،\n لطفا یکبار دیگر وارد این قسمت شوید.", 0).show();
                } else {
                    Intent searchIntent = new Intent(factor.activity, ActivitySearchKala.class);
                    searchIntent.putExtra("anbarId", factor.anbarId);
                    searchIntent.putExtra("factorType", factor.factorType);
                    searchIntent.putExtra("type", "search");
                    searchIntent.putExtra("customerId", factor.customerId);
                    searchIntent.putExtra("customerGroupId", factor.customerGroupId);
                    searchIntent.putExtra("addedValueCustomer", factor.addedValueCustomer);
                    searchIntent.putExtra("parent", "factor");
                    searchIntent.putExtra("quickSearchType", true);
                    // The barcode text is sent under the returnedKalaIds key.
                    searchIntent.putExtra("returnedKalaIds", factor.barcodeText);
                    factor.startActivity(searchIntent);
                }

                return false;
            case 1:
                ActivityFinanceGetNew finance = (ActivityFinanceGetNew)this.target;
                ArrayList cheques = ActivityFinanceGetNew.cheques;
                finance.getClass();
                Intent profileIntent = new Intent(finance.activity, ActivityCustomerProfile.class);
                profileIntent.putExtra("customerId", finance.customerId);
                profileIntent.putExtra("customerName", finance.customerName);
                finance.startActivity(profileIntent);
                return false;
            case 2:
                ActivityTransferDepotNew transfer = (ActivityTransferDepotNew)this.target;
                DatabaseHelper db = ActivityTransferDepotNew.db;
                transfer.getClass();
                Intent depotSearchIntent = new Intent(transfer.activity, ActivitySearchKala.class);
                depotSearchIntent.putExtra("anbarId", transfer.sourceAnbarId);
                // The transfer's returnType goes in the factorType extra, and the source warehouse
                // goes in anbarId.
                depotSearchIntent.putExtra("factorType", transfer.returnType);
                depotSearchIntent.putExtra("type", "search");
                // The customer id is the fixed value 456 rather than one taken from the transfer.
                depotSearchIntent.putExtra("customerId", 456);
                depotSearchIntent.putExtra("customerGroupId", transfer.customerGroupId);
                depotSearchIntent.putExtra("parent", "depot");
                depotSearchIntent.putExtra("quickSearchType", true);
                transfer.startActivity(depotSearchIntent);
                return false;
            case 3:
                ActivityUpdate update = (ActivityUpdate)this.target;
                int instanceCount = ActivityUpdate.instanceCount;
                update.getClass();
                // The images.zip the download writes into the app's files, under the data folder.
                String imagesPath = update.activity.getFilesDir() + "/" + update.database.settings.dataFolder + "/images.zip";
                (new File(imagesPath)).delete();
                // delete() returns false for a missing file. That result is not checked, so
                // nothing is reported either way.
                return false;
            default:
                DeviceInfoFragment fragment = (DeviceInfoFragment)this.target;
                Toast.makeText(fragment.hostActivity, fragment.deviceDatabase.settings.companyCode, 0).show();
                return false;
        }
    }

}
