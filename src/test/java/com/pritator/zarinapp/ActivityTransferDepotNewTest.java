package com.pritator.zarinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;

import app.db.DatabaseHelper;
import app.model.Options;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
    public void aTwoLineTransferIsPrintedOnABluetoothAndABuiltInPrinter() throws Exception {
        ActivityTransferDepotNew depot = SignedIn.transferLines(0, 1, 2, 3, 1);
        assertEquals("2", row("select count(*) from tbl_depotTransferKala where depotId = " + depot.depotId));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogActionOkButton).performClick();
        PrintDepotTransfer layout = Robolectric.buildActivity(PrintDepotTransfer.class, SignedIn.nextStarted()).setup().get();

        // two boxes of 12 bottles of juice, one box of 6 bottles of water
        assertEquals("Orange juice 1L", PrintSteps.cell(layout.recyclerView, 0, R.id.nameTextSecond));
        assertEquals("[2] 24", PrintSteps.cell(layout.recyclerView, 0, R.id.amountsText));
        assertEquals("Mineral water 1.5L", PrintSteps.cell(layout.recyclerView, 1, R.id.nameTextSecond));
        assertEquals("[1] 6", PrintSteps.cell(layout.recyclerView, 1, R.id.amountsText));
        assertEquals("Main warehouse", layout.firstButton.getText().toString());
        Intent printScreen = PrintSteps.printScreen();
        PrintSteps.assertRasterPage(PrintSteps.bluetooth(printScreen, printed.getRoot()));
        assertTrue(PrintSteps.newland(printScreen, printed.getRoot()).length() > 0);
    }
}
