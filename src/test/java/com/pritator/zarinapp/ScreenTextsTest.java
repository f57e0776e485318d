/*
 * Drives screens under Robolectric and checks the words a user reads in dialogs, list rows and
 * toasts next to what pressing each control does. The first test signs in as user 5, follows the
 * update prompt into ActivityUpdate after adding route-day rows to ServerData, then opens the
 * distribution root, feeds one device fix, taps a lading row and saves the customer's location,
 * checking the point the server stored. The second test builds QR frames with ZXing and hands them
 * to the tour's scanner. The StartDriver credentials are static, so the first test puts the
 * defaults back in a finally block for later tests.
 */
package com.pritator.zarinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.DistributionFragment;
import app.listeners.LocationUpdateCallback;
import app.model.Coupon;
import app.ui2.CustomerVisitAdapter;
import app.ui2.ListHolder;

import com.google.android.gms.location.LocationResult;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ServerData;

/**
 * Jobs whose dialogs and rows showed only resource names ("Title7", "Btn6", "Lbl4 new", "Rofood",
 * "Cust not"): each runs through its screens and checks the words a new user reads beside what the
 * control does.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenTextsTest {

    /**
     * Forces a measure and layout pass at a fixed 1000×4000 px so the rows get bound; without it
     * findViewHolderForAdapterPosition can return null right after scrollToPosition or a data
     * change.
     */
    private static void layOut(RecyclerView list) {
        list.measure(1000, 4000);
        list.layout(0, 0, 1000, 4000);
    }

    /** The distributor's update prompt, a lading's row, and the customer's location saved from its dialog. */
    @Test
    public void distributorSavesACustomersLocationFromTheConfirmDialog() throws Exception {
        // The sign-in credentials are static fields read by SignedIn.logIn, so they must be set
        // before it; the finally block restores "1"/"1234" even when an assertion fails.
        StartDriver.user = "5";
        StartDriver.password = "5678";
        try {
            SignedIn.logIn();
            MainActivity main = SignedIn.main();
            // The first dialog after sign-in is the update prompt. The assertions pin which label
            // sits on which button, and the negative button is the one pressed to start the
            // update.
            AlertDialog prompt = TourSession.showing(AlertDialog.class);
            assertEquals("Update due", shadowOf(prompt).getTitle().toString());
            assertEquals("Cancel", prompt.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
            assertEquals("Update now", prompt.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
            prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            // A condition that never holds makes waitFor simply let queued work run for the given
            // span, here long enough for the activity start to be recorded.
            StartDriver.waitFor(() -> false, 1);
            Intent intent = SignedIn.nextStarted();
            assertEquals(ActivityUpdate.class.getName(), intent.getComponent().getClassName());
            // customer 4, on the second region's route, has no point yet; the device's fix is in Golshahr
            for (int day = 1; day <= 7; day++) {
                ServerData.rows("pathDay").add(new HashMap<>(Map.of("id", "9" + day, "pathId", "2", "dayId", "" + day)));
            }
            // The update is started from the menu, and its future is null until then, which is why
            // the wait checks for null before isDone; it polls for up to 300.
            ActivityUpdate update = Robolectric.buildActivity(ActivityUpdate.class, intent).setup().get();
            shadowOf(update).clickMenuItem(R.id.savep);
            StartDriver.waitFor(() -> update.updateListener.future != null && update.updateListener.future.isDone(), 300);
            update.finish();
            // back on the main screen, the distribution root opened again lists the ladings received
            StartDriver.openRoot(main, R.id.navigation_reports);
            DistributionFragment root = (DistributionFragment) StartDriver.openRoot(main, R.id.navigation_center);
            // Both ladings must be loaded before a row can be searched for; the wait polls for up
            // to 10 for exactly two tours.
            assertTrue(StartDriver.waitFor(() -> root.tours.size() == 2, 10));
            Location here = new Location("gps");
            here.setLatitude(35.8213);
            here.setLongitude(50.9050);
            // Calls the location callback directly with one fix at 35.8213, 50.9050. This is the
            // position the confirm dialog shows later, where the longitude is printed as 50.905
            // because the trailing zero is dropped.
            new LocationUpdateCallback().onLocationResult(LocationResult.create(Arrays.asList(here)));

            // Linear search through the tours for lading 402; its row position is then used to
            // scroll the list and find the view holder.
            int position = 0;
            while (((Coupon) root.tours.get(position)).id != 402) {
                position++;
            }
            root.topList.scrollToPosition(position);
            layOut(root.topList);
            assertEquals("Lading no. 402", ((TextView) root.topList.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.codeView)).getText().toString());
            // the stand-in dates lading 402 a day back
            assertEquals("Yesterday", ((TextView) root.topList.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.dateView)).getText().toString());
            // Tapping the row loads its goods. The wait requires the static dataSource to point at
            // lading 402 and to share the very same items list object as the root, holding one
            // item.
            SignedIn.tapRow(root.topList, position);
            assertTrue(StartDriver.waitFor(() -> DistributionFragment.dataSource != null && DistributionFragment.dataSource.exitFactorId == 402
                    && DistributionFragment.dataSource.items == root.items && root.items.size() == 1, 30));
            layOut(root.listView);
            ((ListHolder) root.listView.findViewHolderForAdapterPosition(0)).btnLocation.performClick();
            // The first press of the location button only leads to the permission request. Once
            // allowLocation grants it, the list is laid out again and the button is pressed a
            // second time, which opens the confirm dialog.
            StartDriver.allowLocation(main);
            StartDriver.waitFor(() -> false, 1);
            layOut(root.listView);
            ((ListHolder) root.listView.findViewHolderForAdapterPosition(0)).btnLocation.performClick();
            // The confirm dialog is the latest one shown; its message includes the longitude and
            // latitude of the fix fed above, and OK is its positive button.
            AlertDialog location = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Customer location", shadowOf(location).getTitle().toString());
            assertEquals("Save this position as the customer's location?\nLongitude: 50.905\nLatitude: 35.8213", shadowOf(location).getMessage().toString());
            assertEquals("Cancel", location.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
            assertEquals("OK", location.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
            location.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The save runs in the background, so the point table is polled for up to 20 until a
            // row with customerId "4" appears. The coordinates are then compared as parsed doubles
            // with a 1e-6 tolerance, because the server keeps them as strings.
            assertTrue(StartDriver.waitFor(() -> ServerData.rows("point").stream().anyMatch(p -> "4".equals(p.get("customerId"))), 20));
            Map<String, String> point = ServerData.rows("point").stream().filter(p -> "4".equals(p.get("customerId"))).findFirst().get();
            assertEquals(35.8213, Double.parseDouble(point.get("lat")), 1e-6);
            assertEquals(50.905, Double.parseDouble(point.get("lng")), 1e-6);
            // The "Location sent" toast comes after the server write, so it gets its own wait.
            assertTrue(StartDriver.waitFor(() -> ShadowToast.showedToast("Location sent"), 10));
        } finally {
            SignedIn.logOut();
            StartDriver.user = "1";
            StartDriver.password = "1234";
        }
    }

    /**
     * Encodes the text as a 300×300 QR BitMatrix and copies it pixel by pixel into an ARGB bitmap,
     * black for set modules and white otherwise. It then opens the scanner through btnFilter and
     * hands the frame to codeScanner.decode, asserting the frame was read. The closing wait lets
     * the customer lookup and its dialog or toast happen.
     */
    private static void scan(TourSession session, String text) throws Exception {
        BitMatrix code = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap frame = Bitmap.createBitmap(code.getWidth(), code.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < code.getWidth(); x++) {
            for (int y = 0; y < code.getHeight(); y++) {
                frame.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        session.tour.getView().findViewById(R.id.btnFilter).performClick();
        assertTrue("read", session.tour.codeScanner.decode(frame));
        StartDriver.waitFor(() -> false, 1);
    }

    /** The tour's scanner: a customer's code lists that customer; a code of none says so. */
    @Test
    public void aScannedCustomerCodeListsTheCustomerOrSaysNoneIsFound() throws Exception {
        TourSession session = TourSession.open();
        try {
            // The camera permission must be granted before the scanner button is pressed, or the
            // scanner would not be in a state to decode.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            // The code "zar$1" must list exactly one customer, customer 1, in the dialog's
            // resultListMain list.
            scan(session, "zar$1");
            Dialog found = ShadowDialog.getLatestDialog();
            assertTrue(found.isShowing());
            CustomerVisitAdapter listed = (CustomerVisitAdapter) ((RecyclerView) found.findViewById(R.id.resultListMain)).getAdapter();
            assertEquals(1, listed.getItemCount());
            assertEquals(1, listed.items.get(0).customerId);
            found.dismiss();

            // Counts the toasts before the unknown code, so the check is that exactly one new
            // toast appeared and not just that some toast exists.
            int toasts = ShadowToast.shownToastCount();
            scan(session, "zar$9999");
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals("No customer found", ShadowToast.getTextOfLatestToast());
        } finally {
            // Closing the session in finally stops the server and session even when a scan
            // assertion fails.
            TourSession.close();
        }
    }
}
