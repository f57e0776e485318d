/*
 * Opens the goods ledger from its reports root button and picks two customers in turn with the
 * shared pick helper. The first customer has five entries with money and goods balances. The
 * second has none, and picking them must replace the previous list with an empty one and a zero,
 * balanced summary.
 */
package reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.model.Location2;

import com.pritator.zarinapp.R;
import com.pritator.zarinapp.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Ledger by goods: a picked customer's entries with money and goods balances; a customer with none shows an empty list. */
@RunWith(RobolectricTestRunner.class)
public class ActivityReportMoeinMaliKalaeiTest {

    @After
    public void logOut() {
        SignedIn.logOut();
    }

    @Test
    public void eachPickedCustomersLedgerReplacesThePreviousOne() throws Exception {
        SignedIn.logIn();
        ActivityReportMoeinMaliKalaei ledger = SalesReports.open(ActivityReportMoeinMaliKalaei.class, R.id.btn_payment_amount);

        SalesReports.pick(ledger, R.id.card_customer, "Ahmad Karimi");
        assertTrue(SignedIn.waitFor(() -> ledger.recyclerView.getAdapter() != null));
        assertEquals(5, ledger.recyclerView.getAdapter().getItemCount());
        Location2 sale = ledger.items.get(1);
        assertEquals("Sell factor 101", sale.description);
        // The sale entry carries a goods amount of 72 beside its money amount.
        assertEquals(72, sale.extraAmount, 0.001);
        assertEquals("12,694,400", ledger.summaryText1.getText().toString());

        SalesReports.pick(ledger, R.id.card_customer, "Mina Rahimi");
        // The adapter is waited on to reach zero rows, so the second pick must clear the first
        // customer's five entries.
        assertTrue(SignedIn.waitFor(() -> ledger.recyclerView.getAdapter().getItemCount() == 0));
        assertEquals("Mina Rahimi", ledger.tvCustomerName.getText().toString());
        assertEquals("0", ledger.summaryText1.getText().toString());
        assertEquals(ledger.getString(R.string.msg_balanced), ledger.summaryText2.getText().toString());
    }
}
