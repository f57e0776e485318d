/*
 * Tests the tour root and the actions on its customer rows, each test opening a fresh TourSession.
 * A fresh session logs in against a local server, runs the update and lists today's route. Device
 * location comes from the DeviceLocation shadow. MainActivity.latitude and longitude are static,
 * and so are TourFragment.adapter and searchView, so each test leaves them as the next one
 * expects. Activities are never started for real. A button press records an intent, which
 * StartDriver.nextOwnActivity returns and the test either checks or builds with Robolectric. The
 * server's recorded rows (ServerData) show what was sent.
 */
package com.pritator.zarinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.listeners.TourFragment;
import app.model.Booking;
import app.ui.WebReportFragment;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ServerData;

/** The tour root (TourFragment): today's route, its filters, sorting and search, and the actions on a customer row (CustomerVisitAdapter), the special return among them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceLocation.class, instrumentedPackages = "com.google.android.gms.location")
public class TourAndCustomerTest {

    @After
    public void stopServer() {
        // Lets background tasks finish before the server stops, so none of them reaches a closed
        // port.
        TourSession.close();
        // The position is static and outlives the test, so it is reset to read as no fix.
        MainActivity.latitude = MainActivity.longitude = 0;
    }

    @Test
    public void tourListsTodaysRouteThenFiltersByRegionAndSearches() throws Exception {
        TourSession session = TourSession.open();
        // Path 1 (Tehran: customers 1 and 2) is on the route every day, path 2 (Alborz: 3 and 4) on Mondays.
        boolean monday = LocalDate.now().getDayOfWeek() == DayOfWeek.MONDAY;
        // The order is not by id: on Mondays path 2's customers 3 and 4 come between 1 and 2.
        assertEquals(monday ? Arrays.asList(1, 3, 4, 2) : Arrays.asList(1, 2), session.shownIds());

        // With no region chosen yet the tour opens its filter dialog; the visitor picks Tehran's north route.
        StartDriver.waitFor(() -> session.tour.provinceSpinner != null, 5);
        // The filter dialog opens after the spinner exists; the never-true wait only gives it two
        // units to show.
        StartDriver.waitFor(() -> false, 2);
        Dialog filter = TourSession.showing(Dialog.class);
        // The spinner is driven by the index of the Tehran item in provinceItems; findProvince
        // fails the test if no such item exists.
        session.tour.provinceSpinner.setSelection(session.tour.provinceItems.indexOf(findProvince(session.tour, "Tehran")));
        // City and path boxes ticked so the filter narrows down to the path, which the title then
        // names.
        session.tour.cityCheckBox.setChecked(true);
        session.tour.pathCheckBox.setChecked(true);
        StartDriver.waitFor(() -> false, 1);
        filter.findViewById(R.id.btnOK).performClick();
        StartDriver.waitFor(() -> false, 2);
        assertEquals(Arrays.asList(1, 2), session.shownIds());
        assertTrue(session.tour.titleText.getText().toString().endsWith("Tehran - Tehran - North route"));
        assertTrue(session.tour.countText.getText().toString().endsWith(": 2"));

        // The search view is static; it must be expanded before a query reaches its listener.
        TourFragment.searchView.setIconified(false);
        StartDriver.waitFor(() -> false, 1);
        TourFragment.searchView.setQuery("Rahimi", false);
        StartDriver.waitFor(() -> false, 2);
        // Only customer 2 (Mina Rahimi) matches the name.
        assertEquals(Arrays.asList(2), session.shownIds());
        // Cleared and collapsed so the next test's list is not filtered by a leftover query.
        TourFragment.searchView.setQuery("", false);
        TourFragment.searchView.setIconified(true);
    }

    /** The tour's sort and filter sheet, as its floating button opens it: a filter radio and a sort radio, then confirm. */
    private static void sortAndFilter(TourSession session, int filter, int sort) throws InterruptedException {
        // The my-location floating button is what opens the sort and filter sheet.
        session.tour.getView().findViewById(R.id.fBmyLocation).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(filter).performClick();
        sheet.findViewById(sort).performClick();
        sheet.findViewById(R.id.btn_dlg_confirm).performClick();
        // Gives the list time to refill before the caller reads shownIds.
        StartDriver.waitFor(() -> false, 2);
    }

    @Test
    public void sortAndFilterSheetListsTheChosenCustomersInTheChosenOrder() throws Exception {
        TourSession session = TourSession.open();
        // Show all ticked by hand lists every customer on a route; then the sheet's "Without location" lists today's customers without one.
        TourSession.tap(session.tour.showAllCheckBox);
        assertEquals(Arrays.asList(1, 3, 4, 2), session.shownIds());
        sortAndFilter(session, R.id.rbtn_filter_checked, R.id.rbtn_sort_all);
        boolean monday = LocalDate.now().getDayOfWeek() == DayOfWeek.MONDAY;
        // Customers 2 and 4 have no location; 4 shows only on Mondays, when its path is on today's
        // route.
        assertEquals(monday ? Arrays.asList(4, 2) : Arrays.asList(2), session.shownIds());
        // Every customer on a route, by name, then by number.
        sortAndFilter(session, R.id.rbtn_filter_all, R.id.rbtn_sort_all);
        assertEquals(Arrays.asList(1, 3, 4, 2), session.shownIds());
        // Nearest first, measured from a device with no fix, gives 1, 2, 3, 4.
        sortAndFilter(session, R.id.rbtn_filter_all, R.id.rbtn_sort_nearest);
        assertEquals(Arrays.asList(1, 2, 3, 4), session.shownIds());
        // The latest invoices come with "update all": who bought longest ago comes first, who never bought before them.
        UnsentRecords.updateAll(session.main);
        // The tour root is rebuilt after updateAll, so the old fragment reference is replaced.
        session.tour = (TourFragment) StartDriver.openRoot(session.main, R.id.navigation_center);
        sortAndFilter(session, R.id.rbtn_filter_all, R.id.rbtn_sort_nowdelivery);
        // By last delivery: customer 2 bought longest ago, 3 and 1 follow, and 4, who never
        // bought, is listed last here.
        assertEquals(Arrays.asList(2, 3, 1, 4), session.shownIds());

        // The toolbar's scan button asks for the camera before it scans.
        session.tour.getView().findViewById(R.id.btnFilter).performClick();
        // Only the permission request is checked; no scan starts without the grant.
        assertEquals("android.permission.CAMERA", shadowOf(session.main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void theNotificationCentreShowsTheLastLoginAndTheServersWebReport() throws Exception {
        TourSession session = TourSession.open();
        ((MenuItemImpl) shadowOf(session.main).getOptionsMenu().findItem(R.id.mFg)).invoke();
        // The menu item only records an intent; the centre is built from it by hand.
        ActivityNotificationCenter centre = Robolectric.buildActivity(ActivityNotificationCenter.class, StartDriver.nextOwnActivity()).setup().get();
        StartDriver.waitFor(() -> false, 1);
        // The dashboard page: the visitor logged in today, on the server's date.
        String login = ((TextView) centre.findViewById(R.id.loginTimeText)).getText().toString();
        // Pattern.quote keeps the date's separators literal, then a dash and hours:minutes must
        // follow.
        assertTrue(login, login.matches(java.util.regex.Pattern.quote(AppUtils.currentDate(false)) + " - \\d\\d:\\d\\d"));

        ((ViewPager) centre.findViewById(R.id.viewPager)).setCurrentItem(1);
        StartDriver.waitFor(() -> false, 2);
        // The last WebReportFragment among the pages is kept; the test fails on the next line if
        // none is present.
        WebReportFragment report = null;
        for (Fragment page : centre.getSupportFragmentManager().getFragments()) {
            report = page instanceof WebReportFragment ? (WebReportFragment) page : report;
        }
        WebView web = report.webView;
        // The page loads asynchronously, so the test waits up to 20 units for any URL.
        assertTrue(StartDriver.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null, 20));
        // The report URL is built from the address the session's server listens on.
        assertEquals("http://" + StartDriver.server + "/SalesService/Polling?type=1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void eachRowButtonOpensWhatItReadsForThatCustomer() throws Exception {
        TourSession session = TourSession.open();
        // Customer 2's row, scrolled into view so its holder exists.
        View row = session.row(2).itemView;
        // The row shows its last line of buttons whole, each word on its button's painted face (above its background's inset).
        ViewGroup buttons = row.findViewById(R.id.extraRow);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            TextView button = (TextView) buttons.getChildAt(i);
            Rect face = new Rect();
            button.getBackground().getPadding(face);
            assertTrue(button.getBottom() <= buttons.getHeight());
            // Example: top padding 10, a text layout 30 high and a background inset of 6 fit a 48
            // high button, since 10 + 30 = 40 ≤ 48 - 6.
            assertTrue(button.getText() + " cut", button.getTotalPaddingTop() + button.getLayout().getHeight() <= button.getHeight() - face.bottom);
        }

        TourSession.press(row, "Sell");
        // Each press records one intent, so each check reads the intent of the press just before
        // it.
        Intent sell = StartDriver.nextOwnActivity();
        assertEquals(ActivityFactorNew.class.getName(), sell.getComponent().getClassName());
        assertEquals("sell", sell.getStringExtra("factorType"));
        assertEquals(2, sell.getIntExtra("customerId", 0));

        TourSession.press(row, "Return");
        Intent returned = StartDriver.nextOwnActivity();
        assertEquals(ActivityFactorNew.class.getName(), returned.getComponent().getClassName());
        assertEquals("returnSell", returned.getStringExtra("factorType"));
        assertEquals(2, returned.getIntExtra("customerId", 0));

        TourSession.press(row, "No sell");
        Intent notSell = StartDriver.nextOwnActivity();
        assertEquals(ActivityNotSell.class.getName(), notSell.getComponent().getClassName());
        assertEquals(2, notSell.getIntExtra("customerId", 0));

        // Found by the string resource's text because that label is localized.
        TourSession.press(row, session.main.getString(R.string.getMoney));
        Intent receipt = StartDriver.nextOwnActivity();
        assertEquals(ActivityFinanceGetNew.class.getName(), receipt.getComponent().getClassName());
        assertEquals(2, receipt.getIntExtra("customerId", 0));
        assertEquals("Mina Rahimi", receipt.getStringExtra("customerName"));

        TourSession.press(row, "Profile");
        Intent profile = StartDriver.nextOwnActivity();
        assertEquals(ActivityCustomerProfile.class.getName(), profile.getComponent().getClassName());
        assertEquals(2, profile.getIntExtra("customerId", 0));
    }

    @Test
    public void farFromALocatedCustomerTheVisitorIsRefusedWhileAnUnlocatedOneIsServed() throws Exception {
        // The company allows not-sell and receipts only within 200 m; the device has no fix, so it reads as 0,0.
        TourSession session = TourSession.open("onlyNearCustomer", "200");
        session.row(1).btnPayment.performClick();
        // No intent: the press is refused, and the toast below says why.
        assertNull(StartDriver.nextOwnActivity());
        assertEquals(session.main.getString(R.string.toast_user_not_in_text), ShadowToast.getTextOfLatestToast());
        // The delivery status button is refused too.
        session.row(1).deliveryStatus.performClick();
        assertNull(StartDriver.nextOwnActivity());

        // Customer 2 has no point; once the points were received it may be served anywhere.
        session.row(2).btnPayment.performClick();
        // Customer 2 has no stored point, so the same press goes through at 0,0.
        assertEquals(2, StartDriver.nextOwnActivity().getIntExtra("customerId", 0));
    }

    @Test
    public void endingAVisitSavesTheVisitorsRatingAndSendsIt() throws Exception {
        TourSession session = TourSession.open();
        // The first press starts the visit; the next press tries to end it.
        session.row(1).btnCheckIn.performClick();
        StartDriver.waitFor(() -> false, 1);
        // The company has visits sent with their point (sendPoint): without a fix the visit cannot end.
        session.row(1).btnCheckIn.performClick();
        // Without a fix the end is refused and the no-location toast shows.
        assertEquals(session.main.getString(R.string.no_location), ShadowToast.getTextOfLatestToast());
        // The shadow now reports a fix, so the third press can end the visit.
        DeviceLocation.fix(35.72, 51.41);
        session.row(1).btnCheckIn.performClick();
        StartDriver.waitFor(() -> false, 1);
        // Accepting the end-of-visit alert brings up the rating dialog.
        TourSession.showing(AlertDialog.class).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartDriver.waitFor(() -> false, 1);
        Dialog rating = TourSession.showing(Dialog.class);
        ((RatingBar) rating.findViewById(R.id.ratings)).setRating(2);
        ((EditText) rating.findViewById(R.id.iMadadNote)).setText("Orders next week");
        rating.findViewById(R.id.btnConfirm).performClick();
        // Waits for the visit row to be saved and sent.
        StartDriver.waitFor(() -> false, 3);

        try (Cursor visit = session.main.database.getReadableDatabase().rawQuery(
                "select customerId, chance, description, sendState from tbl_visitAdvice", null)) {
            assertEquals(1, visit.getCount());
            visit.moveToFirst();
            assertEquals(1, visit.getInt(0));
            // The two stars become chance 2, and sendState 1 is the state the row has after
            // sending.
            assertEquals(2, visit.getInt(1));
            assertEquals("Orders next week", visit.getString(2));
            assertEquals(1, visit.getInt(3));
        }
        assertEquals(0, MainActivity.tipIndex);
    }

    @Test
    public void tourCountsBothCustomersSentOnceEachNotSellIsSent() throws Exception {
        TourSession session = TourSession.open();
        // The same not-sell flow runs for each of the two customers; btnPayment is what opens
        // ActivityNotSell here.
        for (int customer : new int[] {1, 2}) {
            session.row(customer).btnPayment.performClick();
            ActivityNotSell notSell = Robolectric.buildActivity(ActivityNotSell.class, StartDriver.nextOwnActivity()).setup().get();
            StartDriver.waitFor(() -> false, 1);
            // Picks the first reason, whose dialog is then confirmed with buttonOk.
            shadowOf(notSell.reasonList).performItemClick(0);
            StartDriver.waitFor(() -> false, 1);
            TourSession.showing(Dialog.class).findViewById(R.id.buttonOk).performClick();
            notSell.confirmButton.performClick();
            notSell.deleteButton.performClick();
            // Waits up to 30 units for the alert to show before accepting it.
            StartDriver.waitFor(() -> TourSession.showing(AlertDialog.class) != null, 30);
            TourSession.showing(AlertDialog.class).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Leaving for reports and coming back rebuilds the tour, so its header recounts sent
            // rows.
            StartDriver.openRoot(session.main, R.id.navigation_reports);
            session.tour = (TourFragment) StartDriver.openRoot(session.main, R.id.navigation_center);
        }
        View header = session.tour.getView();
        // Both customers counted as sent and none left unsent.
        assertEquals("Sent: 2 | Not sent: 0", ((TextView) header.findViewById(R.id.sendCount2)).getText() + " | " + ((TextView) header.findViewById(R.id.countNoSend2)).getText());
    }

    @Test
    public void specialReturnOfTwoLinesOfAnEarlierFactorIsSavedAndSent() throws Exception {
        TourSession session = TourSession.open();
        DatabaseHelper db = session.main.database;
        // The history button opens ActivitySpecialReturn for customer 1.
        session.row(1).btnHistory.performClick();
        ActivitySpecialReturn screen = Robolectric.buildActivity(ActivitySpecialReturn.class, StartDriver.nextOwnActivity()).setup().get();
        assertTrue("factors listed", StartDriver.waitFor(() -> screen.itemDialog != null && screen.itemDialog.isShowing(), 30));
        RecyclerView factors = screen.itemDialog.findViewById(R.id.itemList);
        int position = 0;
        // Finds factor 101's row; if it were absent the checks would run against row 0.
        for (int i = 0; i < screen.pendingItems.size(); i++) if (((Booking) screen.pendingItems.get(i)).id == 101) position = i;
        // factor 101: 48 bottles of juice at 250,000 and 24 packs of chips at 90,000, with 9% added value
        assertEquals("101", PrintSteps.cell(factors, position, R.id.f_typefactor));
        // 48 × 250,000 + 24 × 90,000 = 12,000,000 + 2,160,000 = 14,160,000 before added value.
        assertEquals("14,160,000", PrintSteps.cell(factors, position, R.id.f_planPrice));
        // 14,160,000 × 1.09 = 15,434,400.
        assertEquals("15,434,400", PrintSteps.cell(factors, position, R.id.f_planTotal));
        // 48 + 24 = 72 units over the two lines.
        assertEquals("72", PrintSteps.cell(factors, position, R.id.f_planqty));
        assertEquals(screen.getString(R.string.goods_label) + "  (2 " + screen.getString(R.string.item_count_unit) + ")", PrintSteps.cell(factors, position, R.id.f_goods));
        SignedIn.tapRow(factors, position);
        // the simulated tap reaches the list's touch listener twice: both loads of the lines end first
        StartDriver.waitFor(() -> false, 3);
        // The adapter must show the very list object loaded last, not the earlier of the two
        // loads.
        assertTrue("lines listed", SignedIn.waitFor(() -> !screen.items.isEmpty() && screen.adapter.items == screen.items));
        assertEquals("15,434,400", screen.totalAmountText.getText().toString());
        // The juice line starts at 4 whole boxes (48 bottles of 12), 0 part units, 12,000,000 ×
        // 1.09 = 13,080,000.
        assertEquals(List.of("4", "0", "13,080,000"), returned(screen, 0));
        // "-" three times and "+" once: the juice comes back as 2 of its 4 boxes, 24 bottles, 6,000,000 and 540,000 added value
        screen.itemRecyclerView.measure(1000, 3000);
        screen.itemRecyclerView.layout(0, 0, 1000, 3000);
        screen.itemRecyclerView.getChildAt(0).findViewById(R.id.showExtraLayout).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        // Three removals and one addition: 4 → 1 → 2 boxes.
        edit.findViewById(R.id.removeItem).performClick();
        edit.findViewById(R.id.removeItem).performClick();
        edit.findViewById(R.id.removeItem).performClick();
        edit.findViewById(R.id.addItem).performClick();
        edit.findViewById(R.id.amountButton).performClick();
        // 6,540,000 for the juice plus 2,160,000 × 1.09 = 2,354,400 for the chips gives 8,894,400.
        assertEquals("8,894,400", screen.totalAmountText.getText().toString());
        assertEquals(List.of("2", "0", "6,540,000"), returned(screen, 0));
        screen.submitButton.performClick();
        // Finishing is the sign the save completed.
        assertTrue("saved", SignedIn.waitFor(screen::isFinishing));

        Booking saved = (Booking) db.getFactors(0, "tbl_returnFactor", 1, true).get(0);
        assertEquals(1, saved.customerId);
        assertEquals(101, saved.linkedFactorId);
        assertTrue(saved.specialReturn);
        // 6,000,000 + 2,160,000 = 8,160,000 before added value; payable is that times 1.09.
        assertEquals(8_160_000, saved.sum, 0);
        assertEquals(8_894_400, saved.payable, 0);
        // The last factor row the server received is the one just sent.
        Map<String, String> sent = ServerData.rows("factor").get(ServerData.rows("factor").size() - 1);
        assertEquals(String.valueOf(saved.serverId), sent.get("id"));
        assertEquals("return", sent.get("kind"));
        assertEquals("1", sent.get("customerId"));
        assertEquals("1", sent.get("visitorId"));
        assertEquals("101", sent.get("linkedFactorId"));
        List<String> counts = new ArrayList<>();
        for (Map<String, String> item : ServerData.rows("item")) if (item.get("factorId").equals(sent.get("id"))) counts.add(item.get("kalaId") + "x" + item.get("count"));
        // Each line comes back with 24 units: the juice's 2 boxes of 12 and all 24 packs of chips.
        assertEquals(List.of("1x24", "4x24"), counts);
    }

    /** The whole units, part units and amount that the return line's row shows after its labels. */
    private static List<String> returned(ActivitySpecialReturn screen, int line) {
        // Each cell's text starts with its label, which is cut off before trimming.
        return List.of(PrintSteps.cell(screen.itemRecyclerView, line, R.id.stock).substring(screen.getString(R.string.pezffff).length()).trim(),
                PrintSteps.cell(screen.itemRecyclerView, line, R.id.unitPrice).substring(screen.getString(R.string.unittt).length()).trim(),
                PrintSteps.cell(screen.itemRecyclerView, line, R.id.quantity).substring(screen.getString(R.string.order_total_is).length()).trim());
    }

    /**
     * Returns the first province whose name matches; throws so a missing province names itself in
     * the failure.
     */
    private static Object findProvince(TourFragment tour, String name) {
        for (app.model.Reminder province : tour.provinceItems) {
            if (name.equals(province.name)) {
                return province;
            }
        }
        throw new AssertionError("no province " + name);
    }
}
