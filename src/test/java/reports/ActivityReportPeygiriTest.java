/*
 * Drives the follow-up report as a user would. After logIn it opens the report, picks a customer
 * through the picker and waits for the list to load. It then checks the first row's texts and the
 * ledger screen that tapping the row starts. Finally it makes two passes through the filter dialog
 * and picks a customer with nothing unpaid.
 */
package reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioButton;

import app.ui2.StockItemHolder;

import com.pritator.zarinapp.R;
import com.pritator.zarinapp.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Follow-up: each unpaid sale of the picked customer with what is left, its term and the days to its due date; the filter dialog narrows them. */
@RunWith(RobolectricTestRunner.class)
public class ActivityReportPeygiriTest {

    @After
    public void logOut() {
        SignedIn.logOut();
    }

    private static StockItemHolder row(ActivityReportPeygiri report, int position) {
        // findViewHolderForAdapterPosition gives null for a position with no bound holder, so the
        // list is first laid out at 1000 by 2000 pixels.
        report.recyclerView.measure(1000, 2000);
        report.recyclerView.layout(0, 0, 1000, 2000);
        return (StockItemHolder) report.recyclerView.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void aPickedCustomersUnpaidSalesAreListedWithAmountsAndDays() throws Exception {
        SignedIn.logIn();
        ActivityReportPeygiri report = SalesReports.open(ActivityReportPeygiri.class, R.id.btn_add_sales_no_item);

        SalesReports.pick(report, R.id.linearCustomerName2, "Ahmad Karimi");
        assertTrue(SignedIn.waitFor(() -> report.recyclerView.getAdapter() != null && report.recyclerView.getAdapter().getItemCount() == 2));
        StockItemHolder overdue = row(report, 0);
        assertEquals("101", overdue.idText.getText().toString());
        // In this report priceText holds what is left of the sale, totalText its term and
        // availableText the days to its due date.
        assertEquals("5,434,400", overdue.priceText.getText().toString());
        assertEquals("30 days", overdue.totalText.getText().toString());
        assertEquals("-45 days", overdue.availableText.getText().toString());
        assertEquals(report.getString(R.string.goods_sold), overdue.descriptionText.getText().toString());
        overdue.actionLayout.performClick();
        Intent ledger = SignedIn.nextStarted();
        assertEquals(ActivityReportMoein.class.getName(), ledger.getComponent().getClassName());
        // getIntExtra's default of 0 makes a missing customerId fail this check.
        assertEquals(1, ledger.getIntExtra("customerId", 0));

        // the filter dialog: the overdue sale alone, then all of them again
        report.txtUserName.performClick();
        ((RadioButton) report.dialogFilter.findViewById(R.id.rad_all)).performClick();
        report.btnCancel.performClick();
        // The count is read with no wait, so the filter must apply within the cancel click:
        // rad_all leaves only the overdue sale 101.
        assertEquals(1, report.recyclerView.getAdapter().getItemCount());
        assertEquals("101", row(report, 0).idText.getText().toString());
        report.txtUserName.performClick();
        report.rbAllBalance.performClick();
        report.btnCancel.performClick();
        assertEquals(2, report.recyclerView.getAdapter().getItemCount());

        SalesReports.pick(report, R.id.linearCustomerName2, "Mina Rahimi");
        // The reload must empty the list rather than keep the previous customer's two rows.
        assertTrue(SignedIn.waitFor(() -> report.recyclerView.getAdapter().getItemCount() == 0));
    }
}
