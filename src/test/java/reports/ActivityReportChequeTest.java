/*
 * Opens the cheque report from its reports root button, searches for a cheque by number, and
 * checks that the filter card shows its customer, number, bank and state. The caption of each
 * field is read from the app's string resources, so the check compares against the label text the
 * screen itself uses.
 */
package reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.pritator.zarinapp.R;
import com.pritator.zarinapp.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Cheques: a cheque searched by its number shows its customer, bank and state. */
@RunWith(RobolectricTestRunner.class)
public class ActivityReportChequeTest {

    @After
    public void logOut() {
        SignedIn.logOut();
    }

    @Test
    public void aChequeFoundByItsNumberIsShown() throws Exception {
        SignedIn.logIn();
        ActivityReportCheque report = SalesReports.open(ActivityReportCheque.class, R.id.btn_amount_cut);

        report.searchEdit.setText("778899");
        report.findViewById(R.id.searchBtn).performClick();
        // The filter card becomes visible only once the search result is in, so waiting on it
        // orders the text checks after the lookup.
        assertTrue(SignedIn.waitFor(() -> report.filterCard.getVisibility() == View.VISIBLE));
        assertEquals("Hossein Azadi", report.titleText.getText().toString());
        assertEquals(report.getString(R.string.label_number) + ": 778899", report.numberText.getText().toString());
        assertEquals(report.getString(R.string.label_bank) + ": Mellat Bank", report.bankText.getText().toString());
        assertEquals(report.getString(R.string.label_status) + ": In hand", report.statusText.getText().toString());
    }
}
