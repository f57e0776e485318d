package com.pritator.zarinapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.model.Booking;
import app.model.Options;
import app.model.Route;

import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test helper for the sync, settings and send-queue tests: records the visitor made and has not
 * sent yet, written by the program's own inserts (the factor and visit screens fill these tables),
 * and the way to the update screen.
 */
final class UnsentRecords {

    private UnsentRecords() {
    }

    static int number(DatabaseHelper db, String sql) {
        Cursor cursor = db.getReadableDatabase().rawQuery(sql, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** A sell factor of two of the first goods for the first customer; draft keeps it as tmp. */
    static long factor(DatabaseHelper db, boolean draft) {
        Options line = new Options();
        line.kalaId = number(db, "select kalaId from tbl_kala order by kalaId limit 1");
        line.anbarId = number(db, "select anbarId from tbl_kala order by kalaId limit 1");
        line.unit1 = 2;
        line.count = 2;
        line.price = 1000;
        line.sum = 2000;
        line.payable = 2000;
        Booking factor = new Booking();
        factor.customerId = number(db, "select id from tbl_customers order by id limit 1");
        factor.date = AppUtils.currentDate(db.settings.isMiladi);
        factor.time = AppUtils.currentTime();
        factor.visitorId = db.settings.visitorId;
        factor.userId = db.settings.userId;
        factor.sum = 2000;
        factor.payable = 2000;
        factor.tmp = draft;
        factor.items = new ArrayList<>();
        factor.items.add(line);
        return db.insertFactor(factor, "tbl_sellFactor", 1);
    }

    /** The visit rating the visitor saved for the first customer. */
    static long visitAdvice(DatabaseHelper db) {
        Route visit = MainActivity.currentVisit;
        visit.customerId = number(db, "select id from tbl_customers order by id limit 1");
        visit.date = AppUtils.currentDate(db.settings.isMiladi);
        visit.time = AppUtils.currentTime();
        visit.visitorId = db.settings.visitorId;
        visit.userId = db.settings.userId;
        visit.description = "call again next week";
        visit.rating = 3;
        return db.insertVisitAdvice();
    }

    /** Logs in, opens the main screen and takes the first update it asks for, as a person does. */
    static MainActivity signedInAndUpdated() throws Exception {
        SignedIn.logIn();
        MainActivity main = SignedIn.main();
        StartDriver.receiveAll(main, (label, view) -> { });
        return main;
    }

    /** The settings root's "update" row; returns the update screen's intent. */
    static Intent updateFromSettings(MainActivity main) throws InterruptedException {
        StartDriver.openRoot(main, R.id.navigation_setting).getView().findViewById(R.id.linear_update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return StartDriver.nextOwnActivity();
    }

    /** The settings root's update row, then "update all" on the update screen, waited for to its end. */
    static void updateAll(MainActivity main) throws InterruptedException {
        ActivityUpdate update = open(updateFromSettings(main));
        shadowOf(update).clickMenuItem(R.id.savep);
        StartDriver.waitFor(() -> update.updateListener.future != null && update.updateListener.future.isDone(), 300);
        update.finish();
    }

    static ActivityUpdate open(Intent intent) {
        return Robolectric.buildActivity(ActivityUpdate.class, intent).setup().get();
    }

    /** Presses a dialog's button the way a person does. */
    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
