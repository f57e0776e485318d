package com.pritator.zarinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.recyclerview.widget.RecyclerView;

import app.db.DatabaseHelper;
import app.listeners.DistributionFragment;
import app.listeners.OverviewTabsFragment;
import app.listeners.SalesTabsFragment;
import app.model.Coupon;
import app.model.Leg;
import app.ui2.AnbarAdapter;
import app.ui.ItemListFragment2;
import app.ui.SummaryFragment;
import app.ui2.CustomerVisitAdapter;
import app.ui2.FactorListAdapter;
import app.ui2.ListHolder;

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
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ServerData;

/**
 * The distributor (5 / 5678) on the distribution root: the exit factors the update brings, their
 * customers and invoices, the lading of a warehouse, delivery states and the barcode check, and
 * sending them from the send queue.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceLocation.class, instrumentedPackages = "com.google.android.gms.location")
public class DistributionTest {
    @Rule
    public TemporaryFolder printed = new TemporaryFolder();
    private DatabaseHelper db;
    private MainActivity main;
    private DistributionFragment root;
    /** The factors the stand-in held at the start; the app's later ones follow them. */
    private int seededFactors;
    /** The intent that opened the barcode check, for its result. */
    private Intent checkIntent;

    @Before
    public void logIn() throws Exception {
        StartDriver.user = "5";
        StartDriver.password = "5678";
        db = SignedIn.logIn();
        seededFactors = ServerData.rows("factor").size();
        main = SignedIn.main();
        // the company puts the second region on every day's route, so both customers are today's
        for (int day = 1; day <= 7; day++) {
            ServerData.rows("pathDay").add(new HashMap<>(Map.of("id", "9" + day, "pathId", "2", "dayId", "" + day)));
        }
        // customer 4's shop gets its point in Golshahr, a few hundred metres from the device
        ServerData.rows("point").add(new HashMap<>(Map.of("customerId", "4", "lat", "35.8240", "lng", "50.9080")));
        // the device's GPS fix, in Golshahr
        DeviceLocation.fix(35.8213, 50.9050);
        // the distributor's centre root is the distribution screen
        root = (DistributionFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_activity_container);
        // the root asks for an update: "Update now", every step, then back
        AlertDialog prompt = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing() && main.getString(R.string.btn6).contentEquals(((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).getText())) {
                prompt = (AlertDialog) dialog;
            }
        }
        assertEquals(main.getString(R.string.cancel), prompt.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        update();
        assertTrue(StartDriver.waitFor(() -> root.tours.size() == 2, 10));
    }

    /** The update screen the root opened: every step, then back to the root. */
    private void update() throws InterruptedException {
        StartDriver.waitFor(() -> false, 1);
        Intent intent = SignedIn.nextStarted();
        ActivityUpdate update = Robolectric.buildActivity(ActivityUpdate.class, intent).setup().get();
        assertEquals(View.VISIBLE, update.findViewById(R.id.LinearLayout2).getVisibility());
        shadowOf(update).clickMenuItem(R.id.savep);
        StartDriver.waitFor(() -> update.updateListener.future != null && update.updateListener.future.isDone(), 300);
        update.finish();
        shadowOf(main).receiveResult(intent, 0, null);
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
        assertTrue(StartDriver.waitFor(() -> customers.listView.getAdapter() instanceof FactorListAdapter && !((FactorListAdapter) customers.listView.getAdapter()).items.isEmpty()
                && ((FactorListAdapter) customers.listView.getAdapter()).items.get(0).customerId == customerId, 30));
        return customers.listView;
    }

    /** The invoice's row opens the delivery dialog. */
    private Dialog delivery(int customerId) throws InterruptedException {
        row(invoices(customerId), 0).itemView.findViewById(R.id.rightWrapper).performClick();
        StartDriver.waitFor(() -> false, 1);
        return DistributionFragment.dataSource.primaryDialog;
    }

    /** The invoice's row, then its barcode check: the screen that lists the invoice's goods. */
    private ActivityKalaBarcodeChecker check(int customerId) throws InterruptedException {
        return check(customerId, R.id.sellButton);
    }

    /** The invoice's row, then the check its button opens (a return's is btnSecondAction). */
    private ActivityKalaBarcodeChecker check(int customerId, int button) throws InterruptedException {
        delivery(customerId).findViewById(button).performClick();
        checkIntent = SignedIn.nextStarted();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        return Robolectric.buildActivity(ActivityKalaBarcodeChecker.class, checkIntent).setup().get();
    }

    /** The row's scan button (at position -1 the round one), and the camera shows code to the scanner; returns the dialog shown last. */
    private static Dialog scan(ActivityKalaBarcodeChecker checker, int position, String code) throws Exception {
        (position < 0 ? checker.fabAddForItem : row(checker.recyclerItems, position).itemView.findViewById(R.id.offersBtn)).performClick();
        BitMatrix matrix = new MultiFormatWriter().encode(code, BarcodeFormat.EAN_13, 400, 120);
        Bitmap frame = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < matrix.getWidth(); x++)
            for (int y = 0; y < matrix.getHeight(); y++) frame.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        assertTrue(checker.scanner.decode(frame));
        StartDriver.waitFor(() -> false, 1);
        return ShadowDialog.getLatestDialog();
    }

    /** Every row of the check scanned and taken as ordered. */
    private static void scanAll(ActivityKalaBarcodeChecker checker) throws Exception {
        for (int i = 0; i < ActivityKalaBarcodeChecker.items.size(); i++) {
            scan(checker, i, barcode(ActivityKalaBarcodeChecker.items.get(i).kalaId)).findViewById(R.id.btnPay).performClick();
        }
    }

    /** The check's confirm button; its result reaches the main screen. */
    private void confirm(ActivityKalaBarcodeChecker checker) {
        assertTrue(checker.confirmCheckedAndAddButton.isEnabled());
        checker.confirmCheckedAndAddButton.performClick();
        shadowOf(main).receiveResult(checkIntent, shadowOf(checker).getResultCode(), shadowOf(checker).getResultIntent());
    }

    private static String barcode(int kalaId) {
        for (Map<String, String> code : ServerData.rows("barcode")) {
            if (code.get("kalaId").equals(String.valueOf(kalaId))) {
                return code.get("barCode");
            }
        }
        return null;
    }

    /** The stand-in's lines of a factor, in the order it sends them. */
    private static List<Map<String, String>> lines(String factorId) {
        List<Map<String, String>> lines = new ArrayList<>();
        for (Map<String, String> line : ServerData.rows("item")) {
            if (line.get("factorId").equals(factorId)) {
                lines.add(line);
            }
        }
        return lines;
    }

    /** The return factor for the invoice that the app sent to the stand-in during the test, or null. */
    private Map<String, String> returnOf(String factorId) {
        List<Map<String, String>> factors = ServerData.rows("factor");
        for (Map<String, String> factor : factors.subList(seededFactors, factors.size())) {
            if (factor.get("kind").equals("return") && factor.get("linkedFactorId").equals(factorId)) {
                return factor;
            }
        }
        return null;
    }

    private static double number(Map<String, String> row, String column) {
        return Double.parseDouble(row.get(column));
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
        assertEquals(Arrays.asList(4, 1), pick(401));
        // reopened, the sheet shows the chosen order
        root.getView().findViewById(R.id.fab_actions).performClick();
        assertTrue(((android.widget.RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.takhfif_filter)).isChecked());
        ShadowDialog.getLatestDialog().dismiss();
        List<Leg> nearestFirst = DistributionFragment.dataSource.items;
        // customer 4's shop is 400 m from here, customer 1's 47 km
        assertEquals(400, nearestFirst.get(0).distance, 10);
        assertEquals(47020, nearestFirst.get(1).distance, 100);
        assertEquals(View.VISIBLE, ((ListHolder) row(root.listView, 0)).distanceView.getVisibility());

        // the goods of the exit factor's invoices: 7 packs on 2 invoices
        root.getView().findViewById(R.id.rad_total_price).performClick();
        assertTrue(StartDriver.waitFor(() -> root.secondListView.getAdapter() != null, 30));
        assertEquals(main.getString(R.string.total_packs_label) + ": 7", root.countText.getText().toString());
        assertEquals(main.getString(R.string.invoice_count_label) + ": 2", root.statusText.getText().toString());
        assertEquals(4, root.secondListView.getAdapter().getItemCount());
        // the orange juice's 24 bottles: 2 packs of 12 and no single units
        app.ui2.SwipeListHolder goods = (app.ui2.SwipeListHolder) row(root.secondListView, 0);
        assertEquals("Orange juice 1L|2 - 0|24", goods.nameText.getText() + "|" + goods.quantityText.getText() + "|" + goods.plainQuantityText.getText());
    }

    @Test
    public void theReportPrintListsTheGoodsReturnedOnTheLoadingWithTheirCounts() throws Exception {
        pick(401);
        delivery(1).findViewById(R.id.btnFirstAction).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(StartDriver.waitFor(() -> ShadowToast.showedToast(main.getString(R.string.return_saved)), 30));
        OverviewTabsFragment reports = (OverviewTabsFragment) StartDriver.openRoot(main, R.id.navigation_reports);
        Intent printScreen = null;
        Bitmap captured = null;
        // twice: the reports root's distributor tab, pressed as a person does, shows its print item; then another tab
        for (int time = 0; time < 2; time++) {
            reports.tabLayout.getTabAt(2).view.performClick();
            StartDriver.waitFor(() -> false, 2);
            assertTrue(shadowOf(main).getOptionsMenu().findItem(R.id.action_refresh).isVisible());
            shadowOf(main).getOptionsMenu().performIdentifierAction(R.id.action_refresh, 0);
            printScreen = PrintSteps.printScreen();
            captured = SummaryFragment.logoBitmap;
            List<String> page = PrintSteps.page(captured, SummaryFragment.firstPanel, SummaryFragment.itemRecycler, SummaryFragment.secondPanel);
            // invoice 103 came back whole: each line's code, name, packs - units and count, then the totals, each time
            assertEquals(Arrays.asList("Returned count : 36", "Returned packs : 4", "1 | 1 | Orange juice 1L", "2 - 0 | 24",
                    "2 | 3 | Mineral water 1.5L", "2 - 0 | 12", "Lines : 2"), page.subList(1, 8));
            reports.tabLayout.getTabAt(0).view.performClick();
            StartDriver.waitFor(() -> false, 2);
        }
        PrintSteps.assertPrintedPage(PrintSteps.newland(printScreen, printed.getRoot()), captured);
        // the printed page shared with another app through the FileProvider
        ActivityPrint print = Robolectric.buildActivity(ActivityPrint.class, printScreen).setup().get();
        // the FileProvider keeps its folders for the life of the process; an earlier test class ran in other folders
        org.robolectric.util.ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
        shadowOf(print).getOptionsMenu().performIdentifierAction(R.id.menuPrintSettings, 0);
        Intent shared = shadowOf(print).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://com.pritator.zarinapp.fileprovider", shared.getParcelableExtra(Intent.EXTRA_STREAM).toString().replaceAll("(fileprovider).*", "$1"));
        assertTrue((shared.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    private List<Integer> warehouses() {
        List<Integer> ids = new ArrayList<>();
        for (app.model.Fare warehouse : root.pendingItems) {
            ids.add(warehouse.id);
        }
        return ids;
    }

    @Test
    public void aLadingLoadsTheWarehouseTappedBeforeASortAndItsButtonsShowWhileItRuns() throws Exception {
        assertEquals(Arrays.asList(1, 2), warehouses());
        View footer = root.getView().findViewById(R.id.footer_layout);
        // the map, transfer and end buttons wait for the loading of a chosen warehouse
        assertEquals(View.GONE, footer.getVisibility());
        row(root.bottomList, 0);
        SignedIn.tapRow(root.bottomList, 0);
        // nearest first, by the warehouses' points (DatabaseHelper.getAnbars): the car stock's is nearer
        root.getView().findViewById(R.id.text_location).performClick();
        assertEquals(Arrays.asList(2, 1), warehouses());
        root.getView().findViewById(R.id.btn_entry).performClick();
        assertTrue(root.headerText.getText().toString().contains("Main warehouse"));
        assertEquals(View.VISIBLE, footer.getVisibility());
        // an update while it loads keeps the list's order and the loading warehouse chosen
        root.getView().findViewById(R.id.btn_nothing).performClick();
        update();
        assertEquals(Arrays.asList(2, 1), warehouses());
        assertEquals(1, ((AnbarAdapter) root.bottomList.getAdapter()).selectedId);

        root.getView().findViewById(R.id.btn_start).performClick();
        ActivityTransferDepotNew transfer = Robolectric.buildActivity(ActivityTransferDepotNew.class, SignedIn.nextStarted()).setup().get();
        assertEquals(1, transfer.sourceAnbarId);
        transfer.finish();

        root.getView().findViewById(R.id.btn_take_photo).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(StartDriver.waitFor(() -> UnsentRecords.number(db, "select sendState from tbl_landing where anbarId = 1") == 1, 20));
        Map<String, String> lading = ServerData.rows("landing").get(0);
        assertEquals("1", lading.get("anbarId"));
        assertEquals(app.db.AppUtils.currentDate(db.settings.isMiladi), lading.get("startDate"));
        assertEquals(View.GONE, footer.getVisibility());
        assertEquals("", root.headerText.getText().toString());
        assertTrue(StartDriver.waitFor(() -> ShadowToast.showedToast(main.getString(R.string.delivery_sent)), 10));
    }

    @Test
    public void aFactorDeliveredInFullReturnsNothingAndOneShortOfAPackReturnsThatPack() throws Exception {
        pick(401);
        ActivityKalaBarcodeChecker full = check(1);
        scanAll(full);
        confirm(full);
        assertTrue(StartDriver.waitFor(() -> ServerData.rows("delivery").size() == 1, 30));
        // the money receipt is offered; nothing of invoice 103 comes back
        assertTrue(StartDriver.waitFor(() -> main.getString(R.string.getMoney).contentEquals(shadowOf(ShadowDialog.getLatestDialog()).getTitle()), 30));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNull(returnOf("103"));
        // the delivered customer leaves the list
        assertTrue(StartDriver.waitFor(() -> DistributionFragment.dataSource.items.size() == 1, 10));

        // invoice 104: its rows show each line's packs, units, total and count
        ActivityKalaBarcodeChecker checker = check(4);
        List<Map<String, String>> lines = lines("104");
        for (int i = 0; i < lines.size(); i++) {
            Map<String, String> line = lines.get(i);
            double count = number(line, "count");
            double ratio = 0;
            for (Map<String, String> kala : ServerData.rows("kala")) {
                if (kala.get("id").equals(line.get("kalaId"))) ratio = number(kala, "ratio");
            }
            View row = row(checker.recyclerItems, i).itemView;
            assertEquals(main.getString(R.string.pezffff) + " " + app.db.AppUtils.formatNumber(Math.floor(count / ratio)), text(row, R.id.stock));
            assertEquals(main.getString(R.string.unittt) + " " + app.db.AppUtils.formatNumber(count % ratio), text(row, R.id.unitPrice));
            assertEquals(main.getString(R.string.order_total_is) + " " + app.db.AppUtils.formatNumber(count * number(line, "price") + number(line, "addedValue")), text(row, R.id.quantity));
            assertEquals(main.getString(R.string.text) + " " + app.db.AppUtils.formatNumber(count), text(row, R.id.demand));
        }
        // the code of another item: a toast, and no item dialog
        assertEquals(checker.scannerDialog, scan(checker, 0, barcode(2)));
        assertEquals(main.getString(R.string.barcode_not_found), ShadowToast.getTextOfLatestToast());
        // its own code: the chips' 2 packs of 24 ordered; one pack less is 24 of the 48
        Dialog chips = scan(checker, 0, barcode(4));
        assertEquals("Potato chips 70g", text(chips.getWindow().getDecorView(), R.id.tvDialogKalaName));
        assertEquals("2.0", text(chips.getWindow().getDecorView(), R.id.etCount));
        assertEquals("Packs: 2|Units: 0|Pack size: 24.0", text(chips.getWindow().getDecorView(), R.id.tvDialogSellPrice) + "|"
                + text(chips.getWindow().getDecorView(), R.id.tvDialogDiscount) + "|" + text(chips.getWindow().getDecorView(), R.id.tvDialogTax));
        assertEquals(main.getString(R.string.button_pay, "48"), text(chips.getWindow().getDecorView(), R.id.btnPay));
        chips.findViewById(R.id.imv_minus).performClick();
        assertEquals(main.getString(R.string.button_pay_haft, "24", "24"), text(chips.getWindow().getDecorView(), R.id.btnPay));
        chips.findViewById(R.id.btnPay).performClick();
        // the row keeps the order's packs, units and count; its total is the 24 taken, at 90,000 and 9% added value
        View chipsRow = row(checker.recyclerItems, 0).itemView;
        assertEquals(main.getString(R.string.pezffff) + " 2|" + main.getString(R.string.unittt) + " 0|" + main.getString(R.string.order_total_is) + " 2,354,400|"
                + main.getString(R.string.text) + " 48", text(chipsRow, R.id.stock) + "|" + text(chipsRow, R.id.unitPrice) + "|" + text(chipsRow, R.id.quantity) + "|" + text(chipsRow, R.id.demand));
        scan(checker, 1, barcode(2)).findViewById(R.id.btnPay).performClick();
        confirm(checker);

        // the pack short comes back on a return of invoice 104, at its price and added value
        assertTrue(StartDriver.waitFor(() -> returnOf("104") != null, 30));
        List<Map<String, String>> returned = lines(returnOf("104").get("id"));
        assertEquals(1, returned.size());
        assertEquals("4|24|90000|194400", returned.get(0).get("kalaId") + "|" + returned.get(0).get("count") + "|"
                + returned.get(0).get("price") + "|" + returned.get(0).get("addedValue"));
        assertEquals(2_160_000 + 194_400, UnsentRecords.number(db, "select payable from tbl_returnFactor"));
        assertEquals(2_160_000, UnsentRecords.number(db, "select sum from tbl_returnFactor"));
        List<String> states = new ArrayList<>();
        for (Map<String, String> state : ServerData.rows("delivery")) {
            states.add(state.get("factorId") + "|" + state.get("state"));
        }
        assertEquals(Arrays.asList("103|1", "104|1"), states);
    }

    @Test
    public void theReturnCheckOfADeliveredReturnKeepsTheAddedValueOfAScannedLine() throws Exception {
        pick(402);
        ActivityKalaBarcodeChecker checker = check(4, R.id.btnSecondAction);
        // the round scan button: the code read opens its row's dialog; taken as ordered, the row keeps its 9% added value
        scan(checker, -1, barcode(4)).findViewById(R.id.btnPay).performClick();
        assertEquals(main.getString(R.string.order_total_is) + " 588,600", text(row(checker.recyclerItems, 0).itemView, R.id.quantity));
    }

    @Test
    public void aFactorReturnedInFullIsSentWithItsLinesTotalsAndTheInvoiceItReturns() throws Exception {
        pick(401);
        delivery(1).findViewById(R.id.btnFirstAction).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(StartDriver.waitFor(() -> ShadowToast.showedToast(main.getString(R.string.return_saved)), 30));
        // every line of invoice 103 comes back as it was sold, to the warehouse it left
        List<String> sold = new ArrayList<>();
        double sum = 0;
        double added = 0;
        for (Map<String, String> line : lines("103")) {
            sold.add(line.get("kalaId") + "|" + line.get("count") + "|" + line.get("price") + "|" + line.get("addedValue") + "|" + line.get("anbarId"));
            sum += number(line, "count") * number(line, "price");
            added += number(line, "addedValue");
        }
        List<String> returned = new ArrayList<>();
        for (Map<String, String> line : lines(returnOf("103").get("id"))) {
            returned.add(line.get("kalaId") + "|" + line.get("count") + "|" + line.get("price") + "|" + line.get("addedValue") + "|" + line.get("anbarId"));
        }
        assertEquals(sold, returned);
        // the return kept here has those lines' totals
        app.model.Booking saved = (app.model.Booking) db.getFactors(0, "tbl_returnFactor", 1, true).get(0);
        assertEquals(103, saved.linkedFactorId);
        assertEquals(sum, saved.sum, 0);
        assertEquals(sum + added, saved.payable, 0);
        // made now, by the delivery's distributor: so the stand-in has it
        Map<String, String> sent = returnOf("103");
        assertTrue(saved.time, saved.time.matches("\\d\\d:\\d\\d"));
        assertEquals(app.db.AppUtils.currentDate(db.settings.isMiladi) + "|" + saved.time + "|5", sent.get("date") + "|" + sent.get("time") + "|" + sent.get("distributeId"));
        assertEquals(app.db.AppUtils.currentDate(db.settings.isMiladi), saved.date);
        assertEquals(added, saved.sumAddedValue, 0);
        assertEquals("103|4", ServerData.rows("delivery").get(0).get("factorId") + "|" + ServerData.rows("delivery").get(0).get("state"));
    }

    @Test
    public void checkedAndRejectedInvoicesSavedOfflineAreSentFromTheSendQueue() throws Exception {
        int port = Integer.parseInt(StartDriver.server.substring(StartDriver.server.indexOf(':') + 1));
        server.Server.stop();
        pick(401);
        ActivityKalaBarcodeChecker checker = check(1);
        assertEquals(String.valueOf(ActivityKalaBarcodeChecker.items.get(0).kalaId), text(row(checker.recyclerItems, 0).itemView, R.id.product));
        // Check all: every line taken as ordered, its total unchanged, and nothing comes back
        String total = text(row(checker.recyclerItems, 0).itemView, R.id.quantity);
        checker.cbAutoCheck.performClick();
        assertEquals(total, text(row(checker.recyclerItems, 0).itemView, R.id.quantity));
        confirm(checker);
        assertTrue(StartDriver.waitFor(() -> UnsentRecords.number(db, "select count(*) from tbl_deliveryState") == 1, 30));
        assertTrue(StartDriver.waitFor(() -> main.getString(R.string.getMoney).contentEquals(shadowOf(ShadowDialog.getLatestDialog()).getTitle()), 30));
        assertEquals(0, UnsentRecords.number(db, "select count(*) from tbl_returnFactor"));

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
        View sent = row(ItemListFragment2.recyclerView, 0).itemView;
        assertEquals(main.getString(R.string.delivery_rejected), text(sent, R.id.DeliveryView));
        // the row's time and the minutes the delivery took
        assertTrue(text(sent, R.id.TxtValue).startsWith(main.getString(R.string.time_label) + ": "));
        assertTrue(text(sent, R.id.totalViewRecord).matches(main.getString(R.string.duration_label) + " \\d+ " + main.getString(R.string.minutes_unit)));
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
