package com.pritator.zarinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.recyclerview.widget.RecyclerView;

import app.db.DatabaseHelper;
import app.listeners.DistributionFragment;
import app.listeners.LocationUpdateCallback;
import app.listeners.SalesTabsFragment;
import app.model.Coupon;
import app.model.Leg;
import app.ui.ItemListFragment2;
import app.ui2.CustomerVisitAdapter;
import app.ui2.FactorListAdapter;
import app.ui2.ListHolder;

import com.google.android.gms.location.LocationResult;
import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ServerData;

/**
 * The distributor (5 / 5678) on the distribution root: the exit factors the update brings, their
 * customers and invoices, the lading of a warehouse, delivery states and the barcode check, and
 * sending them from the send queue.
 */
@RunWith(RobolectricTestRunner.class)
public class DistributionTest {
    private DatabaseHelper db;
    private MainActivity main;
    private DistributionFragment root;

    @Before
    public void logIn() throws Exception {
        StartDriver.user = "5";
        StartDriver.password = "5678";
        db = SignedIn.logIn();
        main = SignedIn.main();
        // the company puts the second region on every day's route, so both customers are today's
        for (int day = 1; day <= 7; day++) {
            ServerData.rows("pathDay").add(new HashMap<>(Map.of("id", "9" + day, "pathId", "2", "dayId", "" + day)));
        }
        // the device's GPS fix, in Golshahr
        Location here = new Location("gps");
        here.setLatitude(35.8213);
        here.setLongitude(50.9050);
        new LocationUpdateCallback().onLocationResult(LocationResult.create(Arrays.asList(here)));
        // the distributor's centre root is the distribution screen
        root = (DistributionFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_activity_container);
        // the root's update button: every step, then back
        root.getView().findViewById(R.id.btn_nothing).performClick();
        Intent intent = SignedIn.nextStarted();
        ActivityUpdate update = Robolectric.buildActivity(ActivityUpdate.class, intent).setup().get();
        assertEquals(View.VISIBLE, update.findViewById(R.id.LinearLayout2).getVisibility());
        shadowOf(update).clickMenuItem(R.id.savep);
        StartDriver.waitFor(() -> update.updateListener.future != null && update.updateListener.future.isDone(), 300);
        update.finish();
        shadowOf(main).receiveResult(intent, 0, null);
        assertTrue(StartDriver.waitFor(() -> root.tours.size() == 2, 10));
    }

    @After
    public void logOut() {
        SignedIn.logOut();
        StartDriver.user = "1";
        StartDriver.password = "1234";
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(1000, 4000);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the exit factor in the row at the top; returns its customers as the list shows them. */
    private List<Integer> pick(int exitFactor) throws InterruptedException {
        for (int i = 0; i < root.tours.size(); i++) {
            if (((Coupon) root.tours.get(i)).id == exitFactor) {
                row(root.topList, i);
                SignedIn.tapRow(root.topList, i);
            }
        }
        StartDriver.waitFor(() -> DistributionFragment.dataSource != null && DistributionFragment.dataSource.exitFactorId == exitFactor
                && DistributionFragment.dataSource.items == root.items, 30);
        List<Integer> ids = new ArrayList<>();
        for (Leg customer : DistributionFragment.dataSource.items) {
            ids.add(customer.customerId);
        }
        return ids;
    }

    /** The customer's order button: the dialog listing the customer's invoices on the exit factor. */
    private RecyclerView invoices(int customerId) throws InterruptedException {
        CustomerVisitAdapter customers = DistributionFragment.dataSource;
        int position = 0;
        while (customers.items.get(position).customerId != customerId) {
            position++;
        }
        ((ListHolder) row(root.listView, position)).btnOrder.performClick();
        StartDriver.waitFor(() -> false, 1);
        assertTrue(StartDriver.waitFor(() -> FactorListAdapter.items != null && !FactorListAdapter.items.isEmpty()
                && FactorListAdapter.items.get(0).customerId == customerId, 30));
        return customers.listView;
    }

    /** The invoice's row opens the delivery dialog. */
    private Dialog delivery(int customerId) throws InterruptedException {
        row(invoices(customerId), 0).itemView.findViewById(R.id.rightWrapper).performClick();
        StartDriver.waitFor(() -> false, 1);
        return DistributionFragment.dataSource.primaryDialog;
    }

    @Test
    public void eachExitFactorListsItsCustomersAndInvoicesAndSortsByDistance() throws Exception {
        assertEquals(Arrays.asList(1, 4), pick(401));
        View invoice = row(invoices(1), 0).itemView;
        assertEquals("103", text(invoice, R.id.f_typefactor));
        assertEquals("36", text(invoice, R.id.f_planqty));
        assertEquals("6,720,000", text(invoice, R.id.f_planPrice));
        assertEquals("7,260,000", text(invoice, R.id.f_planTotal));

        assertEquals(Arrays.asList(4), pick(402));
        RecyclerView returns = invoices(4);
        assertTrue(StartDriver.waitFor(() -> returns.getAdapter().getItemCount() == 1, 20));
        View returned = row(returns, 0).itemView;
        assertEquals("105", text(returned, R.id.f_typefactor));
        assertEquals("588,600", text(returned, R.id.f_planTotal));

        root.getView().findViewById(R.id.fab_actions).performClick();
        Dialog sorting = ShadowDialog.getLatestDialog();
        sorting.findViewById(R.id.takhfif_filter).performClick();
        sorting.findViewById(R.id.okButton).performClick();
        assertEquals(Arrays.asList(1, 4), pick(401));
        List<Leg> nearestFirst = DistributionFragment.dataSource.items;
        // customer 1 is 47 km from here; customer 4 has no point, so it comes last
        assertEquals(47020, nearestFirst.get(0).distance, 100);
        assertTrue(nearestFirst.get(0).distance < nearestFirst.get(1).distance);
        assertEquals(View.VISIBLE, ((ListHolder) row(root.listView, 0)).distanceView.getVisibility());

        // the goods of the exit factor's invoices: 7 packs on 2 invoices
        root.getView().findViewById(R.id.rad_total_price).performClick();
        assertTrue(StartDriver.waitFor(() -> root.secondListView.getAdapter() != null, 30));
        assertEquals(main.getString(R.string.total_packs_label) + ": 7", root.countText.getText().toString());
        assertEquals(main.getString(R.string.invoice_count_label) + ": 2", root.statusText.getText().toString());
        assertEquals(4, root.secondListView.getAdapter().getItemCount());
        assertTrue(text(row(root.secondListView, 0).itemView, R.id.nameTextSecond).length() > 0);
    }

    @Test
    public void aLadingOfTheChosenWarehouseIsSavedAndSentAndATransferStartsThere() throws Exception {
        assertEquals(2, root.pendingItems.size());
        // nearest first: the car stock's point is nearer than the main warehouse's
        root.getView().findViewById(R.id.text_location).performClick();
        assertEquals(2, root.pendingItems.get(0).id);
        row(root.bottomList, 0);
        SignedIn.tapRow(root.bottomList, 0);
        root.getView().findViewById(R.id.btn_entry).performClick();
        assertTrue(root.headerText.getText().toString().contains("Car stock"));

        root.getView().findViewById(R.id.btn_take_photo).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(StartDriver.waitFor(() -> UnsentRecords.number(db, "select sendState from tbl_landing where anbarId = 2") == 1, 20));
        Map<String, String> lading = ServerData.rows("landing").get(0);
        assertEquals("2", lading.get("anbarId"));
        assertEquals(app.db.AppUtils.currentDate(db.settings.isMiladi), lading.get("startDate"));

        root.getView().findViewById(R.id.btn_start).performClick();
        ActivityTransferDepotNew transfer = Robolectric.buildActivity(ActivityTransferDepotNew.class, SignedIn.nextStarted()).setup().get();
        assertEquals(2, transfer.sourceAnbarId);
    }

    @Test
    public void checkedAndRejectedInvoicesSavedOfflineAreSentFromTheSendQueue() throws Exception {
        int port = Integer.parseInt(StartDriver.server.substring(StartDriver.server.indexOf(':') + 1));
        server.Server.stop();
        pick(401);
        delivery(1).findViewById(R.id.sellButton).performClick();
        Intent check = SignedIn.nextStarted();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        ActivityKalaBarcodeChecker checker = Robolectric.buildActivity(ActivityKalaBarcodeChecker.class, check).setup().get();
        String[] barcodes = {"6260000000019", "6260000000033"};
        for (int i = 0; i < barcodes.length; i++) {
            assertEquals(String.valueOf(ActivityKalaBarcodeChecker.items.get(i).kalaId), text(row(checker.recyclerItems, i).itemView, R.id.product));
            row(checker.recyclerItems, i).itemView.findViewById(R.id.offersBtn).performClick();
            BitMatrix code = new MultiFormatWriter().encode(barcodes[i], BarcodeFormat.EAN_13, 400, 120);
            Bitmap frame = Bitmap.createBitmap(code.getWidth(), code.getHeight(), Bitmap.Config.ARGB_8888);
            for (int x = 0; x < code.getWidth(); x++)
                for (int y = 0; y < code.getHeight(); y++) frame.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            assertTrue(checker.scanner.decode(frame));
            StartDriver.waitFor(() -> false, 1);
            ShadowDialog.getLatestDialog().findViewById(R.id.btnPay).performClick();
        }
        assertTrue(checker.confirmCheckedAndAddButton.isEnabled());
        checker.confirmCheckedAndAddButton.performClick();
        shadowOf(main).receiveResult(check, shadowOf(checker).getResultCode(), shadowOf(checker).getResultIntent());
        assertTrue(StartDriver.waitFor(() -> UnsentRecords.number(db, "select count(*) from tbl_deliveryState") == 1, 30));

        Dialog rejecting = delivery(4);
        ((EditText) rejecting.findViewById(R.id.searchInput)).setText("Shop closed");
        rejecting.findViewById(R.id.btnFirstAction).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(StartDriver.waitFor(() -> UnsentRecords.number(db, "select count(*) from tbl_deliveryState") == 2, 30));
        assertEquals(main.getString(R.string.record_saved), ShadowToast.getTextOfLatestToast());

        server.Server.start(port);
        TabLayout tabs = StartDriver.openRoot(main, R.id.navigation_activities).getView().findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (main.getString(R.string.zero).contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        assertTrue(StartDriver.waitFor(() -> ItemListFragment2.items != null && ItemListFragment2.items.size() == 2, 30));
        assertEquals(main.getString(R.string.delivery_rejected), text(row(ItemListFragment2.recyclerView, 0).itemView, R.id.DeliveryView));
        ((View) ItemListFragment2.recyclerView.getParent()).findViewById(R.id.checkbox).performClick();
        ((MenuItemImpl) SalesTabsFragment.confirmMenuItem).invoke();
        assertTrue(StartDriver.waitFor(() -> ServerData.rows("delivery").size() == 2, 30));
        List<String> stored = new ArrayList<>();
        for (Map<String, String> state : ServerData.rows("delivery")) {
            stored.add(state.get("exitFactorId") + "|" + state.get("factorId") + "|" + state.get("state") + "|" + state.get("description"));
        }
        assertTrue(stored.toString(), stored.containsAll(Arrays.asList("401|103|1|", "401|104|2|Shop closed")));
    }
}
