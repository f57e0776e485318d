package com.pritator.zarinapp;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.db.DatabaseHelper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Test helper for the goods, warehouse and report screens: starts the server stand-in and logs in
 * on the login screen as a person does (StartDriver), so that the first download fills the local
 * database, and agrees on the main screen to the first update, which receives the goods, warehouses
 * and customers (StartDriver.receiveAll); main() is that main screen.
 */
public final class SignedIn {

    private static MainActivity main;

    private SignedIn() {
    }

    /** Logs in as visitor 1 / 1234 and returns the local database the download filled. */
    public static DatabaseHelper logIn() throws Exception {
        StartDriver.server = "127.0.0.1:" + server.Server.start(0);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Robolectric.buildActivity(ActivitySplash.class, launcher).setup();
        StartDriver.waitFor(() -> false, 1);
        StartDriver.act(Robolectric.buildActivity(ActivitySelectLanguage.class, StartDriver.nextOwnActivity()).setup().get(), (label, view) -> { });
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, StartDriver.nextOwnActivity()).setup().get();
        assertTrue("companies listed", StartDriver.connect(login));
        StartDriver.logIn(login);
        StartDriver.allowLocation(login);
        assertTrue("logged in", StartDriver.waitFor(login::isFinishing, 60));
        main = Robolectric.buildActivity(MainActivity.class, StartDriver.nextOwnActivity()).setup().get();
        StartDriver.receiveAll(main, (label, view) -> { });
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication(), login.dbName);
        db.readSettings();
        return db;
    }

    public static MainActivity main() {
        return main;
    }

    public static void logOut() {
        StartDriver.awaitBackgroundTasks();
        server.Server.stop();
    }

    /**
     * A new depot transfer from the first warehouse to the second, as a person makes it: the
     * transfer list's add button, the item's code typed in the search box, the packs stepped up in
     * the item dialog and the line saved, then save and send. Returns the transfer screen.
     */
    public static ActivityTransferDepotNew transfer(int kalaId, int packs) throws InterruptedException {
        return transfer(kalaId, packs, 0);
    }

    /** The same, from the source warehouse at sourcePosition in the first list (the other one is the target). */
    public static ActivityTransferDepotNew transfer(int kalaId, int packs, int sourcePosition) throws InterruptedException {
        return transferLines(sourcePosition, kalaId, packs);
    }

    /** The same with one line per pair of item id and packs in lines. */
    public static ActivityTransferDepotNew transferLines(int sourcePosition, int... lines) throws InterruptedException {
        ActivityTransferDepot list = Robolectric.buildActivity(ActivityTransferDepot.class).setup().get();
        list.findViewById(R.id.addRecord).performClick();
        ActivityTransferDepotNew depot = Robolectric.buildActivity(ActivityTransferDepotNew.class, nextStarted()).setup().get();
        depot.sourceSpinner.setSelection(sourcePosition);
        depot.sourceSpinner.getOnItemSelectedListener().onItemSelected(depot.sourceSpinner, null, sourcePosition, sourcePosition);
        for (int line = 0; line < lines.length; line += 2) {
            Dialog before = ShadowDialog.getLatestDialog();
            depot.searchView.setQuery(String.valueOf(lines[line]), true);
            StartDriver.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 5);
            Dialog item = ShadowDialog.getLatestDialog();
            for (int i = 0; i < lines[line + 1]; i++) {
                item.findViewById(R.id.buttonPlus).performClick();
            }
            item.findViewById(R.id.buttonDeleteA).performClick();
        }
        depot.saveButton.performClick();
        int toasts = ShadowToast.shownToastCount();
        depot.clearButton.performClick();
        StartDriver.waitFor(() -> depot.depotId > 0 || ShadowToast.shownToastCount() > toasts, 30);
        StartDriver.waitFor(() -> false, 1);
        return depot;
    }

    /** A person's tap on the list row at position (rows react to the tap gesture, not to clicks). */
    public static void tapRow(RecyclerView list, int position) {
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Lets the main looper run posted work and AsyncTask results until done holds. */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        return StartDriver.waitFor(done, 30);
    }

    /** Lets the main looper run posted work and AsyncTask results for a second, on the clock and on the looper. */
    public static void settle() throws InterruptedException {
        StartDriver.waitFor(() -> false, 1);
    }

    /** The next activity the app started itself. */
    public static Intent nextStarted() {
        return StartDriver.nextOwnActivity();
    }
}
