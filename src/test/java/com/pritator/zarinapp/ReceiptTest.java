/*
 * Runs whole receipts for downloaded customers through the receipt screen and its child screens
 * under Robolectric. It then checks the rows in tbl_getMoney and its cheque and POS tables, what
 * the server received, and what the print path produced. Child screens are never launched for
 * real: a click records an intent, StartDriver.nextOwnActivity hands it back, Robolectric builds
 * the activity from it, and receiveResult returns control to the receipt screen. Card payment
 * tests swap Build.MANUFACTURER and Build.MODEL through onTerminal so the screen picks a
 * terminal's payment app, and they restore both afterwards.
 */
package com.pritator.zarinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import app.db.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.ServerData;

/** Receipts (daryaft) for a customer: cash, a cheque, two POS slips, each saved and sent; and the receipt's print. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptTest {
    /**
     * Queried directly after each flow to check the stored rows.
     */
    private DatabaseHelper db;
    /**
     * A fresh directory for each test, which receives the files the printer helpers write.
     */
    @Rule
    public TemporaryFolder printed = new TemporaryFolder();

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

        // sendState 1 and a positive serverId together show that the server accepted the receipt
        // and its id was written back; the screen's spinnerIndex ends up holding that same id.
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
        ReceiptSteps.addCheque(screen, "778899", "2500");
        // The cheque total field shows the sum with a thousands separator, so 2500 appears as
        // 2,500.
        assertEquals("2,500", screen.chequeTotalEditText.getText().toString());
        ReceiptSteps.confirmAndSend(screen);

        // Joins each cheque to its receipt through sanadId and keeps only sent receipts, so
        // exactly one row means the cheque was stored against the single sent receipt.
        Cursor row = db.getReadableDatabase().rawQuery("select m.cheque, c.amount, c.serial, c.bankName, c.sendState, c.serverId"
                + " from tbl_getMoney m join tbl_getCheque c on c.sanadId = m.id where m.customerId = 1 and m.sendState = 1", null);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals(2500.0, row.getDouble(0), 0.001);
        assertEquals(2500.0, row.getDouble(1), 0.001);
        assertEquals("778899", row.getString(2));
        // fillCheque picks no bank, so the first bank of the downloaded list is the one expected
        // in the row.
        assertEquals(ActivityFinanceCheque.bankList.get(0).name, row.getString(3));
        assertEquals(1, row.getInt(4));
        assertTrue(row.getInt(5) > 0);
        row.close();
    }

    @Test
    public void chequeEditedFromItsRowKeepsTheOwnerTypedForIt() throws Exception {
        ActivityFinanceGetNew screen = ReceiptSteps.open(1);
        // Built by hand rather than through addCheque because the owner must be typed between
        // filling and saving, and the cheque screen must stay open so the row can be reopened.
        screen.chequeTotalEditText.performClick();
        Robolectric.buildActivity(ActivityFinanceCheque.class, StartDriver.nextOwnActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ReceiptSteps.fillCheque("778899", "2500");
        ActivityFinanceCheque.ownerNameEdit.setText("Reza Tehrani");
        ActivityFinanceCheque.saveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The row's button that opens the cheque again, then its save unchanged.
        ActivityFinanceCheque.chequeList.getChildAt(0).findViewById(R.id.btnDeleteRow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The reopened dialog must show the stored owner rather than the customer it fills in by
        // default, and saving it unchanged keeps that owner on the shared cheque list.
        assertEquals("Reza Tehrani", ActivityFinanceCheque.ownerNameEdit.getText().toString());
        ActivityFinanceCheque.saveButton.performClick();
        assertEquals("Reza Tehrani", ActivityFinanceGetNew.cheques.get(0).ownerCheque);
    }

    @Test
    public void twoPosSlipsFromThePosScreenAreSentWithTheReceipt() throws Exception {
        ActivityFinanceGetNew screen = ReceiptSteps.open(1);
        screen.transferEditText.performClick();
        Intent posScreen = StartDriver.nextOwnActivity();
        ActivityFinancePos pos = Robolectric.buildActivity(ActivityFinancePos.class, posScreen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        pos.amountEdit.setText("3000");
        pos.noteEdit.setText("556677");
        pos.dialog.findViewById(R.id.btnEnterDialog).performClick();
        // fabAddPos starts a second slip in the same dialog; each enter press adds one slip to the
        // receipt's transfers.
        pos.findViewById(R.id.fabAddPos).performClick();
        pos.amountEdit.setText("2000");
        pos.noteEdit.setText("556688");
        pos.dialog.findViewById(R.id.btnEnterDialog).performClick();
        // A cancelled result brings the receipt screen back, and the screen still sums the slips:
        // 3000 plus 2000 gives the 5000 checked next.
        shadowOf(screen).receiveResult(posScreen, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5000.0, screen.transAmount, 0.001);
        ReceiptSteps.confirmAndSend(screen);

        // Ordered by slip amount descending, so the 3000 slip with trace 556677 is read first and
        // the 2000 slip second; both rows repeat the receipt's pos total of 5000.
        Cursor row = db.getReadableDatabase().rawQuery("select m.pos, m.serverId, p.posAmount, p.traceNumber, p.bankId"
                + " from tbl_getMoney m join tbl_getPos p on p.sanadId = m.id where m.customerId = 1 order by p.posAmount desc", null);
        assertEquals(2, row.getCount());
        row.moveToFirst();
        assertEquals(5000.0, row.getDouble(0), 0.001);
        assertEquals(3000.0, row.getDouble(2), 0.001);
        assertEquals("556677", row.getString(3));
        // The slip keeps the id of the first item on the POS screen's list, since no item was
        // picked.
        assertEquals(pos.itemList.get(0).id, row.getInt(4));
        row.moveToNext();
        assertEquals("556688", row.getString(3));
        // The last sanad row the server recorded is the one just sent: its id matches the local
        // serverId, havale stays 0, and pos carries the 5000 sum with no decimals.
        Map<String, String> sent = ServerData.rows("sanad").get(ServerData.rows("sanad").size() - 1);
        assertEquals(String.valueOf(row.getInt(1)), sent.get("id"));
        assertEquals("0", sent.get("havale"));
        assertEquals("5000", sent.get("pos"));
        row.close();
    }

    @Test
    public void cashAndChequeReceiptIsPrintedOnABluetoothAndABuiltInPrinter() throws Exception {
        ActivityFinanceGetNew screen = ReceiptSteps.open(1);
        ReceiptSteps.type(screen.creditEditText, "1000");
        ReceiptSteps.addCheque(screen, "778899", "2500");
        ReceiptSteps.confirmAndSend(screen);
        // The send ends on the saved dialog; its no button leads on to the print screen rather
        // than just closing.
        Dialog saved = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.receipt_saved_title), ((TextView) saved.findViewById(R.id.dialogTitle)).getText().toString());
        saved.findViewById(R.id.btnDialogNo).performClick();
        Intent printIntent = StartDriver.nextOwnActivity();
        assertEquals(PrintSanad.class.getName(), printIntent.getComponent().getClassName());

        PrintSanad print = Robolectric.buildActivity(PrintSanad.class, printIntent).setup().get();
        // PrintSanad renders the page and starts the print screen with parent sanad, finishing
        // itself at once.
        Intent printer = PrintSteps.printScreen();
        assertEquals("sanad", printer.getStringExtra("parent"));
        assertTrue(print.isFinishing());

        // The bitmap PrintSanad rendered, kept in a static field; the page text and both printer
        // outputs are checked against it.
        Bitmap captured = PrintSanad.logoBitmap;
        List<String> page = PrintSteps.page(captured, print.taxLayout, print.discountLayout, print.itemsList, print.footerLayout, print.detailsLayout);
        // the company with its own phone, the customer, the cash and the cheque, the total, the customer's
        // account before the receipt and what remains of it
        assertEquals(List.of("Sample Trading Co", "Address: 12 Market Street, Tehran", "Phone: 021-5550100"), page.subList(0, 3));
        // containsAll checks that these lines appear anywhere in the page, in any order. The total
        // is cash plus cheque, 1,000 plus 2,500 = 3,500, and the remainder is the paid line less
        // that total: 12,694,400 - 3,500 = 12,690,900.
        assertTrue(page.containsAll(List.of("Number | " + screen.spinnerIndex, "Customer: Ahmad Karimi", "Cash | 1,000", "Cheques | 2,500",
                "778899 | 2,500", "Total received | 3,500", screen.getString(R.string.paid) + " | 12,694,400", "Remainder | 12,690,900")));
        // The same captured page goes down both printer paths, a raster image over Bluetooth and
        // the built-in printer, each writing into the temporary folder.
        PrintSteps.assertRasterPage(PrintSteps.bluetooth(printer, printed.getRoot()), captured);
        PrintSteps.assertPrintedPage(PrintSteps.newland(printer, printed.getRoot()), captured);
    }

    @Test
    public void receiptPrintedThroughThePrintAppHandsItTheSavedImage() throws Exception {
        ActivityFinanceGetNew screen = ReceiptSteps.open(1);
        ReceiptSteps.type(screen.creditEditText, "1000");
        ReceiptSteps.confirmAndSend(screen);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogNo).performClick();
        Robolectric.buildActivity(PrintSanad.class, StartDriver.nextOwnActivity()).setup();
        // The external print app route: the text extra must begin with the prefix checked below,
        // and the image it refers to must exist under the app's files directory.
        Intent sent = PrintSteps.printApp(PrintSteps.printScreen());
        assertEquals("mate.bluetoothprint", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("<IMAGE>0#"));
        // the image is read back from where it was saved
        assertTrue(new File(screen.getFilesDir(), "ZarinDoc/tempImage.jpg").exists());
    }

    @Test
    public void twoReceiptsSharedAsTextInTurnEachCarryTheirOwnText() throws Exception {
        // The first share only leaves an earlier receipt behind; every check falls on the second
        // text.
        sharedText(1, "1000");
        String second = sharedText(2, "700");
        assertTrue(second, second.contains("Customer: Mina Rahimi"));
        // indexOf equal to lastIndexOf means the heading occurs at most once, so the second text
        // is not the first with more appended; the message argument prints the whole text on
        // failure.
        assertEquals(second, second.indexOf("Receipt no."), second.lastIndexOf("Receipt no."));
        assertFalse(second, second.contains("Ahmad Karimi"));
    }

    /** A cash receipt for the customer saved and sent, its print opened, and "Share as text" on the print screen: the text it hands on. */
    private static String sharedText(int customerId, String cash) throws Exception {
        ActivityFinanceGetNew screen = ReceiptSteps.open(customerId);
        ReceiptSteps.type(screen.creditEditText, cash);
        ReceiptSteps.confirmAndSend(screen);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogNo).performClick();
        Robolectric.buildActivity(PrintSanad.class, StartDriver.nextOwnActivity()).setup();
        // ActivityPrint is built from the intent PrintSanad started, and the menuPaperSettings
        // item is the one that starts the share here.
        ActivityPrint print = Robolectric.buildActivity(ActivityPrint.class, PrintSteps.printScreen()).setup().get();
        shadowOf(print).getOptionsMenu().performIdentifierAction(R.id.menuPaperSettings, 0);
        // The share is a plain ACTION_SEND, and its EXTRA_TEXT is returned as the receipt text.
        Intent share = shadowOf(print).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        return share.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void cardPaymentOnABasewinTerminalStoresTheTerminalsAnswerWithTheSlip() throws Exception {
        ActivityPosPayment payment = posPaymentOn("Basewin", "P1000");
        assertEquals("3,000", ((TextView) payment.findViewById(R.id.txt_amount)).getText().toString());
        // Pressing pay starts the terminal's payment app for a result, with the amount as a
        // decimal string, so 3000 becomes 3000.0.
        payment.findViewById(R.id.btn_pay).performClick();
        // the terminal's payment app takes the card and answers
        Intent card = shadowOf(payment).getNextStartedActivityForResult().intent;
        assertEquals("com.pec.smartpos.cpsdk", card.getAction());
        assertEquals("3000.0", card.getStringExtra("AM"));
        // A successful answer with result code 00 and the terminal's details; the screen stores
        // them on the slip and closes, which is the state waitFor polls for.
        shadowOf(payment).receiveResult(card, Activity.RESULT_OK, new Intent().putExtra("resultCode", "00").putExtra("terminalNo", "T100")
                .putExtra("traceNo", "445566").putExtra("refrenceCode", "R778899").putExtra("maskedPan", "6037****1234"));
        StartDriver.waitFor(payment::isFinishing, 30);

        Cursor row = db.getReadableDatabase().rawQuery("select p.posAmount, p.paid, p.terminalNo, p.traceNumber, p.ref, p.maskedPan"
                + " from tbl_getMoney m join tbl_getPos p on p.sanadId = m.id where m.customerId = 1", null);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals(3000.0, row.getDouble(0), 0.001);
        // All stored answer fields are joined into one string so a mismatch shows every value at
        // once; paid 1 marks the slip as settled.
        assertEquals("1|T100|445566|R778899|6037****1234", row.getInt(1) + "|" + row.getString(2) + "|" + row.getString(3) + "|" + row.getString(4) + "|" + row.getString(5));
        row.close();
    }

    @Test
    public void cardPaymentAnsweredOkWithoutAReplyShowsTheStartErrorAndLeavesTheSlipUnpaid() throws Exception {
        ActivityPosPayment payment = posPaymentOn("Basewin", "P1000");
        payment.findViewById(R.id.btn_pay).performClick();
        Intent card = shadowOf(payment).getNextStartedActivityForResult().intent;
        // the terminal's app (or another sharing its request) answers OK with no reply at all
        shadowOf(payment).receiveResult(card, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(payment.getString(R.string.start_of_payment_was_error), ShadowToast.getTextOfLatestToast());
        assertFalse(payment.isFinishing());
        assertEquals(0, paidOfCustomer1());
    }

    @Test
    public void novinPaymentAnsweredOkWithoutItsResultLeavesTheSlipUnpaid() throws Exception {
        ActivityPosPayment payment = posPaymentOn("Kozen", "P3");
        // Installing the package makes the package manager report that payment app as present, so
        // the payment screen on this make and model targets it.
        PackageInfo novin = new PackageInfo();
        novin.packageName = "ir.co.pna.pos";
        novin.applicationInfo = new ApplicationInfo();
        novin.applicationInfo.packageName = novin.packageName;
        shadowOf(payment.getPackageManager()).installPackage(novin);
        payment.findViewById(R.id.btn_pay).performClick();
        Intent card = shadowOf(payment).getNextStartedActivityForResult().intent;
        assertEquals("ir.co.pna.pos", card.getPackage());
        // An empty intent rather than null, so the screen gets data with no result fields in it;
        // the slip must stay unpaid and the screen open.
        shadowOf(payment).receiveResult(card, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(payment.isFinishing());
        assertEquals(0, paidOfCustomer1());
    }

    @Test
    public void sepehrSlipAnsweredOkWithoutAReplyShowsThePosError() throws Exception {
        // Registers an activity for the swipe action so it resolves on the package manager; on
        // this terminal the POS screen starts it as soon as the slip is entered.
        Intent swipe = new Intent("com.dml.sima7.sepehr.activity.Intent_SwipeCardActivity");
        ResolveInfo sepehr = new ResolveInfo();
        sepehr.activityInfo = new ActivityInfo();
        sepehr.activityInfo.packageName = "com.dml.sima7.sepehr";
        sepehr.activityInfo.name = "SwipeCardActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(swipe, sepehr);
        ActivityFinanceGetNew screen = ReceiptSteps.open(1);
        screen.transferEditText.performClick();
        // Only the build runs under the swapped make and model, so the screen must settle its
        // terminal choice during setup.
        ActivityFinancePos pos = onTerminal("HICS", "Sepehr A1",
                () -> Robolectric.buildActivity(ActivityFinancePos.class, StartDriver.nextOwnActivity()).setup().get());
        shadowOf(Looper.getMainLooper()).idle();
        pos.amountEdit.setText("3000");
        pos.dialog.findViewById(R.id.btnEnterDialog).performClick();
        Intent card = shadowOf(pos).getNextStartedActivityForResult().intent;
        assertEquals(swipe.getAction(), card.getAction());
        // RESULT_OK with no reply data ends in the pos-not-available toast.
        shadowOf(pos).receiveResult(card, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(pos.getString(R.string.pos_not_available), ShadowToast.getTextOfLatestToast());
    }

    /** A card slip of 3,000 for customer 1 left unpaid, and the POS screen the saved dialog opens for it on the given terminal. */
    private static ActivityPosPayment posPaymentOn(String manufacturer, String model) throws Exception {
        // The receipt is saved under the make the helper sets itself, and the payment screen is
        // then opened under the make and model asked for.
        ReceiptSteps.unpaidCardReceipt(1, "3000");
        return onTerminal(manufacturer, model, () -> {
            // btnDialogPos on the saved dialog starts the payment screen for the unpaid slip.
            ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogPos).performClick();
            return Robolectric.buildActivity(ActivityPosPayment.class, StartDriver.nextOwnActivity()).setup().get();
        });
    }

    /** The screen that open creates, created on the given terminal; the device's own make and model back afterwards. */
    private static <T> T onTerminal(String manufacturer, String model, Callable<T> open) throws Exception {
        // Saved first so the finally block restores the real values even when open throws; Build
        // fields are static, so a value left behind would change every later screen in the same
        // run.
        String deviceManufacturer = Build.MANUFACTURER;
        String deviceModel = Build.MODEL;
        try {
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
            ReflectionHelpers.setStaticField(Build.class, "MODEL", model);
            return open.call();
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", deviceManufacturer);
            ReflectionHelpers.setStaticField(Build.class, "MODEL", deviceModel);
        }
    }

    private int paidOfCustomer1() {
        Cursor row = db.getReadableDatabase().rawQuery("select p.paid from tbl_getMoney m join tbl_getPos p on p.sanadId = m.id where m.customerId = 1", null);
        // Exactly one slip is expected for customer 1, so an extra or missing slip fails here
        // before paid is read.
        assertEquals(1, row.getCount());
        row.moveToFirst();
        int paid = row.getInt(0);
        row.close();
        return paid;
    }
}
