/*
 * Tests ActivityAddCustomer as the tour's toggle button opens it. open presses the button, builds
 * the activity from the intent StartDriver.nextOwnActivity hands back and fills the four spinners
 * through pick. savedWithAFix adds a name, a phone and a GPS fix given through DeviceLocation,
 * then presses one of the save buttons. Tests then read what reached the server through
 * server.ServerData and what stayed in the device's tbl_customersTemp. Each test opens its own
 * TourSession, which the after-hook closes.
 */
package com.pritator.zarinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ui.MainListFragment;
import app.ui2.SwipeItemHolder2;
import com.google.android.material.tabs.TabLayout;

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
import org.robolectric.shadows.ShadowToast;

/** Adding a customer on the road (ActivityAddCustomer, opened from the tour). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceLocation.class, instrumentedPackages = "com.google.android.gms.location")
public class AddCustomerTest {

    @After
    public void stopServer() {
        TourSession.close();
    }

    /**
     * Selects the entry whose adapter item equals name, so the items must be the strings
     * themselves; an absent name fails the test with an AssertionError instead of leaving the old
     * selection.
     */
    private static void pick(Spinner spinner, String name) throws InterruptedException {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (name.equals(spinner.getAdapter().getItem(i))) {
                spinner.setSelection(i);
                // The condition never holds, so the call waits out its whole timeout, letting work
                // the selection sets off finish before the caller picks the next spinner.
                StartDriver.waitFor(() -> false, 1);
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    /** The caption above each spinner: what the person reads before picking. */
    private static List<String> captions(ActivityAddCustomer add) {
        List<String> captions = new ArrayList<>();
        for (Spinner spinner : new Spinner[] {add.groupSpinner, add.provinceSpinner, add.citySpinner, add.priceLevelSpinner}) {
            // Each caption is the sibling just before the spinner in its parent; a spinner first
            // in its row would make getChildAt(-1) return null and the call fail. The list follows
            // the array's order, not the layout's.
            ViewGroup row = (ViewGroup) spinner.getParent();
            captions.add(((TextView) row.getChildAt(row.indexOfChild(spinner) - 1)).getText().toString());
        }
        return captions;
    }

    private static ActivityAddCustomer open(TourSession session) throws InterruptedException {
        session.tour.getView().findViewById(R.id.toggleButton).performClick();
        // Robolectric does not launch started activities by itself, so the intent the button
        // started is taken from StartDriver and built here.
        ActivityAddCustomer add = Robolectric.buildActivity(ActivityAddCustomer.class, StartDriver.nextOwnActivity()).setup().get();
        StartDriver.waitFor(() -> false, 1);
        // The group spinner sits under the "Province" caption (see the captions check), so a
        // province name is what it is given.
        pick(add.groupSpinner, "Tehran");
        pick(add.provinceSpinner, "Tehran");
        pick(add.citySpinner, "North route");
        pick(add.priceLevelSpinner, "Wholesale");
        return add;
    }

    /** Sara Ahmadi typed in with a location fix and saved with the given button, up to the dialog that follows. */
    private static ActivityAddCustomer savedWithAFix(TourSession session, String button) throws InterruptedException {
        ActivityAddCustomer add = open(session);
        add.nameInput.setText("Sara Ahmadi");
        add.phone2Input.setText("02144445566");
        // Save brings up the save choice, with the cancel button made visible; the location is
        // asked for and fixed while it is up, then the named button is pressed.
        add.saveButton.performClick();
        add.pickLocationButton.performClick();
        DeviceLocation.fix(35.75, 51.42);
        TourSession.press(add.getWindow().getDecorView(), button);
        // The dialog that follows may wait on a server request, so it gets a timeout of 30.
        StartDriver.waitFor(() -> TourSession.showing(AlertDialog.class) != null, 30);
        return add;
    }

    @Test
    public void customerWithoutANameOrWithAPhoneOnFileIsNotSaved() throws Exception {
        TourSession session = TourSession.open();
        ActivityAddCustomer add = open(session);
        add.phone2Input.setText("02144445566");
        add.saveButton.performClick();
        // An empty name stops the save at the fillFields toast before the save choice appears, so
        // the cancel button stays hidden.
        assertEquals(add.getString(R.string.fillFields), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, add.cancelButton.getVisibility());

        // Ahmad Karimi already has this mobile number.
        add.nameInput.setText("Ahmad K.");
        add.phone2Input.setText("09121111111");
        add.saveButton.performClick();
        StartDriver.waitFor(() -> false, 1);
        // A number an existing customer already holds gives the sameMobile dialog instead, and the
        // query below shows nothing reached tbl_customersTemp.
        assertEquals(add.getString(R.string.sameMobile), shadowOf(TourSession.showing(AlertDialog.class)).getMessage().toString());
        assertEquals(View.GONE, add.cancelButton.getVisibility());
        try (Cursor saved = add.database.getReadableDatabase().rawQuery("select id from tbl_customersTemp", null)) {
            assertEquals(0, saved.getCount());
        }
    }

    @Test
    public void newCustomerIsSavedSentToTheServerAndListedOnTheTour() throws Exception {
        TourSession session = TourSession.open();
        ActivityAddCustomer add = open(session);
        // Captions come in spinner order group, province, city, price level, so no spinner sits
        // under its own field's name.
        assertEquals(Arrays.asList("Province", "City", "Route", "Customer group"), captions(add));
        add.nameInput.setText("Sara Ahmadi");
        add.phone2Input.setText("02144445566");
        add.phone1Input.setText("09125556677");
        add.addressInput.setText("Vali Asr 300");
        add.saveButton.performClick();
        assertEquals(View.VISIBLE, add.cancelButton.getVisibility());
        // The company has customers sent with their point: without a fix nothing is saved.
        TourSession.press(add.getWindow().getDecorView(), "Save and send");
        // A save with no fix only shows the no_location toast; the fix DeviceLocation gives after
        // the location button is what lets the next press through.
        assertEquals(add.getString(R.string.no_location), ShadowToast.getTextOfLatestToast());
        // The location button asks for updates; the device's first fix reaches the screen.
        add.pickLocationButton.performClick();
        DeviceLocation.fix(35.75, 51.42);
        TourSession.press(add.getWindow().getDecorView(), "Save and send");
        StartDriver.waitFor(() -> TourSession.showing(AlertDialog.class) != null, 30);

        // The server's last customer row is the one just sent; phone1 goes out as tell1 and phone2
        // as tell2.
        List<Map<String, String>> serverCustomers = server.ServerData.rows("customer");
        Map<String, String> sent = serverCustomers.get(serverCustomers.size() - 1);
        assertEquals("Sara Ahmadi", sent.get("name"));
        assertEquals("09125556677", sent.get("tell1"));
        assertEquals("02144445566", sent.get("tell2"));
        assertEquals("1", sent.get("provinceId"));
        assertEquals("1", sent.get("partId"));
        assertEquals("2", sent.get("groupId"));
        assertEquals("35.75", sent.get("lat"));
        try (Cursor saved = add.database.getReadableDatabase().rawQuery(
                "select id, idOstan, idCity, idPart, idGroup, sendState from tbl_customersTemp where name = 'Sara Ahmadi'", null)) {
            assertEquals(1, saved.getCount());
            saved.moveToFirst();
            // The device keeps the customer under the negative of the server's id, e.g. server id
            // 7 saved as -7, with sendState 1 once sent.
            assertEquals(-Integer.parseInt(sent.get("id")), saved.getInt(0));
            assertEquals(1, saved.getInt(1));
            assertEquals(1, saved.getInt(2));
            assertEquals(1, saved.getInt(3));
            assertEquals(2, saved.getInt(4));
            assertEquals(1, saved.getInt(5));
        }

        TourSession.showing(AlertDialog.class).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartDriver.waitFor(add::isFinishing, 5);
        // Robolectric does not hand a finished screen's result back by itself, so it is passed to
        // the main activity as cancelled; the tour then lists the customer under that negative id.
        shadowOf(session.main).receiveResult(add.getIntent(), Activity.RESULT_CANCELED, null);
        StartDriver.waitFor(() -> false, 2);
        assertTrue(session.shownIds().contains(-Integer.parseInt(sent.get("id"))));
    }

    @Test
    public void customerSavedToSendLaterStaysOnTheDevice() throws Exception {
        TourSession session = TourSession.open();
        // The server's customer count is taken before saving, so the check below shows that "Save,
        // send later" sent nothing.
        int onServer = server.ServerData.rows("customer").size();
        ActivityAddCustomer add = savedWithAFix(session, "Save, send later");

        assertEquals(onServer, server.ServerData.rows("customer").size());
        try (Cursor saved = add.database.getReadableDatabase().rawQuery("select sendState from tbl_customersTemp where name = 'Sara Ahmadi'", null)) {
            assertEquals(1, saved.getCount());
            saved.moveToFirst();
            // sendState 0 marks the row as kept for a later send, where a sent one holds 1.
            assertEquals(0, saved.getInt(0));
        }
    }

    @Test
    public void editOfASentCustomerTheServerDoesNotTakeIsToldAsSavedOnTheDeviceOnly() throws Exception {
        TourSession session = TourSession.open();
        savedWithAFix(session, "Save and send");
        TourSession.showing(AlertDialog.class).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The activities root lists the customers added on the road; its switch shows the sent ones, each with an edit button.
        Fragment root = StartDriver.openRoot(session.main, R.id.navigation_activities);
        ((TabLayout) root.getView().findViewById(R.id.tabLayout)).getTabAt(5).select();
        StartDriver.waitFor(() -> false, 2);
        for (Fragment page : root.getChildFragmentManager().getFragments()) {
            // Each MainListFragment page's toggle is clicked to show its sent customers; the wait
            // below expects exactly the one saved above.
            if (page instanceof MainListFragment) ((MainListFragment) page).toggle.performClick();
        }
        StartDriver.waitFor(() -> MainListFragment.items.size() == 1 && MainListFragment.recyclerView.findViewHolderForAdapterPosition(0) != null, 10);
        ((SwipeItemHolder2) MainListFragment.recyclerView.findViewHolderForAdapterPosition(0)).secondaryButton.performClick();
        ActivityAddCustomer edit = Robolectric.buildActivity(ActivityAddCustomer.class, StartDriver.nextOwnActivity()).setup().get();
        StartDriver.waitFor(() -> false, 1);
        assertEquals("Sara Ahmadi", edit.nameInput.getText().toString());
        edit.addressInput.setText("Vali Asr 310");
        // The server is stopped before the edit is saved, so the save cannot reach it and the
        // dialog must carry addCustomerOfflineMsg.
        server.Server.stop();
        edit.saveButton.performClick();
        StartDriver.waitFor(() -> TourSession.showing(AlertDialog.class) != null, 30);
        assertTrue(shadowOf(TourSession.showing(AlertDialog.class)).getMessage().toString().contains(edit.getString(R.string.addCustomerOfflineMsg)));
    }
}
