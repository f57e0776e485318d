package reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.model.Preferences;
import app.ui2.ListItemHolder;

import com.pritator.zarinapp.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Warehouse stock: the car warehouse lists its goods with the stock a transfer has just raised. */
@RunWith(RobolectricTestRunner.class)
public class ActivityReportAnbarTest {

    @After
    public void logOut() {
        SignedIn.logOut();
    }

    @Test
    public void theCarWarehouseShowsItsStock() throws Exception {
        SignedIn.logIn();
        SignedIn.transfer(3, 1);
        ActivityReportAnbar report = Robolectric.buildActivity(ActivityReportAnbar.class).setup().get();
        assertTrue(SignedIn.waitFor(() -> report.recyclerView.getAdapter() != null));

        assertEquals("Car stock", report.anbarSpinner.getSelectedItem().toString());
        assertEquals(3, report.recyclerView.getAdapter().getItemCount());
        Preferences water = report.items.get(1);
        assertEquals("Mineral water 1.5L", water.kalaName);
        assertEquals(66, water.stockCount, 0.001);
        report.recyclerView.measure(1000, 2000);
        report.recyclerView.layout(0, 0, 1000, 2000);
        ListItemHolder row = (ListItemHolder) report.recyclerView.findViewHolderForAdapterPosition(1);
        assertEquals("Mineral water 1.5L", row.labelThree.getText().toString());
        assertEquals("66", row.labelFour.getText().toString());
    }
}
