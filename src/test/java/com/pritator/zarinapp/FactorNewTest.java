package com.pritator.zarinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.model.Booking;
import app.model.Leg;
import app.model.Options;
import app.ui2.FormState;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.ServerData;

/**
 * The invoice job: a customer row opens ActivityFactorNew, the camera scans an item's barcode (or
 * the search screen picks it), the item dialog takes its count, and the factor dialog saves the
 * factor locally (or saves and sends it). Data comes from the program's first download against
 * the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FactorNewTest {
    private static final String CHIPS = "6260000000042";
    private static final String WATER = "6260000000035";
    private Application app;
    private int port;
    private DatabaseHelper db;
    private ActivityController<ActivityFactorNew> controller;
    @Rule
    public TemporaryFolder printed = new TemporaryFolder();

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        port = server.Server.start(0);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void stopServer() {
        server.Server.stop();
    }

    @Test
    public void sellFactorFromCustomerRowIsSavedWithItsLine() throws Exception {
        db = FirstDownload.run(app, port, "1", "1234");
        ActivityFactorNew screen = openFromRow("Ahmad Karimi", "sell");
        scan(screen, CHIPS);
        enterCount("30");
        screen.findViewById(R.id.buttonSend).performClick();
        assertTrue("factor dialog", screen.mainDialog.isShowing());
        screen.submitButton.performClick();
        assertTrue("saved", waitFor(() -> screen.factorId > 0));

        Booking factor = (Booking) db.getFactors(screen.factorId, "tbl_sellFactor", 0, false).get(0);
        assertEquals(1, factor.customerId);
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
    public void itemPickedInTheSearchScreenJoinsTheFactor() throws Exception {
        db = FirstDownload.run(app, port, "1", "1234");
        ActivityFactorNew screen = openFromRow("Ahmad Karimi", "sell");
        screen.findViewById(R.id.buttonAdd).performClick();
        Intent picker = shadowOf(app).getNextStartedActivity();
        controller.pause().stop();
        ActivitySearchKala search = Robolectric.buildActivity(ActivitySearchKala.class, picker).setup().get();
        assertTrue("goods listed", waitFor(() -> search.kalaRecycler.getAdapter() != null));
        search.kalaRecycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        search.kalaRecycler.layout(0, 0, 1080, 3000);
        for (int i = 0; i < search.kalaRecycler.getChildCount(); i++) {
            FormState row = (FormState) search.kalaRecycler.getChildViewHolder(search.kalaRecycler.getChildAt(i));
            if (row.kalaId == 4) {
                row.amountText.requestFocus();
                row.amountText.setText("30");
            }
        }
        search.findViewById(R.id.btn1).performClick();
        assertTrue(search.isFinishing());
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, ActivityFactorNew.items.size());
        Options line = ActivityFactorNew.items.get(0);
        assertEquals(4, line.kalaId);
        assertEquals(30, line.count, 0);
        assertEquals(2_943_000, line.payable, 0);
        assertEquals("2,943,000", screen.payableText.getText().toString());
    }

    @Test
    public void saveAndSendDeliversTheFactorToTheServer() throws Exception {
        db = FirstDownload.run(app, port, "1", "1234");
        ActivityFactorNew screen = openFromRow("Ahmad Karimi", "sell");
        scan(screen, CHIPS);
        enterCount("30");
        screen.findViewById(R.id.buttonSend).performClick();
        screen.cancelButton.performClick();
        assertTrue("sent", waitFor(() -> screen.serverFactorId > 0));

        Map<String, String> sent = null;
        for (Map<String, String> f : ServerData.rows("factor")) if (f.get("id").equals(String.valueOf(screen.serverFactorId))) sent = f;
        assertEquals("1", sent.get("customerId"));
        List<Map<String, String>> items = new ArrayList<>();
        for (Map<String, String> item : ServerData.rows("item")) if (item.get("factorId").equals(sent.get("id"))) items.add(item);
        assertEquals(1, items.size());
        assertEquals("4", items.get(0).get("kalaId"));
        assertEquals("30", items.get(0).get("count"));
        Booking local = (Booking) db.getFactors(screen.factorId, "tbl_sellFactor", 1, false).get(0);
        assertEquals(screen.serverFactorId, local.serverId);
    }

    @Test
    public void countAboveTheWarehouseStockIsRefused() throws Exception {
        db = FirstDownload.run(app, port, "1", "1234");
        ActivityFactorNew screen = openFromRow("Ahmad Karimi", "sell");
        scan(screen, CHIPS);
        Dialog itemDialog = enterCount(String.valueOf((int) screen.availableQuantity + 1));
        assertTrue("the item dialog stays open", itemDialog.isShowing());
        assertEquals(0, ActivityFactorNew.items.get(0).count, 0);
    }

    @Test
    public void factorAboveTheMaximumTotalIsNotOffered() throws Exception {
        ServerData.setting("maximumFactorAmount", "1000000");
        db = FirstDownload.run(app, port, "1", "1234");
        ActivityFactorNew screen = openFromRow("Ahmad Karimi", "sell");
        scan(screen, CHIPS);
        enterCount("30");
        screen.findViewById(R.id.buttonSend).performClick();
        assertFalse(screen.mainDialog.isShowing());
        assertTrue(db.getFactors(0, "tbl_sellFactor", 0, true).isEmpty());
    }

    @Test
    public void factorOverTheCustomersCreditAsksBeforeSaving() throws Exception {
        db = FirstDownload.run(app, port, "1", "1234");
        // Mina Rahimi has a credit of 20,000,000; 250 packs come to 24,525,000
        ActivityFactorNew screen = openFromRow("Mina Rahimi", "sell");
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
    public void returnSellFactorIsSavedInTheReturnTables() throws Exception {
        db = FirstDownload.run(app, port, "1", "1234");
        ActivityFactorNew screen = openFromRow("Ahmad Karimi", "returnSell");
        // the items this customer bought come from the server first
        assertTrue(waitFor(() -> !screen.barcodeText.isEmpty()));
        scan(screen, CHIPS);
        enterCount("6");
        screen.findViewById(R.id.buttonSend).performClick();
        screen.submitButton.performClick();
        assertTrue("saved", waitFor(() -> screen.factorId > 0));

        assertTrue(db.getFactors(0, "tbl_sellFactor", 0, true).isEmpty());
        ArrayList<Options> lines = db.getFactorKalas(screen.factorId, "tbl_returnFactor", false);
        assertEquals(1, lines.size());
        assertEquals(4, lines.get(0).kalaId);
        assertEquals(6, lines.get(0).count, 0);
    }

    @Test
    public void twoLineInvoiceIsPrintedOnABluetoothAndABuiltInPrinter() throws Exception {
        db = FirstDownload.run(app, port, "1", "1234");
        ActivityFactorNew screen = openFromRow("Ahmad Karimi", "sell");
        scan(screen, CHIPS);
        enterCount("30");
        scan(screen, WATER);
        enterCount("12");
        screen.findViewById(R.id.buttonSend).performClick();
        screen.submitButton.performClick();
        assertTrue("saved", waitFor(() -> screen.factorId > 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogCancel).performClick();
        PrintFactor layout = Robolectric.buildActivity(PrintFactor.class, StartDriver.nextOwnActivity()).setup().get();

        assertTrue(layout.detailsView.getText().toString().contains("Ahmad Karimi"));
        // 30 packs of chips are a box of 24 and 6 packs at 90,000
        assertEquals("Box", layout.amountHeaderView.getText().toString());
        assertEquals("Potato chips 70g", PrintSteps.cell(layout.itemsRecycler, 0, R.id.txtDetail));
        assertEquals("1", PrintSteps.cell(layout.itemsRecycler, 0, R.id.value_debit));
        assertEquals("6", PrintSteps.cell(layout.itemsRecycler, 0, R.id.value_credit));
        assertEquals("90,000", PrintSteps.cell(layout.itemsRecycler, 0, R.id.value_amount));
        assertEquals("2,700,000", PrintSteps.cell(layout.itemsRecycler, 0, R.id.value_balance));
        assertEquals(2, layout.itemsRecycler.getAdapter().getItemCount());
        double sum = 0;
        double payable = 0;
        ArrayList<Options> lines = db.getFactorKalas(screen.factorId, "tbl_sellFactor", false);
        for (Options line : lines) {
            sum += line.sum;
            payable += line.payable;
        }
        assertEquals(AppUtils.formatAmount(sum, 0, false), layout.discountView.getText().toString().trim());
        assertEquals(AppUtils.formatAmount(payable, 0, false), layout.balanceLabelView.getText().toString().trim());
        // the totals are part of what the layout draws into the printed image
        assertSame(layout.detailsLayout, layout.summaryLayout.getParent());

        Intent printScreen = PrintSteps.printScreen();
        PrintSteps.assertRasterPage(PrintSteps.bluetooth(printScreen, printed.getRoot()));
        assertTrue(PrintSteps.newland(printScreen, printed.getRoot()).length() > 0);
    }

    /** The factor screen as the tour's row starts it, with that row's customer from the tour list. */
    private ActivityFactorNew openFromRow(String customerName, String factorType) {
        Leg row = db.getCustomers(customerName, 0, 0, 0, 0, 0, "", false, 0, 0, 0, false, false).get(0);
        Intent intent = new Intent(app, ActivityFactorNew.class);
        intent.putExtra("position", 0);
        intent.putExtra("customerId", row.customerId);
        intent.putExtra("customerGroupId", row.customerGroupId);
        intent.putExtra("customerName", row.customerName);
        intent.putExtra("addedValueCustomer", row.addedValue);
        intent.putExtra("factorType", factorType);
        if (factorType.equals("sell")) {
            intent.putExtra("cityId", row.cityId);
            intent.putExtra("tempCustomerSendState", row.tempSendState);
        } else {
            intent.putExtra("tempCustomerSendState", row.tempSendState);
            intent.putExtra("fromExitFactor", false);
            intent.putExtra("customerPosFromExitFactor", 0);
            intent.putExtra("factorIdFromExitFactor", 0);
            intent.putExtra("visitorIdFromExitFactor", 0);
        }
        controller = Robolectric.buildActivity(ActivityFactorNew.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The device's location reaches the screen: the company has factors sent with their point.
        controller.get().tempAmount1 = 51.41;
        controller.get().tempAmount2 = 35.72;
        return controller.get();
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

    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }
}
