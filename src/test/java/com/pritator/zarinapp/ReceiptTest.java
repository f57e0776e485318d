package com.pritator.zarinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import app.db.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Receipts (daryaft) for a customer: cash, a cheque, a POS slip, each saved and sent; and the receipt's print. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptTest {
    private DatabaseHelper db;

    @Before
    public void download() throws Exception {
        db = ReceiptSteps.download();
    }

    @After
    public void stop() {
        server.Server.stop();
    }

    @Test
    public void cashReceiptIsSavedSentAndGetsTheServerId() throws Exception {
        ActivityFinanceGetNew screen = ReceiptSteps.open(1);
        ReceiptSteps.type(screen.creditEditText, "1000");
        ReceiptSteps.confirmAndSend(screen);

        Cursor row = db.getReadableDatabase().rawQuery("select cash, sendState, serverId from tbl_getMoney where customerId = 1", null);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals(1000.0, row.getDouble(0), 0.001);
        assertEquals(1, row.getInt(1));
        assertTrue(row.getInt(2) > 0);
        assertEquals(row.getInt(2), screen.spinnerIndex);
        row.close();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.record_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chequeFromTheChequeScreenIsSentWithTheReceipt() throws Exception {
        ActivityFinanceGetNew screen = ReceiptSteps.open(1);
        screen.chequeTotalEditText.performClick();
        Intent chequeScreen = StartDriver.nextOwnActivity();
        Robolectric.buildActivity(ActivityFinanceCheque.class, chequeScreen).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ReceiptSteps.fillCheque("778899", "2500");
        ActivityFinanceCheque.saveButton.performClick();
        shadowOf(screen).receiveResult(chequeScreen, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2,500", screen.chequeTotalEditText.getText().toString());
        ReceiptSteps.confirmAndSend(screen);

        Cursor row = db.getReadableDatabase().rawQuery("select m.cheque, c.amount, c.serial, c.bankName, c.sendState, c.serverId"
                + " from tbl_getMoney m join tbl_getCheque c on c.sanadId = m.id where m.customerId = 1 and m.sendState = 1", null);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals(2500.0, row.getDouble(0), 0.001);
        assertEquals(2500.0, row.getDouble(1), 0.001);
        assertEquals("778899", row.getString(2));
        assertEquals(ActivityFinanceCheque.bankList.get(0).name, row.getString(3));
        assertEquals(1, row.getInt(4));
        assertTrue(row.getInt(5) > 0);
        row.close();
    }

    @Test
    public void posSlipFromThePosScreenIsSentWithTheReceipt() throws Exception {
        ActivityFinanceGetNew screen = ReceiptSteps.open(1);
        screen.transferEditText.performClick();
        Intent posScreen = StartDriver.nextOwnActivity();
        ActivityFinancePos pos = Robolectric.buildActivity(ActivityFinancePos.class, posScreen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        pos.amountEdit.setText("3000");
        pos.noteEdit.setText("556677");
        pos.dialog.findViewById(R.id.btnEnterDialog).performClick();
        shadowOf(screen).receiveResult(posScreen, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3000.0, screen.transAmount, 0.001);
        ReceiptSteps.confirmAndSend(screen);

        Cursor row = db.getReadableDatabase().rawQuery("select m.pos, m.serverId, p.posAmount, p.traceNumber, p.bankId"
                + " from tbl_getMoney m join tbl_getPos p on p.sanadId = m.id where m.customerId = 1", null);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals(3000.0, row.getDouble(0), 0.001);
        assertTrue(row.getInt(1) > 0);
        assertEquals(3000.0, row.getDouble(2), 0.001);
        assertEquals("556677", row.getString(3));
        assertEquals(pos.itemList.get(0).id, row.getInt(4));
        row.close();
    }

    @Test
    public void printLaysOutTheSentReceiptAndHandsItToThePrintScreen() throws Exception {
        ActivityFinanceGetNew screen = ReceiptSteps.open(1);
        ReceiptSteps.type(screen.creditEditText, "1000");
        ReceiptSteps.confirmAndSend(screen);
        Dialog saved = ShadowDialog.getLatestDialog();
        saved.findViewById(R.id.btnDialogNo).performClick();
        Intent printIntent = StartDriver.nextOwnActivity();
        assertEquals(PrintSanad.class.getName(), printIntent.getComponent().getClassName());

        PrintSanad print = Robolectric.buildActivity(PrintSanad.class, printIntent).setup().get();
        assertEquals(String.valueOf(screen.spinnerIndex), ((TextView) print.findViewById(R.id.sanadNumberView)).getText().toString());
        assertTrue(((TextView) print.findViewById(R.id.customerName)).getText().toString().endsWith("Ahmad Karimi"));
        assertEquals("1,000", ((TextView) print.findViewById(R.id.grandTotalView)).getText().toString().trim());
        StartDriver.waitFor(() -> false, 1);
        Intent printer = StartDriver.nextOwnActivity();
        assertEquals(ActivityPrint.class.getName(), printer.getComponent().getClassName());
        assertEquals("sanad", printer.getStringExtra("parent"));
        assertTrue(print.isFinishing());
    }
}
