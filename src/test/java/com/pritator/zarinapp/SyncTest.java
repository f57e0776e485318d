/*
 * Tests the update screen (ActivityUpdate) as it is reached from settings after sign-in. A factor
 * waiting to be sent makes the receive step hand control back to MainActivity with result code
 * 333. The test then delivers that result to the main screen by hand, ticks each factor on the
 * sales tabs and confirms them for sending. Only after that does the update screen receive the
 * base data. A draft factor or a stopped server changes what the update screen does. Each test
 * shares the signed-in main activity and a database helper, both made before it, and logs out
 * after it.
 */
package com.pritator.zarinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import app.db.DatabaseHelper;
import app.listeners.SalesTabsFragment;
import app.ui.SellFactorFragment;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The sync screen: what is unsent goes out first, then the base data comes in again. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    /**
     * Signed-in main screen from UnsentRecords.signedInAndUpdated, built anew before each test.
     */
    private MainActivity main;
    /**
     * Helper over the application's database, used to add factors and count unsent rows.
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

    /**
     * Clicks the receive step, then drains the main looper so the work the click posts (such as
     * its confirm dialog) exists before the test presses a dialog button.
     */
    private static void pressReceive(ActivityUpdate update) {
        update.firstImageButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * False when the step button is not enabled again within 60 units of StartDriver.waitFor, or
     * when it is enabled but stepOneDone was not set.
     */
    private static boolean received(ActivityUpdate update) throws InterruptedException {
        return StartDriver.waitFor(() -> update.firstImageButton.isEnabled(), 60) && update.stepOneDone;
    }

    @Test
    public void sendsTheUnsentFactorThenReceivesTheGoods() throws Exception {
        // A non-draft factor, so it counts as unsent; its row id is kept to look up its serverId
        // later.
        long factor = UnsentRecords.factor(db, false);
        Intent intent = UnsentRecords.updateFromSettings(main);
        ActivityUpdate update = UnsentRecords.open(intent);
        assertEquals(1, update.unsentCountAll);

        pressReceive(update);
        // Confirming while a row is unsent does not receive: the screen finishes with result 333
        // instead.
        UnsentRecords.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(333, shadowOf(update).getResultCode());
        assertTrue(update.isFinishing());
        // Robolectric does not route a finished activity's result back, so the test hands main the
        // same intent and code.
        shadowOf(main).receiveResult(intent, 333, null);
        // The sales tabs load their factor list first; ticking a page's checkbox before then would
        // find nothing to send.
        StartDriver.waitFor(() -> SellFactorFragment.factors != null && !SellFactorFragment.factors.isEmpty(), 10);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_activity_container) instanceof SalesTabsFragment);
        // Every SellFactorFragment page gets its checkbox ticked so the confirm item sends the
        // factors they show.
        for (Fragment page : main.getSupportFragmentManager().findFragmentById(R.id.main_activity_container).getChildFragmentManager().getFragments()) {
            if (page instanceof SellFactorFragment) {
                ((SellFactorFragment) page).checkBox.performClick();
            }
        }
        ((MenuItemImpl) SalesTabsFragment.confirmMenuItem).invoke();
        assertTrue(StartDriver.waitFor(() -> db.countUnsentRecords(true) == 0, 20));
        // A serverId above 0 shows the server answered the send for this very factor.
        assertTrue(UnsentRecords.number(db, "select serverId from tbl_sellFactor where id = " + factor) > 0);

        // Reopened with the same intent; with nothing unsent, pressing receive now runs the step.
        ActivityUpdate again = UnsentRecords.open(intent);
        assertEquals(0, again.unsentCountAll);
        pressReceive(again);
        UnsentRecords.press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(received(again));
        // After a successful receive the send text reads the last-update label.
        assertTrue(again.txtSend.getText().toString().startsWith(again.getString(R.string.lastUpdate)));
    }

    @Test
    public void fullUpdateOffersOnlySendingWhileRowsAreUnsent() throws Exception {
        UnsentRecords.factor(db, false);
        ActivityUpdate update = UnsentRecords.open(UnsentRecords.updateFromSettings(main));
        shadowOf(update).clickMenuItem(R.id.savep);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(update.getString(R.string.send), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // An empty negative label means the dialog offers only sending, no way to receive anyway.
        assertEquals("", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        UnsentRecords.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(333, shadowOf(update).getResultCode());
        // A condition that is never true, so this only waits two units for any step that might
        // wrongly start.
        StartDriver.waitFor(() -> false, 2);
        assertFalse(update.stepOneDone || update.stepTwoDone || update.stepThreeDone || update.stepFourDone);
    }

    @Test
    public void receivingWithoutTheServerLeavesTheStepUndone() throws Exception {
        ActivityUpdate update = UnsentRecords.open(UnsentRecords.updateFromSettings(main));
        String before = update.txtSend.getText().toString();
        // Stopped before pressing, so the receive attempt fails to reach the server.
        server.Server.stop();
        pressReceive(update);
        assertFalse(received(update));
        // The failed receive leaves -2 in the listener, and the text and progress keep their
        // earlier state.
        assertEquals(-2, update.updateListener.resultCode);
        assertEquals(before, update.txtSend.getText().toString());
        assertEquals(0, update.progSend.getProgress());
    }

    @Test
    public void draftFactorDoesNotHoldBackReceiving() throws Exception {
        // A draft factor, which the unsent count must leave out.
        UnsentRecords.factor(db, true);
        ActivityUpdate update = UnsentRecords.open(UnsentRecords.updateFromSettings(main));
        assertEquals(0, update.unsentCountAll);
        pressReceive(update);
        UnsentRecords.press(AlertDialog.BUTTON_POSITIVE);
        // Result code 0: the screen did not finish for sending, so receiving goes ahead in the
        // same screen.
        assertEquals(0, shadowOf(update).getResultCode());
        assertTrue(received(update));
    }
}
