/*
 * Runs the warehouse stock report in Robolectric after changing stock by a transfer or a sale made
 * through the app's own screens. One test builds the activity directly and checks both the model
 * items and a bound row. The other reaches the report through the reports root button and reads
 * its first row. Each test logs in itself, and teardown logs out.
 */
package reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.model.Preferences;
import app.ui2.ListItemHolder;

import com.pritator.zarinapp.DeviceLocation;
import com.pritator.zarinapp.R;
import com.pritator.zarinapp.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Warehouse stock: the car warehouse lists its goods with the stock a transfer has just raised or a sale lowered. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceLocation.class, instrumentedPackages = "com.google.android.gms.location")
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

        // The car warehouse is the spinner's default choice, so no selection is made before
        // reading the stock.
        assertEquals("Car stock", report.anbarSpinner.getSelectedItem().toString());
        assertEquals(3, report.recyclerView.getAdapter().getItemCount());
        Preferences water = report.items.get(1);
        assertEquals("Mineral water 1.5L", water.kalaName);
        assertEquals(66, water.stockCount, 0.001);
        // Measuring and laying out the list makes the RecyclerView bind its view holders; without
        // it findViewHolderForAdapterPosition has no holder to return.
        report.recyclerView.measure(1000, 2000);
        report.recyclerView.layout(0, 0, 1000, 2000);
        ListItemHolder row = (ListItemHolder) report.recyclerView.findViewHolderForAdapterPosition(1);
        assertEquals("Mineral water 1.5L", row.labelThree.getText().toString());
        assertEquals("66", row.labelFour.getText().toString());
    }

    @Test
    public void aSaleFromTheCarLowersItsStockShownInPacksAndUnits() throws Exception {
        SignedIn.logIn();
        // 12 bottles of orange juice (12 to a pack) sold from the car's 48 to Mina Rahimi on her tour row
        Documents.sale(2, "Car stock", 1, "12");
        ActivityReportAnbar report = SalesReports.open(ActivityReportAnbar.class, 0, R.id.btn_moein);
        assertTrue(SignedIn.waitFor(() -> report.recyclerView.getAdapter() != null));

        ListItemHolder juice = (ListItemHolder) SalesReports.row(report.recyclerView, 0);
        assertEquals("Orange juice 1L", juice.labelThree.getText().toString());
        // The car's 48 bottles less the 12 sold leave 36, which reads as 3 packs and 0 units at 12
        // to a pack.
        assertEquals("36", juice.labelFour.getText().toString());
        assertEquals("3 - 0", juice.labelFive.getText().toString());
    }
}
