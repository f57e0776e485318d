/*
 * Makes unsent records in the device database through UnsentRecords, opens the activities root,
 * selects rows and invokes its send menu item, then reads sendState and server data. A row is
 * chosen by clicking its rightWrapper, and sending invokes the static confirmMenuItem, so only
 * chosen records go out. The cases cover a resend of the chosen factor, the server refusing stock,
 * the visit-advice tab, choosing after a profile was opened, sending with nothing chosen,
 * deleting, and an unreachable server. The fragments' recyclerView and factors fields are static,
 * so each read sees the instance that last set them.
 */
package com.pritator.zarinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import app.db.DatabaseHelper;
import app.listeners.SalesTabsFragment;
import app.ui.ChequeFilterFragment;
import app.ui.SellFactorFragment;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.fragment.app.Fragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The activities root: the records made on this device, with their send state, and sending them. */
@RunWith(RobolectricTestRunner.class)
public class SendQueueTest {
    /**
     * Set in the Before method from a sign-in that has already run the data update.
     */
    private MainActivity main;
    /**
     * Opened on the application context and used to create records and to query them with raw SQL.
     */
    private DatabaseHelper db;

    @Before
    public void logIn() throws Exception {
        main = UnsentRecords.signedInAndUpdated();
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    @After
    public void logOut() {
        SignedIn.logOut();
    }

    private Fragment activities() throws InterruptedException {
        Fragment root = StartDriver.openRoot(main, R.id.navigation_activities);
        assertTrue(root instanceof SalesTabsFragment);
        return root;
    }

    private static View row(int position) throws InterruptedException {
        // getChildAt indexes the views laid out on screen, not adapter positions, so the wait
        // needs at least position + 1 children; row 0 is the first row shown.
        StartDriver.waitFor(() -> SellFactorFragment.recyclerView.getChildCount() > position, 10);
        return SellFactorFragment.recyclerView.getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Invokes the menu item directly, as a tap would, so the root's send handler runs without
     * opening an options menu.
     */
    private static void send() {
        ((MenuItemImpl) SalesTabsFragment.confirmMenuItem).invoke();
    }

    /**
     * Reads a factor's sendState: 0 while unsent and 1 once the server accepted it, as the
     * assertions below rely on.
     */
    private int sendState(long factor) {
        return UnsentRecords.number(db, "select sendState from tbl_sellFactor where id = " + factor);
    }

    @Test
    public void resendsTheChosenFactorAndListsItAsSent() throws Exception {
        // Two factors are made so the test can show that only the chosen one is sent; the newer
        // one is listed first, in row 0.
        long older = UnsentRecords.factor(db, false);
        long newer = UnsentRecords.factor(db, false);
        activities();
        assertEquals(2, SellFactorFragment.recyclerView.getAdapter().getItemCount());
        View row = row(0);
        assertEquals(String.valueOf(newer), text(row, R.id.f_typefactor));
        assertEquals(db.getCustomerName(UnsentRecords.number(db, "select customerId from tbl_sellFactor where id = " + newer)), text(row, R.id.f_ppl));

        // Chooses only the newer factor; the older one stays 0 after the send.
        row.findViewById(R.id.rightWrapper).performClick();
        send();
        assertTrue(StartDriver.waitFor(() -> sendState(newer) == 1, 20));
        assertEquals(0, sendState(older));
        assertTrue(StartDriver.waitFor(() -> SellFactorFragment.recyclerView.getAdapter().getItemCount() == 1, 10));
        // the sent row is gone: a second Send with nothing chosen asks for a choice and sends nothing
        send();
        assertTrue(StartDriver.waitFor(() -> main.getString(R.string.choose_to_send).equals(ShadowToast.getTextOfLatestToast()), 30));
        assertEquals(0, sendState(older));

        // The switch that toggles the sent-only list sits in the recycler's parent view. After it
        // is clicked, the one factor listed must have sendState 1, and its row shows the server's
        // id instead of the local id.
        Switch sent = ((View) SellFactorFragment.recyclerView.getParent()).findViewById(R.id.realcustomers);
        sent.performClick();
        assertTrue(StartDriver.waitFor(() -> SellFactorFragment.factors.size() == 1 && SellFactorFragment.factors.get(0).sendState == 1, 10));
        int serverId = UnsentRecords.number(db, "select serverId from tbl_sellFactor where id = " + newer);
        assertTrue(serverId > 0);
        assertEquals(String.valueOf(serverId), text(row(0), R.id.f_typefactor));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.homeSwipe).getVisibility());
        // the switch names the list it shows; the star, which nothing handles, stays hidden
        assertEquals("Sent only | " + View.GONE, sent.getText() + " | " + row(0).findViewById(R.id.btnStar).getVisibility());
    }

    @Test
    public void factorOverTheServersStockIsRefusedThoughTheDeviceShowsEnough() throws Exception {
        long factor = UnsentRecords.factor(db, false);
        // since the update the server has sold all but one of the line's goods; the device still shows its old stock
        String line = "select %s from tbl_sellFactorKala where factorId = " + factor;
        // Finds the server stock row whose kalaId and anbarId match the factor's line and sets its
        // count to "1". The same SQL template is formatted once per column, and
        // UnsentRecords.number reads a single value each time.
        for (java.util.Map<String, String> stock : server.ServerData.rows("stock"))
            if (stock.get("kalaId").equals("" + UnsentRecords.number(db, String.format(line, "kalaId")))
                    && stock.get("anbarId").equals("" + UnsentRecords.number(db, String.format(line, "anbarId")))) stock.put("count", "1");
        activities();
        row(0).findViewById(R.id.rightWrapper).performClick();
        send();
        // Only the end of the refusal toast is fixed, register_suggest, so the check uses
        // endsWith. String.valueOf guards against no toast having been shown yet.
        assertTrue(StartDriver.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(main.getString(R.string.register_suggest)), 30));
        assertEquals(0, sendState(factor));
    }

    @Test
    public void sendsOnlyTheChosenVisitAdvice() throws Exception {
        long first = UnsentRecords.visitAdvice(db);
        long second = UnsentRecords.visitAdvice(db);
        ((TabLayout) activities().getView().findViewById(R.id.tabLayout)).getTabAt(2).select();
        // Tab index 2 lists the visit advices. Since the wait needs two rows and the first row's
        // sortBtn sends the second advice, the newer advice is listed first.
        StartDriver.waitFor(() -> ChequeFilterFragment.recyclerView != null && ChequeFilterFragment.recyclerView.getChildCount() == 2, 10);
        ChequeFilterFragment.recyclerView.getChildAt(0).findViewById(R.id.sortBtn).performClick();
        send();
        assertTrue(StartDriver.waitFor(() -> UnsentRecords.number(db, "select sendState from tbl_visitAdvice where id = " + second) == 1, 20));
        assertEquals(0, UnsentRecords.number(db, "select sendState from tbl_visitAdvice where id = " + first));
    }

    @Test
    public void factorChosenAfterACustomersProfileWasOpenedIsTheOneSent() throws Exception {
        long older = UnsentRecords.factor(db, false);
        long newer = UnsentRecords.factor(db, false);
        activities();
        row(0);
        // the profile lists the customer's latest factors from the server
        int customer = UnsentRecords.number(db, "select customerId from tbl_sellFactor where id = " + newer);
        // Opening the customer's profile fetches that customer's latest factors from the server.
        // The check is that the activities list still sends the factor chosen on it afterwards.
        Robolectric.buildActivity(ActivityCustomerProfile.class, new Intent(main, ActivityCustomerProfile.class).putExtra("customerId", customer)).setup();
        StartDriver.waitFor(() -> false, 2);
        row(0).findViewById(R.id.rightWrapper).performClick();
        send();
        assertTrue(StartDriver.waitFor(() -> sendState(newer) == 1, 20));
        assertEquals(0, sendState(older));
    }

    @Test
    public void sendingWithNothingChosenAsksForAChoice() throws Exception {
        long factor = UnsentRecords.factor(db, false);
        activities();
        send();
        assertTrue(StartDriver.waitFor(() -> main.getString(R.string.choose_to_send).equals(ShadowToast.getTextOfLatestToast()), 30));
        assertEquals(0, sendState(factor));
    }

    @Test
    public void unsentFactorOfACustomerWithAnotherReceiptIsDeleted() throws Exception {
        long factor = UnsentRecords.factor(db, false);
        // the same customer's receipt of 650,000, made on its own, not for this invoice
        ActivityFinanceGetNew receipt = ReceiptSteps.open(UnsentRecords.number(db, "select customerId from tbl_sellFactor where id = " + factor));
        ReceiptSteps.type(receipt.creditEditText, "650000");
        receipt.confirmBtn.performClick();
        receipt.saveButton.performClick();
        StartDriver.waitFor(() -> receipt.sanadId > 0, 30);
        activities();
        // The delete button followed by the positive answer of its dialog must remove the factor
        // row; the count query is polled for up to 20.
        row(0).findViewById(R.id.btnDelete).performClick();
        UnsentRecords.press(android.app.AlertDialog.BUTTON_POSITIVE);
        assertTrue(StartDriver.waitFor(() -> UnsentRecords.number(db, "select count(*) from tbl_sellFactor where id = " + factor) == 0, 20));
    }

    @Test
    public void unreachableServerKeepsTheFactorUnsent() throws Exception {
        long factor = UnsentRecords.factor(db, false);
        activities();
        row(0).findViewById(R.id.rightWrapper).performClick();
        // The server is stopped after the choice is made, so only the send itself fails; the toast
        // must be server_not_reachable, and sendState stays 0.
        server.Server.stop();
        send();
        assertTrue(StartDriver.waitFor(() -> main.getString(R.string.server_not_reachable).equals(ShadowToast.getTextOfLatestToast()), 30));
        assertEquals(0, sendState(factor));
    }
}
