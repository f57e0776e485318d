/*
 * Makes today's documents through the screens with Documents: one sale, one not-sell and two
 * receipts. It then opens the reports root's third tab and checks the range spinner's four labels,
 * the Today figures with the caption beside each, and the zeros under Yesterday. Documents.sale
 * fixes a location through DeviceLocation before each sale. For that reason the Config installs
 * DeviceLocation as a shadow and has Robolectric instrument the play-services location package, so
 * the shadow can take effect there.
 */
package reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import app.listeners.OverviewTabsFragment;

import com.pritator.zarinapp.DeviceLocation;
import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.R;
import com.pritator.zarinapp.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Visitor statistics (the reports root's third tab): the range's counts and totals, each beside its own caption. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceLocation.class, instrumentedPackages = "com.google.android.gms.location")
public class StatisticsFragment2Test {

    @After
    public void logOut() {
        SignedIn.logOut();
    }

    private static String captionOf(View count) {
        // The caption is taken as the first child of the count's parent, so each caption must come
        // ahead of its count in one group. The captions, not the ids, tell what each count is:
        // tvGetMoney2 sits beside Sold and tvSell2 beside Visited.
        return ((TextView) ((ViewGroup) count.getParent()).getChildAt(0)).getText().toString();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The reports root's statistics tab. */
    static MainActivity statistics() throws InterruptedException {
        MainActivity main = SignedIn.main();
        Documents.openRoot(R.id.navigation_reports);
        SignedIn.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_activity_container) instanceof OverviewTabsFragment);
        ((OverviewTabsFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_activity_container)).tabLayout.getTabAt(2).select();
        // The wait is asserted, so a tab that never builds fails here; the settle after it lets
        // posted work and background results fill in the figures.
        assertTrue(SignedIn.waitFor(() -> main.findViewById(R.id.tvGetMoney2) != null));
        Documents.settle();
        return main;
    }

    /** Picks the range at position in the statistics' range spinner. */
    static void range(MainActivity main, int position) throws InterruptedException {
        Spinner ranges = main.findViewById(R.id.rangeSpinner);
        ranges.setSelection(position);
        // The settle lets the selection's handling recompute the figures before the caller reads
        // them.
        Documents.settle();
    }

    @Test
    public void todaysSaleNotSellAndReceiptsAreCountedAndTotalledAndYesterdayIsEmpty() throws Exception {
        SignedIn.logIn();
        // 30 packs of chips at 90,000 for Ahmad Karimi, with 9% added value: 2,943,000
        Documents.sale(1, 4, "30");
        Documents.notSell(2);
        Documents.receipt("Ahmad Karimi", "1000000");
        Documents.receipt("Mina Rahimi", "700");
        MainActivity main = statistics();

        Spinner ranges = main.findViewById(R.id.rangeSpinner);
        assertEquals("Today", ranges.getItemAtPosition(0));
        assertEquals("Yesterday", ranges.getItemAtPosition(1));
        assertEquals("This month", ranges.getItemAtPosition(2));
        assertEquals("All dates", ranges.getItemAtPosition(3));
        range(main, 0);

        assertEquals("1", text(main, R.id.tvGetMoney2));
        assertEquals("Sold", captionOf(main.findViewById(R.id.tvGetMoney2)));
        assertEquals("0", text(main, R.id.tvSell2));
        assertEquals("Visited", captionOf(main.findViewById(R.id.tvSell2)));
        assertEquals("1", text(main, R.id.tvVisited2));
        assertEquals("Not sold", captionOf(main.findViewById(R.id.tvVisited2)));
        assertEquals("Not visited", captionOf(main.findViewById(R.id.tvNotSell)));
        // sales less their added value; received; what is still owed, added value included; returns
        assertEquals("2,700,000", text(main, R.id.tvSales));
        // 1,000,000 from Ahmad Karimi plus 700 from Mina Rahimi.
        assertEquals("1,000,700", text(main, R.id.tvCash));
        // 2,943,000 less both receipts (1,000,700) gives 1,942,300, so Mina Rahimi's 700 is taken
        // off as well, though the sale is Ahmad Karimi's.
        assertEquals("1,942,300", text(main, R.id.tvDebt));
        assertEquals("0", text(main, R.id.tvCredit));
        assertEquals("Sales", captionOf(main.findViewById(R.id.tvSales)));
        // The not-sell made for customer 2 leaves the visited count at 0 customers.
        assertEquals("Visited (0 customers)", text(main, R.id.tvVisited));
        assertEquals("Sells (1 customers)", text(main, R.id.tvSell));
        assertEquals("Get money (2 customers)", text(main, R.id.tvGetMoney));

        range(main, 1);
        // Every document was made today, so the Yesterday range shows zeros.
        assertEquals("0", text(main, R.id.tvGetMoney2));
        assertEquals("0", text(main, R.id.tvVisited2));
        assertEquals("0", text(main, R.id.tvSales));
        assertEquals("0", text(main, R.id.tvCash));
        assertEquals("Get money (0 customers)", text(main, R.id.tvGetMoney));
    }
}
