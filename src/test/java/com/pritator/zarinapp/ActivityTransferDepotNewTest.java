package com.pritator.zarinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import app.db.DatabaseHelper;
import app.model.Options;
import app.ui2.ItemViewHolder4;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ServerData;

/** Depot transfer between two warehouses: saved locally, sent to the server, refused beyond stock, printed. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTransferDepotNewTest {
    private DatabaseHelper db;
    @Rule
    public TemporaryFolder printed = new TemporaryFolder();

    @Before
    public void logIn() throws Exception {
        db = SignedIn.logIn();
    }

    @After
    public void logOut() {
        SignedIn.logOut();
    }

    private String row(String sql) {
        Cursor c = db.getReadableDatabase().rawQuery(sql, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    @Test
    public void aTransferIsSavedSentAndMovesTheStock() throws Exception {
        double source = db.getKalaStock2(1, 1);
        double target = db.getKalaStock2(1, 2);
        ActivityTransferDepotNew depot = SignedIn.transfer(1, 2);

        assertTrue(depot.depotId > 0);
        assertEquals("1|2|1", row("select anbarId1 || '|' || anbarId2 || '|' || sendState from tbl_depotTransfer where id = " + depot.depotId));
        assertTrue(Integer.parseInt(row("select serverId from tbl_depotTransfer where id = " + depot.depotId)) > 0);
        assertEquals("1|2.0|24.0", row("select kalaId || '|' || unit1 || '|' || count from tbl_depotTransferKala where depotId = " + depot.depotId));
        assertEquals(source - 24, db.getKalaStock2(1, 1), 0.001);
        assertEquals(target + 24, db.getKalaStock2(1, 2), 0.001);

        Map<String, String> sent = ServerData.rows("transfer").get(0);
        assertEquals("1", sent.get("fromAnbar"));
        assertEquals("2", sent.get("toAnbar"));
        Map<String, String> line = ServerData.rows("transferItem").get(0);
        assertEquals(sent.get("id"), line.get("transferId"));
        assertEquals("24", line.get("count"));
    }

    @Test
    public void moreThanTheSourceWarehouseHoldsIsRefused() throws Exception {
        ActivityTransferDepotNew depot = SignedIn.transfer(1, 50);

        assertEquals(0, depot.depotId);
        assertEquals("0", row("select count(*) from tbl_depotTransfer"));
        assertTrue(ServerData.rows("transfer").isEmpty());
        assertFalse(((Options) ActivityTransferDepotNew.depotItems.get(0)).inStock);
    }
    @Test
    public void aTransferThroughTheCatalogIsSentWithItsLineAndTotal() throws Exception {
        ActivityTransferDepot list = Robolectric.buildActivity(ActivityTransferDepot.class).setup().get();
        list.findViewById(R.id.addRecord).performClick();
        ActivityController<ActivityTransferDepotNew> controller = Robolectric.buildActivity(ActivityTransferDepotNew.class, SignedIn.nextStarted()).setup();
        ActivityTransferDepotNew depot = controller.get();
        depot.scanButton.performClick();
        controller.pause().stop();
        // the catalog's Drinks category, its apple juice: two packs of 12
        ActivityCatalogCategory categories = Robolectric.buildActivity(ActivityCatalogCategory.class, SignedIn.nextStarted()).setup().get();
        categories.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        categories.recyclerView.layout(0, 0, 1000, 2000);
        ((ItemViewHolder4) categories.recyclerView.findViewHolderForAdapterPosition(0)).container.performClick();
        ActivityCatalogItem items = Robolectric.buildActivity(ActivityCatalogItem.class, shadowOf(categories).getNextStartedActivityForResult().intent).setup().get();
        assertTrue(SignedIn.waitFor(() -> items.itemAdapter != null));
        assertTrue(items.countView.getText().toString().startsWith("3 از 4"));
        SignedIn.tapRow(items.itemGrid, 1);
        ActivityCatalogDepot catalog = Robolectric.buildActivity(ActivityCatalogDepot.class, shadowOf(items).getNextStartedActivityForResult().intent).setup().get();
        catalog.plusButton.performClick();
        catalog.plusButton.performClick();
        catalog.confirmButton.performClick();
        String total = catalog.factorTotalView.getText().toString();
        catalog.finish();
        controller.restart().resume();
        assertEquals(total, ((TextView) depot.findViewById(R.id.sum_all_text)).getText().toString());
        depot.saveButton.performClick();
        depot.clearButton.performClick();
        assertTrue(SignedIn.waitFor(() -> depot.depotId > 0));

        assertEquals(depot.getString(R.string.sent_ok), ShadowToast.getTextOfLatestToast());
        assertEquals(total.replace(",", "") + ".0|24.0", row("select tbl_depotTransfer.sum || '|' || count from tbl_depotTransfer inner join tbl_depotTransferKala on depotId = tbl_depotTransfer.id where depotId = " + depot.depotId));
        Map<String, String> line = ServerData.rows("transferItem").get(0);
        assertEquals("2|24|230000", line.get("kalaId") + "|" + line.get("count") + "|" + line.get("price"));
    }

    @Test
    public void aTwoLineTransferIsPrintedOnABluetoothAndABuiltInPrinter() throws Exception {
        ActivityTransferDepotNew depot = SignedIn.transferLines(0, 1, 2, 3, 1);
        assertEquals("2", row("select count(*) from tbl_depotTransferKala where depotId = " + depot.depotId));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogActionOkButton).performClick();
        PrintDepotTransfer layout = Robolectric.buildActivity(PrintDepotTransfer.class, SignedIn.nextStarted()).setup().get();

        Intent printScreen = PrintSteps.printScreen();

        Bitmap captured = PrintDepotTransfer.cachedBitmap;
        List<String> page = PrintSteps.page(captured, layout.firstRowLayout, layout.secondRowLayout, layout.recyclerView, layout.thirdRowLayout);
        // two boxes of 12 bottles of juice, one box of 6 bottles of water, from the main warehouse to the car
        assertTrue(page.containsAll(List.of("1 | 1 | Orange juice 1L", "[2] 24", "2 | 3 | Mineral water 1.5L", "[1] 6", "From | Main warehouse", "To | Car stock")));
        PrintSteps.assertRasterPage(PrintSteps.bluetooth(printScreen, printed.getRoot()), captured);
        PrintSteps.assertPrintedPage(PrintSteps.newland(printScreen, printed.getRoot()), captured);
    }
}
