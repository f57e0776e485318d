/*
 * Runs the item-history report in Robolectric against a logged-in database that setup seeds with
 * three sales of one item, two dated today and one on a fixed earlier day. Each test builds the
 * activity with open(), which waits for the loaded list. It then checks either the summed model
 * items or the texts bound into recycler rows. The shared db field lets a test add more factors,
 * such as a return, before the report opens. Teardown logs out after every test so the next login
 * starts from a fresh state.
 */
package reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.db.DatabaseHelper;
import app.model.Preferences;
import app.ui2.ListItemHolder;

import com.pritator.zarinapp.DeviceLocation;
import com.pritator.zarinapp.R;
import com.pritator.zarinapp.SignedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import utility.SpinnerPlus;

/** Item history: the goods sold from the car warehouse in the chosen period, summed per item. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceLocation.class, instrumentedPackages = "com.google.android.gms.location")
public class ActivityKalaHistoryTest {
    private DatabaseHelper db;

    @Before
    public void logIn() throws Exception {
        // The first two sales, of 30 and 6, fall today and merge into one row of 36; the third, of
        // 12, counts only once the period choice reaches back to its day.
        db = SignedIn.logIn();
        LocalFactors.sell(db, 1, LocalFactors.today(db), 2, 1, 30, 625000);
        LocalFactors.sell(db, 2, LocalFactors.today(db), 2, 1, 6, 125000);
        LocalFactors.sell(db, 2, "1400/01/05", 2, 1, 12, 250000);
    }

    @After
    public void logOut() {
        SignedIn.logOut();
    }

    /**
     * Waits until the adapter is set, so the assertions read the loaded items and not an empty
     * list.
     */
    private static ActivityKalaHistory open() throws InterruptedException {
        ActivityKalaHistory history = Robolectric.buildActivity(ActivityKalaHistory.class).setup().get();
        assertTrue(SignedIn.waitFor(() -> history.recyclerView.getAdapter() != null));
        return history;
    }

    @Test
    public void todaysSalesAreSummedPerItem() throws Exception {
        ActivityKalaHistory history = open();

        // Both of today's sales are the same item, so they form a single row: 30 + 6 = 36, shown
        // as 3 packs and 0 units at 12 to a pack.
        assertEquals(1, history.items.size());
        Preferences orange = history.items.get(0);
        assertEquals("Orange juice 1L", orange.kalaName);
        assertEquals(36, orange.count, 0.001);
        assertEquals("3 - 0", orange.countText);
    }

    /** Presses the report's radio button that reads word. */
    private static void press(ActivityKalaHistory history, String word) {
        // Clicks every child whose text equals word, and nothing if none does; each child is cast
        // to RadioButton, so any other child type in the group would throw.
        RadioGroup group = history.findViewById(R.id.rgSort);
        for (int i = 0; i < group.getChildCount(); i++) {
            View button = group.getChildAt(i);
            if (word.equals(((RadioButton) button).getText().toString())) {
                button.performClick();
            }
        }
    }

    @Test
    public void inputListsTheReturnsAndOutputTheSales() throws Exception {
        // A return of 6 gives the Input view a row, while today's two sales stay in Output.
        LocalFactors.returned(db, 1, LocalFactors.today(db), 2, 1, 6, 125000);
        ActivityKalaHistory history = open();

        press(history, "Input");
        // The title changes once the reload after the click has run, so waiting on it keeps the
        // row reads from seeing the previous list.
        assertTrue(SignedIn.waitFor(() -> history.titleText.getText().toString().startsWith("Input")));
        ListItemHolder returned = (ListItemHolder) SalesReports.row(history.recyclerView, 0);
        assertEquals("Orange juice 1L", returned.labelThree.getText().toString());
        assertEquals("6", returned.labelFour.getText().toString());

        press(history, "Output");
        assertTrue(SignedIn.waitFor(() -> history.titleText.getText().toString().startsWith("Output")));
        ListItemHolder sold = (ListItemHolder) SalesReports.row(history.recyclerView, 0);
        assertEquals("36", sold.labelFour.getText().toString());
    }

    @Test
    public void thePeriodChoiceBoundsTheSales() throws Exception {
        ActivityKalaHistory history = open();
        SpinnerPlus period = history.periodSpinner;

        // The period at index 1 holds none of the seeded sales, so the list must empty; index 3
        // reaches the earlier sale too, summing 30 + 6 + 12 = 48 in one row.
        period.setSelection(1);
        assertTrue(SignedIn.waitFor(() -> history.items.isEmpty()));

        period.setSelection(3);
        assertTrue(SignedIn.waitFor(() -> history.items.size() == 1 && history.items.get(0).count == 48));
    }

    @Test
    public void aSaleFromTheCarOnTheTourRowIsSummedInPacksAndUnits() throws Exception {
        // 30 packs of chips (24 to a box) from the car, sold to Mina Rahimi on her tour row
        Documents.sale(2, "Car stock", 4, "30");
        ActivityKalaHistory history = SalesReports.open(ActivityKalaHistory.class, 0, R.id.btn_peygiri);
        assertTrue(SignedIn.waitFor(() -> history.recyclerView.getAdapter() != null));

        // The chips sale is the row at position 1; 30 units at 24 to a box read as 1 box and 6
        // units.
        ListItemHolder chips = (ListItemHolder) SalesReports.row(history.recyclerView, 1);
        assertEquals("Potato chips 70g", chips.labelThree.getText().toString());
        assertEquals("30", chips.labelFour.getText().toString());
        assertEquals("1 - 6", chips.labelFive.getText().toString());
    }
}
