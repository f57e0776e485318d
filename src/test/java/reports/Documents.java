package reports;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.TourFragment;
import app.model.Leg;
import app.ui2.ListHolder;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.ActivityFinanceGetNew;
import com.pritator.zarinapp.ActivityNotSell;
import com.pritator.zarinapp.DeviceLocation;
import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.R;
import com.pritator.zarinapp.SignedIn;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Test helper: the sales and receipts the reports read, made after SignedIn.logIn as a person
 * makes them: a sale or a not-sell from the customer's row of the tour, a receipt from the finance root's add
 * button with the customer picked in the list it opens. A test class that makes a sale takes the device's
 * location through DeviceLocation ({@code @Config(shadows = DeviceLocation.class, ...)}).
 */
final class Documents {

    private Documents() {
    }

    /** Lets the main looper run posted work and the background tasks' results for a second. */
    static void settle() throws InterruptedException {
        SignedIn.settle();
    }

    /** Opens a root of the main screen's bottom navigation. */
    static void openRoot(int item) throws InterruptedException {
        MainActivity main = SignedIn.main();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(item);
        settle();
    }

    /** The customer's row of the tour root's list. */
    static ListHolder row(int customerId) throws InterruptedException {
        openRoot(R.id.navigation_center);
        SignedIn.waitFor(() -> TourFragment.adapter != null);
        if (TourFragment.adapter.items.stream().noneMatch(leg -> ((Leg) leg).customerId == customerId)) {
            // a customer visited today leaves the list: the tour's filter sheet shows every customer
            SignedIn.main().findViewById(R.id.fBmyLocation).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(R.id.rbtn_filter_all).performClick();
            sheet.findViewById(R.id.rbtn_sort_all).performClick();
            sheet.findViewById(R.id.btn_dlg_confirm).performClick();
            settle();
        }
        int position = 0;
        while (((Leg) TourFragment.adapter.items.get(position)).customerId != customerId) {
            position++;
        }
        RecyclerView rows = SignedIn.main().findViewById(R.id.resultListMain);
        rows.measure(1000, 20000);
        rows.layout(0, 0, 1000, 20000);
        return (ListHolder) rows.findViewHolderForAdapterPosition(position);
    }

    /**
     * The sell button of the customer's tour row, the item's code typed in the search box, its
     * count in the item dialog, and the factor saved; returns the factor screen.
     */
    static ActivityFactorNew sale(int customerId, int kalaId, String count) throws InterruptedException {
        return sale(customerId, null, kalaId, count);
    }

    /** The same, from the named warehouse picked in the factor's warehouse list first (null keeps the first one). */
    static ActivityFactorNew sale(int customerId, String warehouse, int kalaId, String count) throws InterruptedException {
        // The device's GPS has a fix: the company has factors sent with their point.
        DeviceLocation.fix(35.72, 51.41);
        row(customerId).btnNavigate.performClick();
        ActivityFactorNew factor = Robolectric.buildActivity(ActivityFactorNew.class, SignedIn.nextStarted()).setup().get();
        for (int position = 0; warehouse != null && position < factor.anbarSpinner.getCount(); position++) {
            if (warehouse.equals(factor.anbarSpinner.getItemAtPosition(position))) {
                factor.anbarSpinner.setSelection(position);
                settle();
            }
        }
        Dialog before = ShadowDialog.getLatestDialog();
        factor.searchView.setQuery(String.valueOf(kalaId), true);
        SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        Dialog item = ShadowDialog.getLatestDialog();
        EditText countInput = item.findViewById(R.id.edtCount);
        countInput.requestFocus();
        countInput.setText(count);
        item.findViewById(R.id.buttonSave).performClick();
        settle();
        factor.findViewById(R.id.buttonSend).performClick();
        factor.submitButton.performClick();
        SignedIn.waitFor(() -> factor.factorId > 0);
        return factor;
    }

    /** The not-sell button of the customer's tour row, the first reason with a score, then confirm and save. */
    static void notSell(int customerId) throws InterruptedException {
        row(customerId).btnPayment.performClick();
        ActivityNotSell notSell = Robolectric.buildActivity(ActivityNotSell.class, SignedIn.nextStarted()).setup().get();
        settle();
        shadowOf(notSell.reasonList).performItemClick(0);
        settle();
        Dialog reason = ShadowDialog.getLatestDialog();
        ((RatingBar) reason.findViewById(R.id.rating_bar)).setRating(3);
        reason.findViewById(R.id.buttonOk).performClick();
        notSell.confirmButton.performClick();
        Dialog before = ShadowDialog.getLatestDialog();
        notSell.cancelButton.performClick();
        SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The finance root's add button, the customer picked, the cash typed, then confirm and save. */
    static ActivityFinanceGetNew receipt(String customer, String cash) throws InterruptedException {
        openRoot(R.id.navigation_finance);
        SignedIn.main().findViewById(R.id.fab_add_cheque).performClick();
        ActivityFinanceGetNew receipt = Robolectric.buildActivity(ActivityFinanceGetNew.class, SignedIn.nextStarted()).setup().get();
        SalesReports.choose(receipt, customer);
        settle();
        receipt.creditEditText.requestFocus();
        receipt.creditEditText.setText(cash);
        receipt.confirmBtn.performClick();
        int toasts = ShadowToast.shownToastCount();
        receipt.saveButton.performClick();
        SignedIn.waitFor(() -> receipt.sanadId > 0 || ShadowToast.shownToastCount() > toasts);
        return receipt;
    }
}
