/*
 * Opens the customer debt report from its reports root button. It first waits for the total owed
 * by all of the visitor's customers, then picks one customer and waits for that customer's own
 * balance to take the total's place in the same text view.
 */
package reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pritator.zarinapp.R;
import com.pritator.zarinapp.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Customer debt: the visitor's customers owe the sum of their balances; a picked customer owes their own. */
@RunWith(RobolectricTestRunner.class)
public class ActivityReportCustomerDeptTest {

    @After
    public void logOut() {
        SignedIn.logOut();
    }

    @Test
    public void theDebtOfAllCustomersThenOfThePickedOne() throws Exception {
        SignedIn.logIn();
        ActivityReportCustomerDept report = SalesReports.open(ActivityReportCustomerDept.class, R.id.btn_return_sale);
        // The unpicked report shows 22,589,600, the sum over all customers.
        assertTrue(SignedIn.waitFor(() -> "22,589,600".equals(report.nameText.getText().toString())));

        SalesReports.pick(report, R.id.customerLayout, "Hossein Azadi");
        // After the pick, the same field holds only the picked customer's balance of 9,895,200.
        assertTrue(SignedIn.waitFor(() -> "9,895,200".equals(report.nameText.getText().toString())));
        assertEquals("Hossein Azadi", report.customerNameText.getText().toString());
    }
}
