/*
 * Tests the overall report, which lists each sale and receipt of a date range as a row with a
 * status code and text. The first test creates documents through the app's screens, sets the range
 * on the statistics tab and opens the report from that tab's button for two ranges. The second
 * writes a sale and receipts straight into the database and opens the report with a hand-built
 * intent for today. Teardown logs out.
 */
package reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;

import app.db.DatabaseHelper;
import app.model.CustomerReportItem;

import com.pritator.zarinapp.DeviceLocation;
import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.R;
import com.pritator.zarinapp.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Overall report: the statistics tab's report button opens it for the tab's range; each sale or receipt of the range is a row with its state. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceLocation.class, instrumentedPackages = "com.google.android.gms.location")
public class ActivityReportOverallTest {

    @After
    public void logOut() {
        SignedIn.logOut();
    }

    /** The statistics tab's report button, and the overall report it opens for the tab's range. */
    private static ActivityReportOverall open(MainActivity main) throws InterruptedException {
        // The button starts the report with the tab's range in its intent, and the report is built
        // from that recorded intent.
        main.findViewById(R.id.btnFilter).performClick();
        ActivityReportOverall report = Robolectric.buildActivity(ActivityReportOverall.class, SignedIn.nextStarted()).setup().get();
        assertTrue(SignedIn.waitFor(() -> report.recyclerView.getAdapter() != null));
        return report;
    }

    @Test
    public void theRangesSaleAndReceiptOnAccountAreListedPerCustomer() throws Exception {
        SignedIn.logIn();
        // One sale and one receipt on account, both today, become the report's two rows.
        Documents.sale(1, 4, "30");
        Documents.receipt("Mina Rahimi", "700");
        MainActivity main = StatisticsFragment2Test.statistics();
        // Range 0 covers today's documents; range 1 is expected to hold none of them.
        StatisticsFragment2Test.range(main, 0);

        ActivityReportOverall today = open(main);
        assertEquals("Company name: Sample Trading Co", today.txtCompanyName.getText().toString());
        // the statistics' counts of the range: customers sold to, not sold to, not visited
        assertEquals("Sold: 1", today.txtOnhand.getText().toString());
        assertEquals("Not sold: 0", today.txtBalance.getText().toString());
        assertEquals("Not visited: 1", today.txtDebt.getText().toString());
        assertEquals(2, today.reportRows.size());
        CustomerReportItem sale = (CustomerReportItem) today.reportRows.get(0);
        assertEquals("Ahmad Karimi", sale.customerName);
        assertEquals(2943000, sale.sell, 0.001);
        // Status 1, not settled, is the sale with nothing paid against it.
        assertEquals(1, sale.statusCode);
        assertEquals("Not settled", sale.status);
        CustomerReportItem receipt = (CustomerReportItem) today.reportRows.get(1);
        assertEquals("Mina Rahimi", receipt.customerName);
        assertEquals(700, receipt.received, 0.001);
        assertEquals("Receipt on account", receipt.status);

        StatisticsFragment2Test.range(main, 1);
        assertEquals(0, open(main).reportRows.size());
    }

    @Test
    public void aSalePaidInFullIsSettledAndAReceiptWithoutSaleStandsAlone() throws Exception {
        DatabaseHelper db = SignedIn.logIn();
        // The first receipt pays this sale's full 625000, which turns its row into status 3; the
        // second, with factorId 0, stands alone as status 4.
        long sale = LocalFactors.sell(db, 1, LocalFactors.today(db), 2, 1, 30, 625000);
        receipt(db, 1, sale, 625000);
        receipt(db, 3, 0, 100000);
        // The extras reproduce what the statistics tab sends, with today as both range ends, so
        // the tab is not needed here.
        Intent filter = new Intent(RuntimeEnvironment.getApplication(), ActivityReportOverall.class)
                .putExtra("date", 0).putExtra("fromDate", LocalFactors.today(db)).putExtra("toDate", LocalFactors.today(db));

        ActivityReportOverall report = Robolectric.buildActivity(ActivityReportOverall.class, filter).setup().get();
        assertTrue(SignedIn.waitFor(() -> report.recyclerView.getAdapter() != null));
        assertEquals(2, report.reportRows.size());
        CustomerReportItem paid = (CustomerReportItem) report.reportRows.get(0);
        assertEquals(625000, paid.received, 0.001);
        assertEquals(3, paid.statusCode);
        CustomerReportItem alone = (CustomerReportItem) report.reportRows.get(1);
        assertEquals("Hossein Azadi", alone.customerName);
        assertEquals(4, alone.statusCode);
    }

    /** A cash receipt as the receipt screen stores it; factorId 0 is a receipt on account. */
    private static void receipt(DatabaseHelper db, int customerId, long factorId, double cash) {
        // Only cash carries an amount; every other payment column is stored as 0.
        ContentValues values = new ContentValues();
        values.put("customerId", customerId);
        values.put("factorId", factorId);
        values.put("cash", cash);
        values.put("offer", 0);
        values.put("cash2BaseC", 0);
        values.put("pos", 0);
        values.put("cheque", 0);
        values.put("date", LocalFactors.today(db));
        db.getWritableDatabase().insert("tbl_getMoney", null, values);
    }
}
