package com.pritator.zarinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.model.Booking;
import app.model.Options;
import app.ui.SellFactorFragment;
import app.ui2.ItemViewHolder4;
import app.ui2.FormState;
import app.ui2.ListHolder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ServerData;

/**
 * The invoice job as a visitor does it: the tour row's sell (or return) button opens
 * ActivityFactorNew, the camera scans an item's barcode (or the search screen or the catalog picks
 * it), the item dialog takes its count, and the factor dialog saves the factor locally (or saves and
 * sends it). The device has a GPS fix, which the screen asks of the location service
 * (DeviceLocation). Data comes from the login's download against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceLocation.class, instrumentedPackages = "com.google.android.gms.location")
public class FactorNewTest {
    private static final String CHIPS = "6260000000040";
    /** Where the device stands: at Ahmad Karimi's shop. */
    private static final double LATITUDE = 35.7219, LONGITUDE = 51.4105;
    private final Application app = RuntimeEnvironment.getApplication();
    private TourSession session;
    private DatabaseHelper db;
    private ActivityController<ActivityFactorNew> controller;
    @Rule
    public TemporaryFolder printed = new TemporaryFolder();

    /** The visitor logs in and opens the tour (settings as TourSession.open takes them); the GPS has a fix. */
    private void start(String... settings) throws Exception {
        session = TourSession.open(settings);
        db = session.main.database;
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        DeviceLocation.fix(LATITUDE, LONGITUDE);
    }

    @After
    public void stop() {
        TourSession.close();
    }

    @Test
    public void sellFactorFromTheTourRowIsSavedWithItsLineAndTheDevicesLocation() throws Exception {
        start();
        ActivityFactorNew screen = openFromRow(1, false);
        scan(screen, CHIPS);
        enterCount("30");
        screen.findViewById(R.id.buttonSend).performClick();
        assertTrue("factor dialog", screen.mainDialog.isShowing());
        screen.submitButton.performClick();
        assertTrue("saved", waitFor(() -> screen.factorId > 0));

        Booking factor = (Booking) db.getFactors(screen.factorId, "tbl_sellFactor", 0, false).get(0);
        assertEquals(1, factor.customerId);
        assertEquals(LATITUDE, factor.lat, 1e-9);
        assertEquals(LONGITUDE, factor.lng, 1e-9);
        ArrayList<Options> lines = db.getFactorKalas(screen.factorId, "tbl_sellFactor", false);
        assertEquals(1, lines.size());
        assertEquals(4, lines.get(0).kalaId);
        assertEquals(30, lines.get(0).count, 0);
        // 30 packs of chips at 90,000 plus 9% added value for this customer
        assertEquals(2_700_000, lines.get(0).sum, 0);
        assertEquals(2_943_000, lines.get(0).payable, 0);
        assertEquals(2_943_000, factor.payable, 0);
    }

    @Test
    public void saveAndSendDeliversTheFactorWithTheLatestFixAndTheOfficeHasYetToConfirmIt() throws Exception {
        start();
        ActivityFactorNew screen = openFromRow(1, false);
        scan(screen, CHIPS);
        enterCount("30");
        // the visitor steps into the shop: the GPS reports a new fix while the screen is open
        DeviceLocation.fix(35.7225, 51.411);
        screen.findViewById(R.id.buttonSend).performClick();
        screen.cancelButton.performClick();
        assertTrue("sent", waitFor(() -> screen.serverFactorId > 0));

        Map<String, String> sent = serverFactor(screen.serverFactorId);
        assertEquals("1", sent.get("customerId"));
        assertEquals("35.7225|51.411", sent.get("lat") + "|" + sent.get("lng"));
        assertEquals("0", sent.get("confirm"));
        assertEquals(Arrays.asList("4|30|90000|243000"), serverItems(screen.serverFactorId));
        Booking local = (Booking) db.getFactors(screen.factorId, "tbl_sellFactor", 1, false).get(0);
        assertEquals(screen.serverFactorId, local.serverId);
    }

    @Test
    public void countAboveTheWarehouseStockIsRefusedAndTheLineLeftWithoutACountGoes() throws Exception {
        start();
        ActivityFactorNew screen = openFromRow(1, false);
        scan(screen, CHIPS);
        Dialog itemDialog = enterCount(String.valueOf((int) screen.availableQuantity + 1));
        assertTrue("the item dialog stays open", itemDialog.isShowing());
        assertEquals(0, ActivityFactorNew.items.get(0).count, 0);
        // the visitor closes the dialog without a count
        itemDialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ActivityFactorNew.items.isEmpty());
        // Back closes the empty invoice; the next sell for the customer starts without the chips
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        ActivityFactorNew again = openFromRow(1, false);
        scan(again, barcode(3));
        enterCount("6");
        again.findViewById(R.id.buttonSend).performClick();
        again.cancelButton.performClick();
        assertTrue("sent", waitFor(() -> again.serverFactorId > 0));
        assertEquals(Arrays.asList("3|6|60000|0"), serverItems(again.serverFactorId));
    }

    @Test
    public void countsTypedInASearchNarrowedByNameKeepTheirPacksAndUnitsOnceItIsCleared() throws Exception {
        start();
        ActivityFactorNew screen = openFromRow(1, false);
        screen.findViewById(R.id.buttonAdd).performClick();
        controller.pause().stop();
        ActivitySearchKala search = Robolectric.buildActivity(ActivitySearchKala.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue("goods listed", waitFor(() -> search.kalaRecycler.getAdapter() != null));
        // eight bottles of water (a box of 6 and 2), thirteen of apple juice (a box of 12 and 1)
        typeInNarrowed(search, "water", 3, "8");
        typeInNarrowed(search, "apple", 2, "13");
        typeInNarrowed(search, "", 0, null);
        FormState water = row(search, 3);
        assertEquals("1.0 | 2.0", water.naghdAmountText.getText() + " | " + water.bazariAmountText.getText());
        search.findViewById(R.id.btn1).performClick();
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.buttonSend).performClick();
        screen.cancelButton.performClick();
        assertTrue("sent", waitFor(() -> screen.serverFactorId > 0));

        assertEquals(Arrays.asList("3|8|60000|0", "2|13|230000|269100"), serverItems(screen.serverFactorId));
    }

    @Test
    public void factorAboveTheMaximumTotalIsNotOffered() throws Exception {
        start("maximumFactorAmount", "1000000");
        ActivityFactorNew screen = openFromRow(1, false);
        scan(screen, CHIPS);
        enterCount("30");
        screen.findViewById(R.id.buttonSend).performClick();
        assertFalse(screen.mainDialog.isShowing());
        assertTrue(db.getFactors(0, "tbl_sellFactor", 0, true).isEmpty());
    }

    @Test
    public void factorOverTheCustomersCreditAsksBeforeSaving() throws Exception {
        start();
        // Mina Rahimi has a credit of 20,000,000; 250 packs come to 24,525,000
        ActivityFactorNew screen = openFromRow(2, false);
        scan(screen, CHIPS);
        enterCount("250");
        screen.findViewById(R.id.buttonSend).performClick();
        screen.submitButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog asked = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        assertTrue(shadowOf(asked).getMessage().toString().startsWith(app.getString(R.string.credit_exceeded)));
        assertFalse(waitFor(() -> screen.factorId > 0));
        assertTrue(db.getFactors(0, "tbl_sellFactor", 0, true).isEmpty());
    }

    @Test
    public void returnFromTheTourRowIsSavedInTheReturnTablesAndSentWithItsPoint() throws Exception {
        start();
        ActivityFactorNew screen = openFromRow(1, true);
        // the items this customer bought come from the server first
        assertTrue(waitFor(() -> !screen.barcodeText.isEmpty()));
        scan(screen, CHIPS);
        enterCount("6");
        screen.findViewById(R.id.buttonSend).performClick();
        screen.cancelButton.performClick();
        assertTrue("sent", waitFor(() -> screen.serverFactorId > 0));

        assertTrue(db.getFactors(0, "tbl_sellFactor", 0, true).isEmpty());
        ArrayList<Options> lines = db.getFactorKalas(screen.factorId, "tbl_returnFactor", false);
        assertEquals(1, lines.size());
        assertEquals(4, lines.get(0).kalaId);
        assertEquals(6, lines.get(0).count, 0);
        Map<String, String> sent = serverFactor(screen.serverFactorId);
        assertEquals("return", sent.get("kind"));
        assertEquals(LATITUDE + "|" + LONGITUDE, sent.get("lat") + "|" + sent.get("lng"));
        assertEquals(Arrays.asList("4|6|90000|48600"), serverItems(screen.serverFactorId));
    }

    @Test
    public void sellOfPickedCatalogRepeatedAndSearchedItemsIsSignedAndSentWithItsGift() throws Exception {
        start();
        ActivityFactorNew screen = openFromRow(1, false);
        pickInSearch(screen, 1, "24");
        // the catalog's Snacks category, its chips: two packs and three units
        ActivityCatalog catalog = openInCatalog(screen, 1, 0);
        catalog.prevButton.performClick();
        catalog.prevButton.performClick();
        for (int i = 0; i < 3; i++) catalog.btnPlus.performClick();
        // 51 units at 90,000 with 9% added value, as the invoice charges them
        assertEquals("5,003,100", catalog.totalPrice.getText().toString());
        catalog.actionText.performClick();
        catalog.finish();
        controller.restart().resume();
        // the chips again, the line's two packs and three units made three packs: the catalog
        // asks before it repeats the item, and the line takes the new count
        catalog = openInCatalog(screen, 1, 0);
        catalog.prevButton.performClick();
        for (int i = 0; i < 3; i++) catalog.nextButton.performClick();
        assertEquals("7,063,200", catalog.totalPrice.getText().toString());
        catalog.actionText.performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the footer sums the invoice's lines: the picked orange juice's 6,540,000 and the chips
        assertEquals("13,603,200", catalog.totalSum.getText().toString());
        catalog.finish();
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // the search box: the apple juice's code, then six bottles
        screen.searchView.setQuery("2", true);
        enterCount("6");
        // the catalog's footer counts the searched line too: the invoice's 15,107,400
        catalog = openInCatalog(screen, 1, 0);
        assertEquals("15,107,400", catalog.totalSum.getText().toString());
        catalog.finish();
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        sign(screen);
        screen.findViewById(R.id.buttonSend).performClick();
        screen.cancelButton.performClick();
        assertTrue("sent", waitFor(() -> screen.serverFactorId > 0));

        assertFalse(serverFactor(screen.serverFactorId).get("signature").isEmpty());
        // each unit at the seed's price for a retail customer of Tehran, with 9% added value;
        // 24 orange juices earn this group 2 bottles of water
        assertEquals(Arrays.asList("1|24|250000|540000", "3|2|0|0", "4|72|90000|583200", "2|6|230000|124200"), serverItems(screen.serverFactorId));
        assertEquals("15,107,400", screen.payableText.getText().toString());
    }

    @Test
    public void catalogItemsTurnedSidewaysKeepTheirCategoryAndTitle() throws Exception {
        start();
        ActivityFactorNew screen = openFromRow(1, false);
        ActivityController<ActivityCatalogItem> items = openCategory(screen, 1);
        String title = items.get().titleView.getText().toString();
        items.recreate();
        assertEquals(title, items.get().titleView.getText().toString());
        // the Snacks grid again: its first item is the chips
        assertEquals(4, pickInGrid(items.get(), 0).currentItem.id);
    }

    @Test
    public void sentFactorIsEditedAndSentAgainKeepingItsSignatureAndDiscount() throws Exception {
        start();
        ActivityFactorNew screen = openFromRow(1, false);
        // the visitor sells from the car, which holds 48 orange juices
        for (int i = 0; i < screen.anbarSpinner.getCount(); i++)
            if ("Car stock".equals(screen.anbarSpinner.getItemAtPosition(i))) screen.anbarSpinner.setSelection(i);
        shadowOf(Looper.getMainLooper()).idle();
        scan(screen, barcode(1));
        assertEquals("Availability: 48", ((TextView) enterCount("24").findViewById(R.id.tv_dr)).getText().toString());
        // the discount action: 24 juices take the item's 2% cash discount
        shadowOf(screen).getOptionsMenu().performIdentifierAction(R.id.action_discount_factor, 0);
        sign(screen);
        screen.findViewById(R.id.buttonSend).performClick();
        discount(screen, "60,000");
        screen.cancelButton.performClick();
        assertTrue("sent", waitFor(() -> screen.serverFactorId > 0));
        String signature = serverFactor(screen.serverFactorId).get("signature");
        assertFalse(signature.isEmpty());
        assertEquals("60000", serverFactor(screen.serverFactorId).get("discount"));
        controller.pause().stop().destroy();

        // the office has not confirmed it yet, so the send queue's sent list opens it for editing
        StartDriver.openRoot(session.main, R.id.navigation_activities);
        ((Switch) ((View) SellFactorFragment.recyclerView.getParent()).findViewById(R.id.realcustomers)).performClick();
        assertTrue(waitFor(() -> SellFactorFragment.recyclerView.getChildCount() == 1));
        SellFactorFragment.recyclerView.getChildAt(0).findViewById(R.id.btnSubmit).performClick();
        Intent[] opened = new Intent[1];
        assertTrue("edit opened", waitFor(() -> (opened[0] = StartDriver.nextOwnActivity()) != null));
        controller = Robolectric.buildActivity(ActivityFactorNew.class, opened[0]).setup();
        ActivityFactorNew edit = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // 6,000,000 less its 120,000 cash discount, with 529,200 added value, less the factor's 60,000
        assertEquals("6,349,200", edit.payableText.getText().toString());
        tapLine(edit, 0);
        // the line's own 24 went off the car's 48 when it was saved: all 48 are there for it, one more is not
        Dialog itemDialog = enterCount("49");
        assertEquals("Availability: 48 | Not enough stock", ((TextView) itemDialog.findViewById(R.id.tv_dr)).getText() + " | " + ShadowToast.getTextOfLatestToast());
        assertTrue("the item dialog stays open", itemDialog.isShowing());
        assertEquals(24, ActivityFactorNew.items.get(0).count, 0);
        enterCount("48");
        shadowOf(edit).getOptionsMenu().performIdentifierAction(R.id.action_discount_factor, 0);
        edit.findViewById(R.id.buttonSend).performClick();
        edit.cancelButton.performClick();
        assertTrue(waitFor(() -> serverItems(screen.serverFactorId).get(0).startsWith("1|48|")));

        // 12,000,000 less 240,000 with 1,058,400 added value; the factor's own discount stays 60,000
        assertEquals(Arrays.asList("1|48|250000|1058400", "3|4|0|0"), serverItems(screen.serverFactorId));
        assertEquals("12,758,400", edit.payableText.getText().toString());
        assertEquals("60000", serverFactor(screen.serverFactorId).get("discount"));
        assertEquals(signature, serverFactor(screen.serverFactorId).get("signature"));
        assertEquals(signature, ((Booking) db.getFactors(edit.factorId, "tbl_sellFactor", 1, false).get(0)).signature);
    }

    @Test
    public void unsentFactorIsDeletedFromTheSendQueueAfterItsQuestion() throws Exception {
        start();
        ActivityFactorNew screen = openFromRow(1, false);
        scan(screen, CHIPS);
        enterCount("30");
        screen.findViewById(R.id.buttonSend).performClick();
        screen.submitButton.performClick();
        assertTrue("saved", waitFor(() -> screen.factorId > 0));
        controller.pause().stop().destroy();
        StartDriver.openRoot(session.main, R.id.navigation_activities);
        assertTrue(waitFor(() -> SellFactorFragment.recyclerView.getChildCount() == 1));
        SellFactorFragment.recyclerView.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        android.app.AlertDialog asked = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete this invoice? | Delete", shadowOf(asked).getMessage() + " | " + asked.getButton(android.app.AlertDialog.BUTTON_POSITIVE).getText());
        asked.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> SellFactorFragment.recyclerView.getChildCount() == 0));
        assertTrue(db.getFactors(0, "tbl_sellFactor", 0, true).isEmpty());
    }

    @Test
    public void eachUnitIsChargedTheCustomerGroupsPriceInItsCity() throws Exception {
        start();
        // a retail customer of Tehran pays the city's second price column, a wholesale one of
        // Karaj its end price; a count of units is charged per unit
        ActivityFactorNew retail = openFromRow(1, false);
        scan(retail, barcode(1));
        enterCount("12");
        assertEquals(3_000_000, ActivityFactorNew.items.get(0).sum, 0);
        controller.pause().stop().destroy();
        ActivityFactorNew wholesale = openFromRow(3, false);
        scan(wholesale, barcode(1));
        enterCount("12");
        assertEquals(257_000, ActivityFactorNew.items.get(0).price, 0);
        assertEquals(3_084_000, ActivityFactorNew.items.get(0).sum, 0);
    }

    @Test
    public void everyFullStepOfTheGiftRuleAddsItsGiftLine() throws Exception {
        start();
        ActivityFactorNew screen = openFromRow(1, false);
        scan(screen, barcode(1));
        enterCount("23");
        assertEquals(1, ActivityFactorNew.items.size());
        tapLine(screen, 0);
        enterCount("24");
        assertEquals(2, ActivityFactorNew.items.size());
        Options gift = ActivityFactorNew.items.get(1);
        assertEquals(3, gift.kalaId);
        assertEquals(2, gift.count, 0);
        assertEquals(0, gift.payable, 0);
        tapLine(screen, 0);
        enterCount("50");
        assertEquals(4, ActivityFactorNew.items.get(1).count, 0);
        assertEquals(2, ActivityFactorNew.items.size());
    }

    @Test
    public void payableIsTheLinesWithTheirAddedValueLessTheFactorDiscount() throws Exception {
        start();
        ActivityFactorNew screen = openFromRow(1, false);
        // water: 1 pack of 6 then 3 units; orange juice: 2 packs of 12 then 3 units
        scan(screen, barcode(3));
        enterPacksAndUnits("1", "3");
        scan(screen, barcode(1));
        enterPacksAndUnits("2", "3");
        assertEquals(9, ActivityFactorNew.items.get(0).count, 0);
        assertEquals(27, ActivityFactorNew.items.get(1).count, 0);
        // the discount action: counts in the items' cash-discount ranges take 1% and 2% off
        shadowOf(screen).getOptionsMenu().performIdentifierAction(R.id.action_discount_factor, 0);
        screen.findViewById(R.id.buttonSend).performClick();
        discount(screen, "50,000");
        screen.submitButton.performClick();
        assertTrue("saved", waitFor(() -> screen.factorId > 0));

        // 540,000 less 5,400 without added value, 6,750,000 less 135,000 with 9% added value
        // (595,350), less the factor's 50,000
        Booking factor = (Booking) db.getFactors(screen.factorId, "tbl_sellFactor", 0, false).get(0);
        assertEquals(7_694_950, factor.payable, 0);
        assertEquals(190_400, factor.offer, 0);
    }

    @Test
    public void threeLineInvoiceIsPrintedOnABluetoothAndABuiltInPrinter() throws Exception {
        start();
        ActivityFactorNew screen = openFromRow(1, false);
        scan(screen, CHIPS);
        enterCount("30");
        scan(screen, barcode(3));
        enterCount("12");
        scan(screen, barcode(2));
        enterCount("13");
        screen.findViewById(R.id.buttonSend).performClick();
        screen.submitButton.performClick();
        assertTrue("saved", waitFor(() -> screen.factorId > 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogCancel).performClick();
        PrintFactor layout = Robolectric.buildActivity(PrintFactor.class, StartDriver.nextOwnActivity()).setup().get();
        Intent printScreen = PrintSteps.printScreen();

        Bitmap captured = PrintFactor.sharedLogoBitmap;
        List<String> page = PrintSteps.page(captured, layout.headerLayout, layout.itemsHeaderLayout, layout.itemsRecycler, layout.detailsLayout, layout.subItemsLayout,
                layout.noteLayout, layout.footerLayout);
        // the visitor, then the customer under labels that fit them
        assertTrue(page.containsAll(List.of(app.getString(R.string.partnerName) + ": Reza Visitor", app.getString(R.string.visitNote) + ": 09120000001",
                app.getString(R.string.tagId) + ": 1", app.getString(R.string.personelCode) + ": Ahmad Karimi")));
        // 30 packs of chips are a box of 24 and 6 packs, 13 bottles of apple juice a box of 12 and one;
        // each line is one row of whole amounts, and the totals (with 9% on the chips and the juice) follow
        int header = page.indexOf("# | Item | Box | Piece | Price | Total");
        assertEquals(List.of("1 | Potato chips 70g | 1 | 6 | 90,000 | 2,700,000", "2 | Mineral water 1.5L | 2 | 0 | 60,000 | 720,000",
                "3 | Apple juice 1L | 1 | 1 | 230,000 | 2,990,000", "Total number | 4 | 7"), page.subList(header + 1, header + 5));
        assertEquals(List.of("Total | 6,410,000 | Rial", "Tax | 512,100 (7.989%) | Rial", "Net total | 6,922,100 | Rial"), page.subList(page.size() - 3, page.size()));
        assertTrue(page.get(header + 5).endsWith(app.getString(R.string.factorTax) + ": " + AppUtils.today()));
        PrintSteps.assertRasterPage(PrintSteps.bluetooth(printScreen, printed.getRoot()), captured);
        PrintSteps.assertPrintedPage(PrintSteps.newland(printScreen, printed.getRoot()), captured);
    }

    /** The tour row's sell (or, with returned, return) button for this customer, and the factor screen it opens. */
    private ActivityFactorNew openFromRow(int customerId, boolean returned) throws Exception {
        if (!session.shownIds().contains(customerId)) {
            showEveryCustomer();
        }
        ListHolder row = session.row(customerId);
        (returned ? row.btnEdit : row.btnNavigate).performClick();
        controller = Robolectric.buildActivity(ActivityFactorNew.class, StartDriver.nextOwnActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The tour's sort and filter sheet: every customer on a route, not only today's. */
    private void showEveryCustomer() throws InterruptedException {
        session.tour.getView().findViewById(R.id.fBmyLocation).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.rbtn_filter_all).performClick();
        sheet.findViewById(R.id.rbtn_sort_all).performClick();
        sheet.findViewById(R.id.btn_dlg_confirm).performClick();
        StartDriver.waitFor(() -> false, 2);
    }

    /** The scan action of the menu, then one camera frame showing the barcode. */
    private static void scan(ActivityFactorNew screen, String code) throws Exception {
        shadowOf(screen).getOptionsMenu().performIdentifierAction(R.id.action_scan_factor, 0);
        BitMatrix matrix = new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, 400, 120);
        Bitmap frame = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < matrix.getWidth(); x++)
            for (int y = 0; y < matrix.getHeight(); y++) frame.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        assertTrue("barcode read", screen.barcodeScanner.decode(frame));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the count in the item dialog the new line opened and presses its save button. */
    private static Dialog enterCount(String count) {
        Dialog itemDialog = ShadowDialog.getLatestDialog();
        EditText countInput = itemDialog.findViewById(R.id.edtCount);
        countInput.requestFocus();
        countInput.setText(count);
        itemDialog.findViewById(R.id.buttonSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return itemDialog;
    }

    /** The search screen from the add button: the amount typed on the item's row, then back. */
    private void pickInSearch(ActivityFactorNew screen, int kalaId, String amount) throws Exception {
        screen.findViewById(R.id.buttonAdd).performClick();
        Intent picker = shadowOf(app).getNextStartedActivity();
        controller.pause().stop();
        ActivitySearchKala search = Robolectric.buildActivity(ActivitySearchKala.class, picker).setup().get();
        assertTrue("goods listed", waitFor(() -> search.kalaRecycler.getAdapter() != null));
        layOut(search.kalaRecycler);
        for (int i = 0; i < search.kalaRecycler.getChildCount(); i++) {
            FormState row = (FormState) search.kalaRecycler.getChildViewHolder(search.kalaRecycler.getChildAt(i));
            if (row.kalaId == kalaId) {
                row.amountText.requestFocus();
                row.amountText.setText(amount);
            }
        }
        search.findViewById(R.id.btn1).performClick();
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the search box and the query typed, then the count typed on the item's row. */
    private static void typeInNarrowed(ActivitySearchKala search, String query, int kalaId, String count) throws Exception {
        search.searchView.findViewById(androidx.appcompat.R.id.search_src_text).requestFocus();
        search.searchView.setQuery(query, false);
        assertTrue("narrowed", waitFor(() -> search.kalaRecycler.getAdapter().getItemCount() == (query.isEmpty() ? 4 : 1)));
        layOut(search.kalaRecycler);
        if (count == null) return;
        EditText amount = row(search, kalaId).amountText;
        amount.requestFocus();
        amount.setText(count);
    }

    private static FormState row(ActivitySearchKala search, int kalaId) {
        for (int i = 0; i < search.kalaRecycler.getChildCount(); i++) {
            FormState row = (FormState) search.kalaRecycler.getChildViewHolder(search.kalaRecycler.getChildAt(i));
            if (row.kalaId == kalaId) return row;
        }
        return null;
    }

    /** The catalog button, a category of the first level, then an item of its grid. */
    private ActivityCatalog openInCatalog(ActivityFactorNew screen, int category, int item) throws Exception {
        return pickInGrid(openCategory(screen, category).get(), item);
    }

    /** The catalog button, then a category of the first level, whose items screen it opens. */
    private ActivityController<ActivityCatalogItem> openCategory(ActivityFactorNew screen, int category) throws Exception {
        screen.findViewById(R.id.buttonCatalog).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        controller.pause().stop();
        ActivityCatalogCategory categories = Robolectric.buildActivity(ActivityCatalogCategory.class, next).setup().get();
        layOut(categories.recyclerView);
        ((ItemViewHolder4) categories.recyclerView.findViewHolderForAdapterPosition(category)).container.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(ActivityCatalogItem.class, shadowOf(categories).getNextStartedActivityForResult().intent).setup();
    }

    /** Once the items screen has its grid, an item of it, which the catalog opens on. */
    private static ActivityCatalog pickInGrid(ActivityCatalogItem items, int item) throws Exception {
        assertTrue(waitFor(() -> items.itemAdapter != null));
        SignedIn.tapRow(items.itemGrid, item);
        return Robolectric.buildActivity(ActivityCatalog.class, shadowOf(items).getNextStartedActivityForResult().intent).setup().get();
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
    }

    /** The sign button, a stroke on the pad and its save. */
    private static void sign(ActivityFactorNew screen) {
        screen.findViewById(R.id.buttonSign).performClick();
        Dialog pad = ShadowDialog.getLatestDialog();
        View view = pad.findViewById(R.id.view_factor);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 200);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 40, 30, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 80, 10, 0));
        pad.findViewById(R.id.tv_save).performClick();
    }

    /** A tap on the factor's line, which opens its item dialog. */
    private static void tapLine(ActivityFactorNew screen, int position) {
        layOut(screen.itemList);
        screen.itemList.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id._aliasedActivity).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types packs, then units, in the item dialog the new line opened and saves it. */
    private static void enterPacksAndUnits(String packs, String units) {
        Dialog itemDialog = ShadowDialog.getLatestDialog();
        EditText packsInput = itemDialog.findViewById(R.id.edQuantity1);
        packsInput.requestFocus();
        packsInput.setText(packs);
        EditText unitsInput = itemDialog.findViewById(R.id.edQuantity2);
        unitsInput.requestFocus();
        unitsInput.setText(units);
        itemDialog.findViewById(R.id.buttonSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the factor's discount amount in the factor dialog. */
    private static void discount(ActivityFactorNew screen, String amount) {
        EditText input = screen.discountAmountInput;
        input.requestFocus();
        input.setText(amount);
    }

    /** The item's first barcode, as the company lists it. */
    private static String barcode(int kalaId) {
        for (Map<String, String> b : ServerData.rows("barcode")) if (b.get("kalaId").equals(String.valueOf(kalaId))) return b.get("barCode");
        return null;
    }

    private static Map<String, String> serverFactor(int id) {
        for (Map<String, String> f : ServerData.rows("factor")) if (f.get("id").equals(String.valueOf(id))) return f;
        return null;
    }

    /** kalaId|count|price|addedValue of each row the server holds for the factor. */
    private static List<String> serverItems(int factorId) {
        List<String> rows = new ArrayList<>();
        for (Map<String, String> i : ServerData.rows("item"))
            if (i.get("factorId").equals(String.valueOf(factorId))) rows.add(i.get("kalaId") + "|" + i.get("count") + "|" + i.get("price") + "|" + i.get("addedValue"));
        return rows;
    }

    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }
}
