package reports;

import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.TourFragment;
import app.model.Leg;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.ActivityFinanceGetNew;
import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.R;
import com.pritator.zarinapp.SignedIn;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Test helper: the sales and receipts the reports read, made after SignedIn.logIn as a person
 * makes them: a sale from the customer's row of the tour, a receipt from the finance root's add
 * button with the customer picked in the list it opens.
 */
final class Documents {

    private Documents() {
    }

    /** Lets the main looper run posted work and the background tasks' results for a second. */
    static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 1000;
        SignedIn.waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Opens a root of the main screen's bottom navigation. */
    static void openRoot(int item) throws InterruptedException {
        MainActivity main = SignedIn.main();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(item);
        settle();
    }

    /**
     * The sell button of the customer's tour row, the item's code typed in the search box, its
     * count in the item dialog, and the factor saved; returns the factor screen.
     */
    static ActivityFactorNew sale(int customerId, int kalaId, String count) throws InterruptedException {
        openRoot(R.id.navigation_center);
        SignedIn.waitFor(() -> TourFragment.adapter != null);
        int position = 0;
        while (((Leg) TourFragment.adapter.items.get(position)).customerId != customerId) {
            position++;
        }
        RecyclerView rows = SignedIn.main().findViewById(R.id.resultListMain);
        rows.measure(1000, 20000);
        rows.layout(0, 0, 1000, 20000);
        ((app.ui2.ListHolder) rows.findViewHolderForAdapterPosition(position)).btnNavigate.performClick();
        ActivityFactorNew factor = Robolectric.buildActivity(ActivityFactorNew.class, SignedIn.nextStarted()).setup().get();
        // The device's location reaches the screen: the company has factors sent with their point.
        factor.tempAmount1 = 51.41;
        factor.tempAmount2 = 35.72;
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
