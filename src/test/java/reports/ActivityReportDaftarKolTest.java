/*
 * Opens the general ledger from its reports root button and loads it through the options menu
 * rather than on start. It checks the customer count, the summed balance, and the first customer's
 * balance, phone and mobile. Tapping the mobile number must start a dial intent for it.
 */
package reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.ui2.SwipeTextHolder;

import com.pritator.zarinapp.R;
import com.pritator.zarinapp.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** General ledger: the report item of its menu lists each customer's balance with the phone and mobile to call. */
@RunWith(RobolectricTestRunner.class)
public class ActivityReportDaftarKolTest {

    @After
    public void logOut() {
        SignedIn.logOut();
    }

    @Test
    public void theMenusReportItemListsBalancesAndPhones() throws Exception {
        SignedIn.logIn();
        ActivityReportDaftarKol report = SalesReports.open(ActivityReportDaftarKol.class, R.id.btn_received_amount);
        // Nothing is loaded when the screen opens; the list appears only after the menu action.
        assertNull(report.recyclerView.getAdapter());

        shadowOf(report).getOptionsMenu().performIdentifierAction(R.id.action_share, 0);
        assertTrue(SignedIn.waitFor(() -> report.recyclerView.getAdapter() != null));
        assertEquals(3, report.recyclerView.getAdapter().getItemCount());
        assertEquals("22,589,600", report.tvCount.getText().toString());
        // Layout makes the RecyclerView bind a holder for position 0 so its texts can be read.
        report.recyclerView.measure(1000, 2000);
        report.recyclerView.layout(0, 0, 1000, 2000);
        SwipeTextHolder ahmad = (SwipeTextHolder) report.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("Ahmad Karimi", ahmad.nameText.getText().toString());
        assertEquals("12,694,400", ahmad.amountText.getText().toString());
        assertEquals("02122220001", ahmad.phoneText.getText().toString());
        assertEquals("09121111111", ahmad.mobileText.getText().toString());
        ahmad.mobileText.performClick();
        // The started intent's data is a tel: URI of the tapped mobile number.
        assertEquals("tel:09121111111", shadowOf(report.getApplication()).getNextStartedActivity().getData().toString());
    }
}
