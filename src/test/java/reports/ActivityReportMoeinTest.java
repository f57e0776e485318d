/*
 * Reaches the customer ledger the way a user does, through the reports tab, its second sub-tab and
 * that tab's button. It builds each started activity from its recorded intent. The customer is
 * picked in a separately built selection activity whose result is fed back to the ledger. The test
 * then checks the ledger's entries, from the static savedList, for a consistent running balance.
 */
package reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.listeners.OverviewTabsFragment;
import app.model.Location2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pritator.zarinapp.ActivitySelectCustomer;
import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.R;
import com.pritator.zarinapp.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Customer ledger: opened from the finance reports menu, a picked customer's entries come from the server with a running balance. */
@RunWith(RobolectricTestRunner.class)
public class ActivityReportMoeinTest {

    @After
    public void logOut() {
        SignedIn.logOut();
    }

    @Test
    public void aPickedCustomersLedgerIsShown() throws Exception {
        SignedIn.logIn();
        MainActivity main = SignedIn.main();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_reports);
        // The reports fragment replaces the container asynchronously, so its tab layout is used
        // only after it is found there.
        SignedIn.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_activity_container) instanceof OverviewTabsFragment);
        OverviewTabsFragment reports = (OverviewTabsFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_activity_container);
        reports.tabLayout.getTabAt(1).select();
        // The second tab's button exists only after that tab's content is shown.
        assertTrue(SignedIn.waitFor(() -> main.findViewById(R.id.btn_add_sales) != null));
        main.findViewById(R.id.btn_add_sales).performClick();
        Intent start = SignedIn.nextStarted();
        ActivityReportMoein ledger = Robolectric.buildActivity(ActivityReportMoein.class, start).setup().get();

        ledger.findViewById(R.id.card_customer).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(ledger).getNextStartedActivityForResult();
        ActivitySelectCustomer customers = Robolectric.buildActivity(ActivitySelectCustomer.class, pick.intent).setup().get();
        SignedIn.waitFor(() -> customers.customerRecycler.getAdapter() != null && customers.customerRecycler.getAdapter().getItemCount() > 0);
        // Row 0 of the selection list is the customer whose name and five entries are checked
        // below.
        SignedIn.tapRow(customers.customerRecycler, 0);
        shadowOf(ledger).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(customers).getResultIntent());
        assertTrue(SignedIn.waitFor(() -> ledger.recyclerView.getAdapter() != null));

        assertEquals("Ahmad Karimi", ledger.tvCustomerName.getText().toString());
        assertEquals(5, ledger.recyclerView.getAdapter().getItemCount());
        double balance = 0;
        // Each entry's balance must equal the sum of all amounts up to and including it; entries
        // of 100 and −40 would need balances 100 and 60. The final sum must match the ledger's
        // amount field.
        for (Object entry : ActivityReportMoein.savedList) {
            balance += ((Location2) entry).amount;
            assertEquals(balance, ((Location2) entry).balance, 0.001);
        }
        assertEquals(ledger.amount, balance, 0.001);
        assertEquals("12,694,400", ledger.summaryText1.getText().toString());
    }
}
