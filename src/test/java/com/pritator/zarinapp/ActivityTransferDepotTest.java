/*
 * Drives the depot transfer list under Robolectric against the test server. Each test signs in
 * with SignedIn.logIn and makes one transfer through SignedIn.transfer. It then opens
 * ActivityTransferDepot, finds the transfer's row with onlySentRow and checks the device's
 * tbl_depotTransfer row through confirmState. The list starts empty and shows the transfer only
 * once its switch is turned, so every row lookup goes through onlySentRow. The after-hook signs
 * out so the next test starts from its own login.
 */
package com.pritator.zarinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.database.Cursor;
import android.widget.Switch;

import app.db.DatabaseHelper;
import app.ui2.SwipeItemHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.ServerData;

/** The depot transfer list: a sent transfer shows under "Sent only" and asks the server for its confirmation. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTransferDepotTest {

    @After
    public void logOut() {
        SignedIn.logOut();
    }

    @Test
    public void aSentTransferIsListedWithItsServerConfirmation() throws Exception {
        DatabaseHelper db = SignedIn.logIn();
        ActivityTransferDepotNew made = SignedIn.transfer(3, 1);
        ActivityTransferDepot list = Robolectric.buildActivity(ActivityTransferDepot.class).setup().get();
        // The adapter is set asynchronously, so its existence is awaited before its count is read;
        // with the switch untouched the list holds no rows.
        assertTrue(SignedIn.waitFor(() -> list.recyclerView.getAdapter() != null));
        assertEquals(0, list.recyclerView.getAdapter().getItemCount());

        SwipeItemHolder row = onlySentRow(list);
        assertEquals("Main warehouse", row.actionButton4.getText().toString());
        assertEquals("Car stock", row.actionButton5.getText().toString());
        assertEquals(list.getString(R.string.status_not_confirmed), row.fifthText.getText().toString());

        // the office confirms the transfer; a tap on the status asks the server again
        ServerData.rows("transfer").get(0).put("confirm", "1");
        // The status tap asks the server again, and the test polls the device's confirmState
        // column until it holds "1", the value just put on the server row.
        row.fifthText.performClick();
        assertTrue(SignedIn.waitFor(() -> "1".equals(confirmState(db, made.depotId))));
    }

    @Test
    public void aSentTransferDeletedWhenTheServerCannotBeReachedStaysOnTheDevice() throws Exception {
        DatabaseHelper db = SignedIn.logIn();
        ActivityTransferDepotNew made = SignedIn.transfer(3, 1);
        ActivityTransferDepot list = Robolectric.buildActivity(ActivityTransferDepot.class).setup().get();
        assertTrue(SignedIn.waitFor(() -> list.recyclerView.getAdapter() != null));
        SwipeItemHolder row = onlySentRow(list);

        // delete: the server finds the transfer unconfirmed and the app asks to confirm; then the connection drops
        row.actionButton1.performClick();
        assertTrue(SignedIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        // Stopping the server after the confirm dialog is up but before its positive button is
        // pressed makes the delete request itself fail.
        server.Server.stop();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Background tasks are awaited so the failed request has finished before the database is
        // read, and the check sees its end state.
        StartDriver.awaitBackgroundTasks();
        // confirmState gives null when no row has the id or its column is null, so a non-null
        // value means the row is still there.
        assertNotNull("the transfer is still on the device", confirmState(db, made.depotId));
    }

    /** The list's switch turned to the sent transfers, which hold one: its row. */
    private static SwipeItemHolder onlySentRow(ActivityTransferDepot list) throws InterruptedException {
        Switch sentOnly = list.findViewById(R.id.toggleSwitch);
        sentOnly.setPressed(true);
        sentOnly.performClick();
        assertTrue(SignedIn.waitFor(() -> list.recyclerView.getAdapter() != null && list.recyclerView.getAdapter().getItemCount() == 1));
        // A RecyclerView creates view holders only on layout, so without measure and layout
        // findViewHolderForAdapterPosition would return null.
        list.recyclerView.measure(1000, 2000);
        list.recyclerView.layout(0, 0, 1000, 2000);
        return (SwipeItemHolder) list.recyclerView.findViewHolderForAdapterPosition(0);
    }

    private static String confirmState(DatabaseHelper db, int depotId) {
        Cursor c = db.getReadableDatabase().rawQuery("select confirmState from tbl_depotTransfer where id = " + depotId, null);
        try {
            // moveToFirst is false when no row matches, giving null; the finally closes the cursor
            // on both paths.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }
}
