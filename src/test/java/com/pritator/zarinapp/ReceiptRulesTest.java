/*
 * Drives the receipt screen under Robolectric after a fresh first download from a locally started
 * server, and checks the rules that refuse input: a cheque dated past the day limit, a repeated
 * cheque serial, a confirm with nothing entered, a POS slip below the minimum, and a send while
 * the server is stopped. Each test opens the screen for customer 1 through ReceiptSteps and acts
 * on its widgets. It then reads the outcome from the latest toast, from the static cheque and
 * transfer lists on ActivityFinanceGetNew, or from tbl_getMoney. The @Before download starts the
 * server and fills the database the screens read, and @After stops it again.
 */
package com.pritator.zarinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import app.db.DatabaseHelper;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules a receipt rests on: the cheque day limit and serials, the amount checks, a send with no server. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptRulesTest {
    /**
     * Helper returned by the download; the last test queries it directly to show that nothing was
     * written.
     */
    private DatabaseHelper db;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void download() throws Exception {
        db = ReceiptSteps.download();
    }

    @After
    public void stop() {
        server.Server.stop();
    }

    /**
     * Clicks the receipt's cheque total, which starts the cheque screen, then builds that screen
     * from the intent StartDriver captured. It idles the main looper so the screen's setup,
     * including the dialog whose fields are static, has run before the caller touches those
     * fields.
     */
    private static ActivityFinanceCheque chequeScreen(ActivityFinanceGetNew screen) {
        screen.chequeTotalEditText.performClick();
        ActivityFinanceCheque cheque = Robolectric.buildActivity(ActivityFinanceCheque.class, StartDriver.nextOwnActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return cheque;
    }

    /**
     * Date string in the year/month/day form the date field takes, counted from today, so 30 lands
     * on a 30-day limit and 31 falls one day past it.
     */
    private static String daysAhead(int days) {
        return LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("yyyy/MM/dd"));
    }

    @Test
    public void chequeDatedPastTheCustomerGroupsDayLimitIsRefused() {
        chequeScreen(ReceiptSteps.open(1));
        // The limit comes from what the download stored for customer 1; the two dates below sit on
        // either side of it.
        assertEquals(30, ActivityFinanceCheque.chequeLimit);
        ReceiptSteps.fillCheque("1001", "2500");
        ActivityFinanceCheque.dateEdit.setText(daysAhead(31));
        ActivityFinanceCheque.saveButton.performClick();
        // Only the start is compared, so any text the screen appends after the resource string
        // does not matter.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.msg_dayLimitNotAccepted)));
        assertEquals(0, ActivityFinanceGetNew.cheques.size());

        // The same dialog is still open after the refusal and only the date changes, so the save
        // now succeeds on the boundary day.
        ActivityFinanceCheque.dateEdit.setText(daysAhead(30));
        ActivityFinanceCheque.saveButton.performClick();
        assertEquals(1, ActivityFinanceGetNew.cheques.size());
    }

    @Test
    public void secondChequeWithTheSameSerialAndBankIsRefused() {
        ActivityFinanceCheque cheque = chequeScreen(ReceiptSteps.open(1));
        ReceiptSteps.fillCheque("1001", "2500");
        ActivityFinanceCheque.saveButton.performClick();
        // Only the value is retyped after the add button, so the serial and bank are left as they
        // were and the save is expected to hit the duplicate check.
        cheque.findViewById(R.id.fobAddCheque).performClick();
        ActivityFinanceCheque.valueEdit.setText("900");
        ActivityFinanceCheque.saveButton.performClick();
        assertEquals(app.getString(R.string.msg_commonSerial), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ActivityFinanceGetNew.cheques.size());
    }

    @Test
    public void confirmWithNoAmountIsRefusedAndOffersNoSend() {
        ActivityFinanceGetNew screen = ReceiptSteps.open(1);
        // Nothing has been typed, so confirm is refused, and the send and save buttons that a
        // valid confirm reveals stay hidden.
        screen.confirmBtn.performClick();
        assertEquals(app.getString(R.string.account_not_valid), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.sendButton.getVisibility());
        assertEquals(View.GONE, screen.saveButton.getVisibility());
    }

    @Test
    public void posSlipUnderTheMinimumAmountIsRefused() {
        ActivityFinanceGetNew screen = ReceiptSteps.open(1);
        screen.transferEditText.performClick();
        ActivityFinancePos pos = Robolectric.buildActivity(ActivityFinancePos.class, StartDriver.nextOwnActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // 999 is below the slip minimum, so the enter button refuses it and the receipt's transfer
        // list stays empty.
        pos.amountEdit.setText("999");
        pos.noteEdit.setText("556677");
        pos.dialog.findViewById(R.id.btnEnterDialog).performClick();
        assertEquals(app.getString(R.string.invalid_amount_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ActivityFinanceGetNew.transfers.size());
    }

    @Test
    public void sendWithTheServerDownKeepsNoReceiptAndSaysSo() throws Exception {
        ActivityFinanceGetNew screen = ReceiptSteps.open(1);
        ReceiptSteps.type(screen.creditEditText, "1000");
        // The server is stopped only after the amount is typed, so the screen is set up normally
        // and only the send meets the closed port.
        server.Server.stop();
        ReceiptSteps.confirmAndSend(screen);
        assertEquals(app.getString(R.string.no_server_connection), ShadowToast.getTextOfLatestToast());
        // No local receipt row is left in tbl_getMoney after the failed send.
        Cursor rows = db.getReadableDatabase().rawQuery("select id from tbl_getMoney", null);
        assertEquals(0, rows.getCount());
        rows.close();
    }
}
