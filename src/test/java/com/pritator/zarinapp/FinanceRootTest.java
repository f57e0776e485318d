/*
 * Robolectric tests that seed the app database with two customers' receipts and then drive the
 * finance screen of the main activity. One receipt is sent to the test server and the other is
 * only saved. Each test shares the fixture built in receipts() and then opens the screen through
 * financeRoot(). It checks widget text, the tbl_getMoney table read straight through the
 * DatabaseHelper, and rows recorded by ServerData. Most tests reach the list through the static
 * ChequeListFragment.chequeRecycler, so they depend on which receipts it holds and in what order.
 */
package com.pritator.zarinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import app.db.DatabaseHelper;
import app.ui.ChequeListFragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ServerData;

/** The finance root of the main screen: the receipt list with the server's confirmation, a row's print and card payment, the money sums and their report. */
@RunWith(RobolectricTestRunner.class)
public class FinanceRootTest {
    /**
     * Database handle returned by the download step, queried after UI actions to check stored
     * receipt columns.
     */
    private DatabaseHelper db;

    @Before
    public void receipts() throws Exception {
        // Downloading comes first so the customers used by open(1) and open(2) exist before any
        // receipt is entered.
        db = ReceiptSteps.download();
        // Customer 1's receipt of 1000 is confirmed and sent, so it appears only under the Sent
        // switch.
        ActivityFinanceGetNew sent = ReceiptSteps.open(1);
        ReceiptSteps.type(sent.creditEditText, "1000");
        ReceiptSteps.confirmAndSend(sent);
        // Customer 2's receipt of 700 is confirmed and saved but never sent, so it is the one
        // unsent row in the default list.
        ActivityFinanceGetNew kept = ReceiptSteps.open(2);
        ReceiptSteps.type(kept.creditEditText, "700");
        kept.confirmBtn.performClick();
        kept.saveButton.performClick();
        // Waiting until sanadId is positive makes sure the save has finished before any test reads
        // the list or the table.
        StartDriver.waitFor(() -> kept.sanadId > 0, 30);
    }

    @After
    public void stop() {
        // Stops the server after every test, so each test's fixture sends against a server started
        // anew.
        server.Server.stop();
    }

    private Fragment financeRoot() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // A condition that never holds turns waitFor into a fixed pause, letting loading work on
        // other threads settle before the root is opened.
        StartDriver.waitFor(() -> false, 1);
        Fragment root = StartDriver.openRoot(main, R.id.navigation_finance);
        StartDriver.waitFor(() -> false, 1);
        return root;
    }

    /**
     * Assumes each amount sits in a parent whose first child is its caption, e.g. paidText's
     * caption reads Cash.
     */
    private static String captionOf(View amount) {
        return ((TextView) ((ViewGroup) amount.getParent()).getChildAt(0)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void receiptListShowsUnsentThenSentReceiptsAndTheServersConfirmation() throws Exception {
        // With the switch off only unsent receipts are listed, so the count is 1 and row 0 is
        // customer 2 with 700, which is too small to get a thousands separator.
        Fragment root = financeRoot();
        View unsent = ChequeListFragment.chequeRecycler.getChildAt(0);
        assertEquals(1, ChequeListFragment.chequeRecycler.getAdapter().getItemCount());
        assertEquals("Mina Rahimi", text(unsent, R.id.name));
        assertEquals("700", text(unsent, R.id.sum));

        Switch sentOnly = root.getView().findViewById(R.id.sw_cheque_off_on_list);
        assertEquals("Sent", sentOnly.getText().toString());
        sentOnly.setPressed(true);
        sentOnly.performClick();
        StartDriver.waitFor(() -> false, 1);
        View sent = ChequeListFragment.chequeRecycler.getChildAt(0);
        assertEquals("Ahmad Karimi", text(sent, R.id.name));
        // The sent amount 1000 is shown grouped as 1,000.
        assertEquals("1,000", text(sent, R.id.sum));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.status_not_confirmed), text(sent, R.id.status));

        // Tapping the status asks the server to confirm the receipt; afterwards the row shows the
        // sent status and confirmState for customer 1 is stored as 1.
        sent.findViewById(R.id.status).performClick();
        StartDriver.waitFor(() -> false, 2);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.status_sent), text(ChequeListFragment.chequeRecycler.getChildAt(0), R.id.status));
        Cursor row = db.getReadableDatabase().rawQuery("select confirmState from tbl_getMoney where customerId = 1", null);
        row.moveToFirst();
        assertEquals(1, row.getInt(0));
        row.close();

        // Clicking the switch again returns to the unsent list, with customer 2 back at row 0.
        sentOnly.performClick();
        StartDriver.waitFor(() -> false, 1);
        assertEquals("Mina Rahimi", text(ChequeListFragment.chequeRecycler.getChildAt(0), R.id.name));

        // The add button starts ActivityFinanceGetNew, read back as the next started intent.
        root.getView().findViewById(R.id.fab_add_cheque).performClick();
        Intent add = StartDriver.nextOwnActivity();
        assertNotNull(add);
        assertEquals(ActivityFinanceGetNew.class.getName(), add.getComponent().getClassName());
    }

    @Test
    public void unsentReceiptPickedInTheListIsSentFromTheMenuAndSaysSo() throws Exception {
        Fragment root = financeRoot();
        // Clicking the row's confirmLayout picks that receipt, and the app-bar sharing item then
        // sends the picked receipt.
        ChequeListFragment.chequeRecycler.getChildAt(0).findViewById(R.id.confirmLayout).performClick();
        shadowOf(root.getActivity()).getOptionsMenu().performIdentifierAction(R.id.app_bar_sharing, 0);
        StartDriver.waitFor(() -> false, 3);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.receipt_sent), ShadowToast.getTextOfLatestToast());
        // After sending, sendState is 1 and the stored serverId equals the id of the last sanad
        // row the server recorded.
        Cursor row = db.getReadableDatabase().rawQuery("select sendState, serverId from tbl_getMoney where customerId = 2", null);
        row.moveToFirst();
        assertEquals(1, row.getInt(0));
        assertEquals(String.valueOf(row.getInt(1)), ServerData.rows("sanad").get(ServerData.rows("sanad").size() - 1).get("id"));
        row.close();
    }

    @Test
    public void statisticsTabSumsTheReceiptsOfThePeriod() throws Exception {
        // A third customer's cheque numbered 5001 for 2,000,000 is sent before the screen opens,
        // so the sums include it.
        ActivityFinanceGetNew cheque = ReceiptSteps.open(3);
        ReceiptSteps.addCheque(cheque, "5001", "2000000");
        ReceiptSteps.confirmAndSend(cheque);
        Fragment root = financeRoot();
        ((TabLayout) root.getView().findViewById(R.id.tabs_layout)).getTabAt(2).select();
        // Tab index 2 is the statistics tab.
        StartDriver.waitFor(() -> false, 3);
        View statistics = root.getView();
        // each sum beside its caption
        assertEquals("1,700", text(statistics, R.id.paidText));
        // Cash is the two fixture receipts, 1000 + 700 = 1,700; no POS receipt exists, so that sum
        // is 0.
        assertEquals("Cash", captionOf(statistics.findViewById(R.id.paidText)));
        assertEquals("0", text(statistics, R.id.taxText));
        assertEquals("POS", captionOf(statistics.findViewById(R.id.taxText)));
        // The cheque sum is captioned by the pending text itself, which starts with the cheque
        // count of 1.
        assertEquals("2,000,000", text(statistics, R.id.remainingText));
        assertEquals(text(statistics, R.id.pendingText), captionOf(statistics.findViewById(R.id.remainingText)));
        assertTrue(text(statistics, R.id.pendingText).startsWith("Cheques: 1"));
        // Total is 1,700 + 0 + 2,000,000 = 2,001,700.
        assertEquals("2,001,700", text(statistics, R.id.creditText));
        assertEquals("Total", captionOf(statistics.findViewById(R.id.creditText)));

        Spinner period = statistics.findViewById(R.id.periodSpinner);
        assertEquals("Today", period.getItemAtPosition(0));
        assertEquals("Yesterday", period.getItemAtPosition(1));
        // Every receipt was entered in the current run, so choosing Yesterday drops the cash sum
        // to 0.
        period.setSelection(1);
        StartDriver.waitFor(() -> false, 3);
        assertEquals("0", text(statistics, R.id.paidText));
    }

    @Test
    public void reportButtonListsTheReceiptsOfThePeriod() throws Exception {
        Fragment root = financeRoot();
        ((TabLayout) root.getView().findViewById(R.id.tabs_layout)).getTabAt(2).select();
        StartDriver.waitFor(() -> false, 3);
        root.getView().findViewById(R.id.reportButton).performClick();
        Intent report = StartDriver.nextOwnActivity();
        // With the default period selected, the report intent carries a date extra of 0.
        assertEquals(0, report.getIntExtra("date", -1));
        reports.ActivityReportSanad sanad = Robolectric.buildActivity(reports.ActivityReportSanad.class, report).setup().get();
        StartDriver.waitFor(() -> sanad.recyclerView.getAdapter() != null, 10);
        // The report lists both fixture receipts, whose total is 1000 + 700 = 1,700.
        assertEquals(2, sanad.items.size());
        assertEquals("1,700", sanad.totalText.getText().toString());
    }

    @Test
    public void unsentReceiptEditedFromTheListKeepsItsRowWithTheNewAmount() throws Exception {
        financeRoot();
        // The view with id print on the unsent row opens ActivityFinanceGetNew with that receipt
        // loaded for editing.
        ChequeListFragment.chequeRecycler.getChildAt(0).findViewById(R.id.print).performClick();
        ActivityFinanceGetNew edit = Robolectric.buildActivity(ActivityFinanceGetNew.class, StartDriver.nextOwnActivity()).setup().get();
        StartDriver.waitFor(() -> false, 1);
        assertEquals("700", edit.creditEditText.getText().toString());
        ReceiptSteps.type(edit.creditEditText, "800");
        edit.confirmBtn.performClick();
        StartDriver.waitFor(() -> false, 2);
        // Confirming the edit changes the existing row rather than adding one: customer 2 still
        // has one row, now with cash 800 and sendState still 0.
        Cursor row = db.getReadableDatabase().rawQuery("select cash, sendState from tbl_getMoney where customerId = 2", null);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals(800.0, row.getDouble(0), 0.001);
        assertEquals(0, row.getInt(1));
        row.close();
    }

    @Test
    public void unsentReceiptPrintedFromItsRowShowsItsNumberAndAmount() throws Exception {
        financeRoot();
        View row = ChequeListFragment.chequeRecycler.getChildAt(0);
        // The view with id share opens PrintSanad for the row's receipt.
        row.findViewById(R.id.share).performClick();
        PrintSanad print = Robolectric.buildActivity(PrintSanad.class, StartDriver.nextOwnActivity()).setup().get();
        PrintSteps.printScreen();
        // with no cheques the cheque list is left off the page
        List<String> page = PrintSteps.page(PrintSanad.logoBitmap, print.taxLayout, print.discountLayout, print.footerLayout, print.detailsLayout);
        // The printed number line must match the row's amount view, which holds the receipt
        // number.
        assertTrue(page.toString(), page.containsAll(List.of("Number | " + text(row, R.id.amount), "Customer: Mina Rahimi", "Cash | 700")));
    }

    @Test
    public void cardReceiptPaidByCardFromItsRowOpensWithItsAmount() throws Exception {
        // An unpaid card receipt of 3000 for customer 3 is created so that the list has a row
        // offering card payment.
        ActivityFinanceGetNew card = ReceiptSteps.unpaidCardReceipt(3, "3000");
        financeRoot();
        // The view with id delete acts as the pay-by-card button, and only visible ones are
        // clicked; the next started intent is then expected to be the payment screen.
        for (int i = 0; i < ChequeListFragment.chequeRecycler.getChildCount(); i++) {
            View payByCard = ChequeListFragment.chequeRecycler.getChildAt(i).findViewById(R.id.delete);
            if (payByCard.getVisibility() == View.VISIBLE) payByCard.performClick();
        }
        ActivityPosPayment payment = Robolectric.buildActivity(ActivityPosPayment.class, StartDriver.nextOwnActivity()).setup().get();
        // The payment screen shows the amount grouped as 3,000, and its document field holds the
        // card receipt's sanadId.
        assertEquals("3,000", ((TextView) payment.findViewById(R.id.txt_amount)).getText().toString());
        assertEquals(String.valueOf(card.sanadId), ((TextView) payment.findViewById(R.id.txt_doc)).getText().toString());
    }
}
