/*
 * Tests ActivityNotSell, which is opened from a customer's tour row through a TourSession. What it
 * saved is read straight from tbl_notSell joined with tbl_notSellItem, and what it sent is read
 * from the server stub's "notSell" rows. The tests cover a sent record, a reason being required, a
 * record saved but not sent, and a reason checked before a pause and resume.
 */
package com.pritator.zarinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Not-sell (ActivityNotSell): the visitor records why a customer bought nothing. */
@RunWith(RobolectricTestRunner.class)
public class NotSellTest {

    @After
    public void stopServer() {
        // Closes the shared tour session after each test so that the next test opens a fresh one.
        TourSession.close();
    }

    /** The not-sell screen as the tour row's not-sell button opens it. */
    private static ActivityNotSell open(TourSession session, int customerId) throws InterruptedException {
        // On a tour row, btnPayment is the button that starts the not-sell screen, and its intent
        // is taken from the next started activity.
        session.row(customerId).btnPayment.performClick();
        Intent intent = StartDriver.nextOwnActivity();
        ActivityNotSell notSell = Robolectric.buildActivity(ActivityNotSell.class, intent).setup().get();
        // A one-second wait with a condition that is never true lets the reason list load before
        // the test uses it.
        StartDriver.waitFor(() -> false, 1);
        return notSell;
    }

    /** Checks a reason in the list and gives it a score and a note in the dialog that opens. */
    private static void chooseReason(ActivityNotSell notSell, int position, int score, String note) throws InterruptedException {
        // Clicking a reason opens a dialog, and TourSession.showing finds the dialog that is on
        // screen.
        shadowOf(notSell.reasonList).performItemClick(position);
        StartDriver.waitFor(() -> false, 1);
        Dialog dialog = TourSession.showing(Dialog.class);
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(score);
        ((EditText) dialog.findViewById(R.id.extra)).setText(note);
        dialog.findViewById(R.id.buttonOk).performClick();
    }

    private static List<Object> notSellRow(ActivityNotSell notSell) {
        try (Cursor row = notSell.database.getReadableDatabase().rawQuery(
                "select n.customerId, n.sendState, i.reasonId, i.score, i.description from tbl_notSell n join tbl_notSellItem i on i.id = n.id", null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            return Arrays.asList(row.getInt(0), row.getInt(1), row.getInt(2), row.getInt(3), row.getString(4));
        }
    }

    @Test
    public void notSellWithAReasonIsSavedAndSentToTheServer() throws Exception {
        TourSession session = TourSession.open();
        ActivityNotSell notSell = open(session, 2);
        // The server data offers three reasons.
        assertEquals(3, notSell.reasonList.getAdapter().getCount());

        chooseReason(notSell, 0, 3, "Closed for a holiday");
        notSell.confirmButton.performClick();
        // Once confirmed with a reason, deleteButton is shown; clicking it is the path that sends,
        // leaving sendState 1 and a row on the server.
        assertEquals(View.VISIBLE, notSell.deleteButton.getVisibility());
        notSell.deleteButton.performClick();
        StartDriver.waitFor(() -> TourSession.showing(AlertDialog.class) != null, 30);

        // Reason position 0 is saved as reasonId 1 with score 3 for customer 2.
        assertEquals(Arrays.asList(2, 1, 1, 3, "Closed for a holiday"), notSellRow(notSell));
        // The last row the server received is the one from this test.
        Map<String, String> sent = server.ServerData.rows("notSell").get(server.ServerData.rows("notSell").size() - 1);
        assertEquals("2", sent.get("customerId"));
        assertEquals("1t0", sent.get("reasons"));
        assertEquals(notSell.getString(R.string.cancel_fetch), ShadowToast.getTextOfLatestToast());
        // The server's id is stored locally as serverId, which ties the saved record to the sent
        // one.
        assertEquals(Integer.parseInt(sent.get("id")), UnsentRecords.number(notSell.database, "select serverId from tbl_notSell"));
        TourSession.showing(AlertDialog.class).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog's positive button closes the screen.
        StartDriver.waitFor(notSell::isFinishing, 5);
        assertTrue(notSell.isFinishing());
    }

    @Test
    public void notSellNeedsAReasonAndOneSavedOfflineLeavesTodaysListUnsent() throws Exception {
        TourSession session = TourSession.open();
        ActivityNotSell notSell = open(session, 2);
        notSell.confirmButton.performClick();
        // Confirming with no reason checked keeps deleteButton hidden and shows the err_lvl19
        // toast.
        assertEquals(View.GONE, notSell.deleteButton.getVisibility());
        assertEquals(notSell.getString(R.string.err_lvl19), ShadowToast.getTextOfLatestToast());

        chooseReason(notSell, 2, 1, "");
        notSell.confirmButton.performClick();
        // cancelButton saves without sending, so sendState stays 0; reason position 2 is stored as
        // reasonId 3 with score 1.
        notSell.cancelButton.performClick();
        StartDriver.waitFor(() -> TourSession.showing(AlertDialog.class) != null, 30);
        assertEquals(Arrays.asList(2, 0, 3, 1, ""), notSellRow(notSell));
        TourSession.showing(AlertDialog.class).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartDriver.waitFor(notSell::isFinishing, 5);

        // Going to reports and back rebuilds the tour list: customer 2, who now has a not-sell, is
        // gone, while customer 1 stays.
        StartDriver.openRoot(session.main, R.id.navigation_reports);
        StartDriver.openRoot(session.main, R.id.navigation_center);
        assertFalse(session.shownIds().contains(2));
        assertTrue(session.shownIds().contains(1));
    }

    @Test
    public void aReasonCheckedBeforeTheScreenWasLeftAndResumedIsNotSavedUnseen() throws Exception {
        TourSession session = TourSession.open();
        session.row(2).btnPayment.performClick();
        ActivityController<ActivityNotSell> screen = Robolectric.buildActivity(ActivityNotSell.class, StartDriver.nextOwnActivity()).setup();
        ActivityNotSell notSell = screen.get();
        StartDriver.waitFor(() -> false, 1);
        chooseReason(notSell, 0, 3, "Closed for a holiday");
        // The visitor leaves the screen and comes back: the list shows no reason checked.
        screen.pause().resume();
        // Only the reason checked after the resume is saved: the single joined row holds reasonId
        // 3, not the reason chosen before the pause.
        chooseReason(notSell, 2, 1, "");
        notSell.confirmButton.performClick();
        notSell.cancelButton.performClick();
        StartDriver.waitFor(() -> TourSession.showing(AlertDialog.class) != null, 30);
        assertEquals(Arrays.asList(2, 0, 3, 1, ""), notSellRow(notSell));
    }
}
