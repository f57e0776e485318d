package com.pritator.zarinapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.widget.EditText;

import app.db.DatabaseHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: what a person does on the receipt screen (ActivityFinanceGetNew) after the first
 * download (FirstDownload) against the server stand-in.
 */
final class ReceiptSteps {

    private ReceiptSteps() {
    }

    /**
     * The first download as user 1 (FirstDownload), with the language the login screen saves in the
     * settings; the start screens open the database helper once before any other screen does.
     */
    static DatabaseHelper download() throws Exception {
        int port = server.Server.start(0);
        DatabaseHelper db = FirstDownload.run(RuntimeEnvironment.getApplication(), port, "1", "1234");
        ContentValues language = new ContentValues();
        language.put("language", "en");
        db.getWritableDatabase().update("tbl_settings", language, null, null);
        db.settings = db.readSettings();
        new DatabaseHelper(RuntimeEnvironment.getApplication()).close();
        return db;
    }

    /** Opens the screen as the receipt list's add button does and picks the customer in the customer list it starts. */
    static ActivityFinanceGetNew open(int customerId) {
        ActivityFinanceGetNew screen = Robolectric.buildActivity(ActivityFinanceGetNew.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityFinanceGetNew.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = StartDriver.nextOwnActivity();
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("customerId", customerId));
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    static void type(EditText field, String text) {
        field.requestFocus();
        field.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses confirm, then send, and waits for the message the save task ends with. */
    static void confirmAndSend(ActivityFinanceGetNew screen) throws InterruptedException {
        screen.confirmBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int toasts = ShadowToast.shownToastCount();
        screen.sendButton.performClick();
        StartDriver.waitFor(() -> ShadowToast.shownToastCount() > toasts, 60);
    }

    /** Opens the cheque screen from the receipt's cheque total, saves one cheque there and comes back. */
    static void addCheque(ActivityFinanceGetNew screen, String serial, String amount) {
        screen.chequeTotalEditText.performClick();
        Intent chequeScreen = StartDriver.nextOwnActivity();
        Robolectric.buildActivity(ActivityFinanceCheque.class, chequeScreen).setup();
        shadowOf(Looper.getMainLooper()).idle();
        fillCheque(serial, amount);
        ActivityFinanceCheque.saveButton.performClick();
        shadowOf(screen).receiveResult(chequeScreen, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the cheque dialog the cheque screen shows; owner and date come filled in (the customer, today). */
    static void fillCheque(String serial, String amount) {
        ActivityFinanceCheque.amountEdit.setText("4455");
        ActivityFinanceCheque.serialEdit.setText(serial);
        ActivityFinanceCheque.valueEdit.setText(amount);
        ActivityFinanceCheque.branchEdit.setText("12");
    }

    /**
     * On a Basewin P1000 terminal: a receipt for the customer with one card slip of that amount on the POS
     * screen, left for the terminal to pay, then saved; waits for the saved dialog that offers the payment.
     */
    static ActivityFinanceGetNew unpaidCardReceipt(int customerId, String amount) throws InterruptedException {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        try {
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Basewin");
            ReflectionHelpers.setStaticField(Build.class, "MODEL", "P1000");
            ActivityFinanceGetNew screen = open(customerId);
            screen.transferEditText.performClick();
            Intent posScreen = StartDriver.nextOwnActivity();
            ActivityFinancePos pos = Robolectric.buildActivity(ActivityFinancePos.class, posScreen).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            pos.amountEdit.setText(amount);
            pos.dialog.findViewById(R.id.btnEnterDialog).performClick();
            shadowOf(screen).receiveResult(posScreen, Activity.RESULT_CANCELED, null);
            shadowOf(Looper.getMainLooper()).idle();
            screen.confirmBtn.performClick();
            Dialog before = ShadowDialog.getLatestDialog();
            screen.saveButton.performClick();
            StartDriver.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogPos) != null, 30);
            return screen;
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
            ReflectionHelpers.setStaticField(Build.class, "MODEL", model);
        }
    }
}
