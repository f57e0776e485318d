package reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;

import app.db.DatabaseHelper;
import app.listeners.OverviewTabsFragment;
import app.model.CustomerReportItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.R;
import com.pritator.zarinapp.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Overall report: the statistics tab's filter opens it for today; each sale or receipt of the period is a row with its state. */
@RunWith(RobolectricTestRunner.class)
public class ActivityReportOverallTest {

    @After
    public void logOut() {
        SignedIn.logOut();
    }

    @Test
    public void todaysSalesAreListedPerCustomer() throws Exception {
        DatabaseHelper db = SignedIn.logIn();
        LocalFactors.sell(db, 1, LocalFactors.today(db), 2, 1, 30, 625000);
        LocalFactors.sell(db, 2, "1400/01/05", 2, 1, 12, 250000);
        MainActivity main = SignedIn.main();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_reports);
        SignedIn.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_activity_container) instanceof OverviewTabsFragment);
        OverviewTabsFragment reports = (OverviewTabsFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_activity_container);
        reports.tabLayout.getTabAt(2).select();
        assertTrue(SignedIn.waitFor(() -> main.findViewById(R.id.btnFilter) != null));
        main.findViewById(R.id.btnFilter).performClick();
        Intent filter = SignedIn.nextStarted();
        assertEquals(LocalFactors.today(db), filter.getStringExtra("fromDate"));

        ActivityReportOverall report = Robolectric.buildActivity(ActivityReportOverall.class, filter).setup().get();
        assertTrue(SignedIn.waitFor(() -> report.recyclerView.getAdapter() != null));
        assertEquals(1, report.reportRows.size());
        CustomerReportItem row = (CustomerReportItem) report.reportRows.get(0);
        assertEquals("Ahmad Karimi", row.customerName);
        assertEquals(625000, row.sell, 0.001);
        assertEquals(1, row.statusCode);
    }

    @Test
    public void aSalePaidInFullIsSettledAndAReceiptWithoutSaleStandsAlone() throws Exception {
        DatabaseHelper db = SignedIn.logIn();
        long sale = LocalFactors.sell(db, 1, LocalFactors.today(db), 2, 1, 30, 625000);
        receipt(db, 1, sale, 625000);
        receipt(db, 3, 0, 100000);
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
