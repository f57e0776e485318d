/*
 * Tests ActivityCustomerProfile as reached from a tour row: open clicks the row's profile button,
 * builds the activity from the intent StartDriver hands back and waits for it to load. Tests
 * compare the profile's formatted totals with customers set up on the server, some after a return
 * and a receipt are made on the device. They also check what the visit comment sends to
 * server.ServerData. Each test opens a TourSession, which the after-hook closes.
 */
package com.pritator.zarinapp;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The customer profile (ActivityCustomerProfile) as the tour row's profile button opens it, its totals, its new-visit comment, and a report it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceLocation.class, instrumentedPackages = "com.google.android.gms.location")
public class CustomerProfileTest {

    @After
    public void stopServer() {
        TourSession.close();
    }

    private static ActivityCustomerProfile open(TourSession session, int customerId) throws InterruptedException {
        session.row(customerId).btnCustomerInfo.performClick();
        Intent intent = StartDriver.nextOwnActivity();
        ActivityCustomerProfile profile = Robolectric.buildActivity(ActivityCustomerProfile.class, intent).setup().get();
        // The condition never holds, so this waits out its full timeout of 3 for the profile's
        // data before fields are read.
        StartDriver.waitFor(() -> false, 3);
        return profile;
    }

    @Test
    public void profileShowsTheCustomersCreditDebtAndWhatCreditIsLeft() throws Exception {
        TourSession session = TourSession.open();
        ActivityCustomerProfile owing = open(session, 1);
        assertEquals("Ahmad Karimi", owing.nameText.getText().toString());
        assertEquals("50,000,000", owing.balanceText.getText().toString());
        assertEquals("12,694,400", owing.debtText.getText().toString());
        assertEquals(View.VISIBLE, owing.remainingText.getVisibility());
        // Remaining credit is credit minus debt: 50,000,000 - 12,694,400 = 37,305,600.
        assertEquals("37,305,600", owing.remainingText.getText().toString());

        // Mina Rahimi owes nothing, so no remaining credit is worked out.
        ActivityCustomerProfile clear = open(session, 2);
        assertEquals("Mina Rahimi", clear.nameText.getText().toString());
        assertEquals("0", clear.debtText.getText().toString());
        // With a debt of 0 the remaining line is hidden instead of showing the full credit.
        assertEquals(View.GONE, clear.remainingText.getVisibility());

        // Hossein Azadi (on Monday's route only, so opened by his id) holds a cheque in hand.
        Intent intent = new Intent(session.app, ActivityCustomerProfile.class).putExtra("customerId", 3);
        ActivityCustomerProfile withCheque = Robolectric.buildActivity(ActivityCustomerProfile.class, intent).setup().get();
        // The cheques load asynchronously, so the list size is awaited before the 4,000,000 total
        // is read.
        StartDriver.waitFor(() -> withCheque.chequeItems.size() == 1, 5);
        assertEquals("4,000,000", withCheque.chequeTotalView.getText().toString());
    }

    @Test
    public void profileTotalsTheReturnsAndReceiptsMadeOnTheDevice() throws Exception {
        TourSession session = TourSession.open();
        // the device's GPS has a fix: a return is made with its point
        DeviceLocation.fix(35.72, 51.41);
        // 6 packs of chips back from Ahmad Karimi's tour row: 540,000 and 48,600 added value
        session.row(1).btnEdit.performClick();
        ActivityFactorNew returned = Robolectric.buildActivity(ActivityFactorNew.class, StartDriver.nextOwnActivity()).setup().get();
        StartDriver.waitFor(() -> !returned.barcodeText.isEmpty(), 10);
        Dialog before = ShadowDialog.getLatestDialog();
        // Submitting the query "4" opens the item dialog; comparing with the dialog shown before
        // tells the new one apart.
        returned.searchView.setQuery("4", true);
        StartDriver.waitFor(() -> ShadowDialog.getLatestDialog() != before, 5);
        Dialog item = ShadowDialog.getLatestDialog();
        ReceiptSteps.type(item.findViewById(R.id.edtCount), "6");
        item.findViewById(R.id.buttonSave).performClick();
        StartDriver.waitFor(() -> false, 1);
        returned.findViewById(R.id.buttonSend).performClick();
        returned.submitButton.performClick();
        // A positive factorId shows the return was saved, so the profile opened below counts it.
        StartDriver.waitFor(() -> returned.factorId > 0, 10);
        // his receipt: 1,000,000 in cash and a cheque of 2,000,000
        ActivityFinanceGetNew receipt = ReceiptSteps.open(1);
        ReceiptSteps.type(receipt.creditEditText, "1000000");
        ReceiptSteps.addCheque(receipt, "556677", "2000000");
        receipt.confirmBtn.performClick();
        receipt.saveButton.performClick();
        StartDriver.waitFor(() -> receipt.sanadId > 0, 30);

        ActivityCustomerProfile profile = open(session, 1);
        // No sale was made, so sales stay 0; the return counts 540,000 without its 48,600 (9%)
        // added value; payments add cash and cheque, 1,000,000 + 2,000,000 = 3,000,000, of which
        // 2,000,000 is the cheque.
        assertEquals("0", profile.salesText.getText().toString());
        assertEquals("540,000", profile.returnText.getText().toString());
        assertEquals("3,000,000", profile.paymentText.getText().toString());
        assertEquals("2,000,000", profile.chequeText.getText().toString());
    }

    @Test
    public void newVisitCommentIsSentWithItsRatingAndNote() throws Exception {
        TourSession session = TourSession.open();
        ActivityCustomerProfile profile = open(session, 2);
        // The button named chequeButton opens optionsDialog, which holds the rating bar and note
        // fields.
        profile.chequeButton.performClick();
        ((RatingBar) profile.optionsDialog.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) profile.optionsDialog.findViewById(R.id.edtNote)).setText("Wants a discount");
        TourSession.press(profile.optionsDialog.getWindow().getDecorView(), "Send");
        // The dialog closing marks the send as done, so the server's last comment row is the one
        // checked below.
        StartDriver.waitFor(() -> !profile.optionsDialog.isShowing(), 10);

        List<Map<String, String>> comments = server.ServerData.rows("comment");
        Map<String, String> sent = comments.get(comments.size() - 1);
        assertEquals("2", sent.get("customerId"));
        assertEquals("4", sent.get("score"));
        assertEquals("Wants a discount", sent.get("description"));
    }

    @Test
    public void addressTappedBeforeTheVisitDialogOpensIt() throws Exception {
        ActivityCustomerProfile profile = open(TourSession.open(), 1);
        profile.addressText.performClick();
        // Tapping the address opens the same visit dialog, shown by its note field being on
        // screen.
        assertEquals(true, TourSession.showing(Dialog.class).findViewById(R.id.edtNote).isShown());
    }

    @Test
    public void profileOpensTheCustomersNotSoldReport() throws Exception {
        TourSession session = TourSession.open();
        open(session, 1).smsIcon.performClick();
        reports.ActivityReportNotSell report = Robolectric.buildActivity(reports.ActivityReportNotSell.class, StartDriver.nextOwnActivity()).setup().get();
        StartDriver.waitFor(() -> report.recyclerView.getAdapter() != null, 10);
        assertEquals(1, report.recyclerView.getAdapter().getItemCount());
        // The report's RecyclerView must be measured and laid out before position 0 has a view
        // holder.
        report.recyclerView.measure(1000, 2000);
        report.recyclerView.layout(0, 0, 1000, 2000);
        app.ui2.TransferViewHolder row = (app.ui2.TransferViewHolder) report.recyclerView.findViewHolderForAdapterPosition(0);
        // Ahmad Karimi last bought three days ago (factor 103).
        assertEquals("3", row.daysPassedView.getText().toString());
        assertEquals("Reza Visitor", row.userView.getText().toString());
        // The address and phone blocks start with a "- " heading and a line break, and the phone
        // block adds the mobile after "Mobile: ".
        assertEquals("- Address\nVali Asr 120", row.addressView.getText().toString());
        assertEquals("- Phone\n02122220001\nMobile: 09121111111", row.infoView.getText().toString());
    }
}
