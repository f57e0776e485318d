/*
 * Runs the item cardex in Robolectric for the car warehouse. Each test first moves stock by
 * transfer or sale, then opens the cardex and picks an item through the goods search screen.
 * Robolectric only records that the search was started, so pick() builds the search activity from
 * the recorded intent, taps the matching row and hands its result intent back to the cardex. The
 * tests then read the rows, whose first entry is the stock snapshot and each later entry a
 * movement carrying the running stock.
 */
package reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.model.Preferences;
import app.model.Trace;
import app.ui2.SearchKalaAdapter;

import com.pritator.zarinapp.ActivitySearchKala;
import com.pritator.zarinapp.DeviceLocation;
import com.pritator.zarinapp.R;
import com.pritator.zarinapp.SignedIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Item cardex of the car warehouse: the stock snapshot, then each transfer or sale in or out with the running stock. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceLocation.class, instrumentedPackages = "com.google.android.gms.location")
public class ActivityReportCardexTest {

    @Before
    public void logIn() throws Exception {
        SignedIn.logIn();
    }

    @After
    public void logOut() {
        SignedIn.logOut();
    }

    /** Opens the cardex and picks the item by name in the goods search it opens. */
    private static ActivityReportCardex cardexOf(String itemName) throws Exception {
        ActivityReportCardex cardex = Robolectric.buildActivity(ActivityReportCardex.class).setup().get();
        return pick(cardex, itemName);
    }

    /** Picks the item by name in the goods search that the cardex's item card opens. */
    private static ActivityReportCardex pick(ActivityReportCardex cardex, String itemName) throws Exception {
        // The item card is clicked only after the cardex has set its warehouse id to 2; the wait's
        // result is not asserted here.
        SignedIn.waitFor(() -> cardex.anbarId == 2);
        cardex.findViewById(R.id.anbarAddContainer).performClick();
        // Takes the intent the click started for a result, so the search can run as its own
        // activity.
        ShadowActivity.IntentForResult pick = shadowOf(cardex).getNextStartedActivityForResult();
        ActivitySearchKala search = Robolectric.buildActivity(ActivitySearchKala.class, pick.intent).setup().get();
        assertTrue(SignedIn.waitFor(() -> search.kalaAdapter != null && search.kalaAdapter.getItemCount() > 0));
        int position = 0;
        // A linear scan of the adapter's static list by name; a name that is not listed runs off
        // the end and throws.
        while (!itemName.equals(((Preferences) SearchKalaAdapter.kalaList.get(position)).name)) {
            position++;
        }
        SignedIn.tapRow(search.kalaRecycler, position);
        // Delivering the search's result intent drives the cardex's own result handling, which
        // loads the picked item's rows.
        shadowOf(cardex).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        return cardex;
    }

    @Test
    public void aTransferInRaisesTheCarStock() throws Exception {
        SignedIn.transfer(1, 2);
        ActivityReportCardex cardex = cardexOf("Orange juice 1L");

        assertEquals(1, cardex.kalaId);
        ArrayList rows = cardex.rows;
        assertEquals(2, rows.size());
        // Row 0 is the snapshot of 4 units; the transfer in of 2 makes row 1 show 4 + 2 = 6.
        assertEquals(4, ((Trace) rows.get(0)).stockUnit1, 0.001);
        assertEquals(2, ((Trace) rows.get(1)).inUnit1, 0.001);
        assertEquals(6, ((Trace) rows.get(1)).stockUnit1, 0.001);
        assertEquals(2, cardex.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void eachMovementCarriesTheRunningStockOn() throws Exception {
        SignedIn.transfer(1, 2);
        // A second transfer takes 3 out, so the third row's running stock is 6 − 3 = 3 in unit 1
        // and 0 in unit 2.
        SignedIn.transfer(1, 3, 1);
        ActivityReportCardex cardex = cardexOf("Orange juice 1L");

        ArrayList rows = cardex.rows;
        assertEquals(3, rows.size());
        Trace out = (Trace) rows.get(2);
        assertEquals(3, out.outUnit1, 0.001);
        assertEquals(3, out.stockUnit1, 0.001);
        assertEquals(0, out.stockUnit2, 0.001);
    }

    /** The texts of the cardex row at position under its In, Out and Stock captions. */
    private static List<String> row(ActivityReportCardex cardex, int position) {
        View row = SalesReports.row(cardex.recyclerView, position).itemView;
        return List.of(((TextView) row.findViewById(R.id.countText)).getText().toString(),
                ((TextView) row.findViewById(R.id.subtitleText)).getText().toString(),
                ((TextView) row.findViewById(R.id.balanceText)).getText().toString());
    }

    @Test
    public void aSaleFromTheCarOpenedFromTheReportsRootShowsEachMovementInPacksAndUnits() throws Exception {
        // 12 bottles of orange juice (12 to a pack) sold from the car's 48 to Mina Rahimi on her tour row
        Documents.sale(2, "Car stock", 1, "12");
        ActivityReportCardex cardex = pick(SalesReports.open(ActivityReportCardex.class, 0, R.id.btn_daftarkol), "Orange juice 1L");

        assertEquals(List.of("In", "Out", "Stock"), List.of(cardex.countText.getText().toString(), cardex.unitText.getText().toString(), cardex.ratioText.getText().toString()));
        // The snapshot row shows 4 packs under both In and Stock; the sale row shows 1 pack out,
        // the 12 bottles at 12 to a pack, leaving 4 − 1 = 3.
        assertEquals(List.of("[4] 0", "[0] 0", "[4] 0"), row(cardex, 0));
        assertTrue(((Trace) cardex.rows.get(1)).title.contains("Mina Rahimi"));
        assertEquals(List.of("[0] 0", "[1] 0", "[3] 0"), row(cardex, 1));
    }
}
