/*
 * Drives the settings root at a 411×891 dp phone size, with DeviceLocation shadowing GPS and the
 * gms location package instrumented so fixes can be injected. Rows are found by their visible
 * label with shownText and pressed through pressRow, which climbs to the first clickable ancestor
 * and checks the row has room for its label. The tests cover the shown company, period and last
 * update, where each row leads, signing in again as the distributor, the app update download and
 * install intent, the tracker's shift window, fixes and restart, and clearing the data. The Before
 * method signs in with updated data and opens DatabaseHelper; the After method logs out.
 */
package com.pritator.zarinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.db.DatabaseHelper;
import app.listeners.DeviceInfoFragment;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tracker.ForegroundLocationService;
import tracker.LockActivity;

/**
 * The settings root at a phone's size: company, period and last update, each row found and pressed by its label, the profile,
 * the way to the sync screen, the app update, the tracker with the device's GPS fixes (DeviceLocation), and clearing the data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp", shadows = DeviceLocation.class, instrumentedPackages = "com.google.android.gms.location")
public class SettingsTest {
    private MainActivity main;
    private DatabaseHelper db;

    @Before
    public void logIn() throws Exception {
        main = UnsentRecords.signedInAndUpdated();
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    @After
    public void logOut() {
        SignedIn.logOut();
    }

    /**
     * Opens the settings root, checks it is a DeviceInfoFragment and returns its view for label
     * lookups.
     */
    private View settings() throws InterruptedException {
        Fragment root = StartDriver.openRoot(main, R.id.navigation_setting);
        assertTrue(root instanceof DeviceInfoFragment);
        return root.getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Reads android.R.id.message of the latest dialog, which is where an AlertDialog puts its
     * message text.
     */
    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void showsCompanyPeriodAndLastUpdateAndOpensTheSync() throws Exception {
        View view = settings();
        // The last update is kept in preferences named "update-" plus the database name; the row
        // shows the date, a space and the time.
        SharedPreferences update = main.getSharedPreferences("update-" + db.settings.dbName, 0);
        assertNotEquals("", update.getString("upDate", ""));
        assertEquals(update.getString("upDate", "") + " " + update.getString("upTime", ""), text(view, R.id.txt_update));
        // The info line must start with the company caption and end with the period caption
        // followed by the financial year's name.
        assertTrue(text(view, R.id.txt_info).startsWith(main.getString(R.string.company) + " "));
        assertTrue(text(view, R.id.txt_info).endsWith(" " + main.getString(R.string.period) + " Financial year one"));

        pressRow(view, "Update data");
        Intent next = StartDriver.nextOwnActivity();
        assertEquals(ActivityUpdate.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void eachRowIsSeenByItsLabelAndOpensWhatItSays() throws Exception {
        View root = settings();
        // These rows are not shown for this user, so shownText, which skips views that are not
        // shown, returns null.
        assertNull(shownText(root, "Distribution mode"));
        assertNull(shownText(root, "Update the app"));
        pressRow(root, "Customization");
        assertEquals(ActivityCustomization.class.getName(), StartDriver.nextOwnActivity().getComponent().getClassName());
        pressRow(root, "About");
        assertEquals(ActivityAbout.class.getName(), StartDriver.nextOwnActivity().getComponent().getClassName());
        pressRow(root, "Support");
        // Support asks for RECORD_AUDIO first; the test reads the first permission of the last
        // request.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        pressRow(root, "Log in again");
        // Log in again opens a dialog that has a btn_connect button; it is cancelled so later rows
        // can be pressed.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_connect));
        ShadowDialog.getLatestDialog().cancel();
        pressRow(root, "Clear data");
        // With no unsent rows, Clear data asks only the clear_data_msg_str question, and the
        // negative answer leaves the data in place.
        assertEquals(main.getString(R.string.clear_data_msg_str), message());
        UnsentRecords.press(AlertDialog.BUTTON_NEGATIVE);

        // The profile: the visitor's name, each figure and permission under its caption.
        pressRow(root, "My profile");
        View profile = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Reza Visitor", text(profile, R.id.txt_visitor_name));
        // For each figure, the first child of its parent line is taken as the caption and must not
        // be empty.
        for (int id : new int[] {R.id.txt_visitor_credit, R.id.txt_open_factor, R.id.txt_day_open}) {
            ViewGroup line = (ViewGroup) profile.findViewById(id).getParent();
            assertNotEquals("", ((TextView) line.getChildAt(0)).getText().toString());
        }
        assertNotNull(shownText(profile, "Show stock"));
        assertNotNull(shownText(profile, "Take payments"));
        // getCompoundDrawables returns left, top, right and bottom drawables, so index 0 is the
        // icon to the left of the show-stock text.
        assertNotNull(((TextView) profile.findViewById(R.id.txt_showStock)).getCompoundDrawables()[0]);
    }

    @Test
    public void logsInAgainAsTheDistributorFromTheSettingsRoot() throws Exception {
        pressRow(settings(), "Log in again");
        Dialog change = ShadowDialog.getLatestDialog();
        // Connect fetches the financial years from the server; after the wait, the spinner must
        // have "Financial year one" selected.
        change.findViewById(R.id.btn_connect).performClick();
        StartDriver.waitFor(() -> false, 3);
        assertEquals("Financial year one", ((Spinner) change.findViewById(R.id.spinner_finance)).getSelectedItem());
        ((EditText) change.findViewById(R.id.edit_code)).setText("5");
        ((EditText) change.findViewById(R.id.edit_password)).setText("5678");
        change.findViewById(R.id.linear_login).performClick();
        Intent restart = null;
        // Signing in again ends in an app restart, so this polls up to 60 times for the next own
        // activity started, which must be ActivitySplash.
        for (int i = 0; i < 60 && restart == null; i++) {
            StartDriver.waitFor(() -> false, 1);
            restart = StartDriver.nextOwnActivity();
        }
        assertEquals(ActivitySplash.class.getName(), restart.getComponent().getClassName());
        // Reopens the database named in the "Main" preferences and checks it now holds loginId 5
        // and visitorId 2.
        DatabaseHelper again = new DatabaseHelper(main, main.getSharedPreferences("Main", 0).getString("dbName", ""));
        assertEquals("SalesDb1", again.settings.dbName);
        assertEquals(5, again.settings.loginId);
        assertEquals(2, again.settings.visitorId);
    }

    @Test
    public void aRaisedAppVersionIsFoundAndItsFileDownloaded() throws Exception {
        // Raises the server's appVersion, then builds a new MainActivity so its startup check runs
        // and sets isUpdateAvailable in the "editor" preferences.
        server.ServerData.setting("appVersion", "10001");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartDriver.waitFor(() -> main.getSharedPreferences("editor", 0).getBoolean("isUpdateAvailable", false), 20);
        pressRow(settings(), "Update the app");
        StartDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 20);
        assertEquals(main.getString(R.string.update_needed), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        // The file the download writes to, read back below byte for byte.
        File file = new File(Environment.getExternalStorageDirectory() + "/SampleApp/", "sampleApp.apk");
        UnsentRecords.press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(StartDriver.waitFor(() -> shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString().equals(main.getString(R.string.update_title)), 20));
        assertEquals("The new version is downloaded. Install it now?", message());
        String downloaded = "Stand-in update package of the sales app, version 10001\n";
        assertEquals(downloaded, new String(Files.readAllBytes(file.toPath())));

        // "Yes" hands the downloaded file to the package installer.
        while (shadowOf(main.getApplication()).getNextStartedActivity() != null) {
            // Drains the activity starts already recorded, so the next start read after Yes is the
            // installer's intent.
            continue;
        }
        // the FileProvider keeps its folders for the life of the process; an earlier test class ran in other folders
        org.robolectric.util.ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
        UnsentRecords.press(AlertDialog.BUTTON_POSITIVE);
        Intent install = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Queries the FileProvider URI handed to the installer. Its DISPLAY_NAME and SIZE must
        // match the file's name and length; the text is ASCII, so its length equals its byte
        // count.
        try (Cursor handed = main.getContentResolver().query(install.getData(), null, null, null, null)) {
            handed.moveToFirst();
            assertEquals("sampleApp.apk", handed.getString(handed.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(downloaded.length(), handed.getLong(handed.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
    }

    /** The company gives the visitor both work shifts from start to end; the visitor updates everything and opens the app again. */
    private MainActivity shiftThenRestart(String start, String end) throws Exception {
        // The first gps row holds both shift windows, and both are set to the same span. updateAll
        // brings them to the device, and the started services are then drained so only the new
        // MainActivity's starts remain.
        Map<String, String> shift = server.ServerData.rows("gps").get(0);
        shift.put("startTime", start);
        shift.put("endTime", end);
        shift.put("startTime2", start);
        shift.put("endTime2", end);
        UnsentRecords.updateAll(main);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            continue;
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Each start of the tracker that the app asked for, delivered to one running service, as Android does. */
    private static ServiceController<ForegroundLocationService> deliverStarts(ServiceController<ForegroundLocationService> tracker, List<String> actions) {
        // Reads every service start recorded. For ForegroundLocationService it creates the service
        // on the first start and reuses it for later ones, and it passes startId actions.size() +
        // 1, so ids run 1, 2, and so on. Each action is recorded in order, and starts of other
        // services are dropped.
        for (Intent start; (start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (ForegroundLocationService.class.getName().equals(start.getComponent().getClassName())) {
                tracker = tracker == null ? Robolectric.buildService(ForegroundLocationService.class, start).create() : tracker;
                tracker.withIntent(start).startCommand(0, actions.size() + 1);
                actions.add(start.getAction());
            }
        }
        return tracker;
    }

    private int rows(String table) {
        return UnsentRecords.number(db, "select count(*) from " + table);
    }

    @Test
    public void theTrackerStartsOnlyWithinTheWorkShiftStoresEachFixOnceAndRestartsFromItsDialog() throws Exception {
        // A window two hours ahead never contains the current time. For example, at 14:30 the hour
        // is "16" and the window is 16:00–16:59; at 23:10 it wraps to "01". No tracker start is
        // then expected.
        String later = String.format("%02d", (LocalTime.now().getHour() + 2) % 24);
        main = shiftThenRestart(later + ":00", later + ":59");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // The main screen and the tour both start the tracker; the device's GPS gives three fixes.
        main = shiftThenRestart("00:00", "23:59");
        List<String> actions = new ArrayList<>();
        ServiceController<ForegroundLocationService> tracker = deliverStarts(null, actions);
        assertEquals(Arrays.asList("startLocationService", "startLocationService"), actions);
        // Counts the points already stored, so the later checks are relative to this count.
        int points = rows("tbl_point");
        DeviceLocation.fix(35.7219, 51.4105);
        DeviceLocation.fix(35.8045, 51.4330);
        DeviceLocation.fix(35.7000, 51.4000);
        // Three fixes add exactly three points even though the tracker was started twice. One
        // action log row records the start.
        assertEquals(points + 3, rows("tbl_point"));
        assertEquals(1, rows("tbl_gpsActionLog"));

        // The settings root's tracker row, behind the tracker's password; the dialog sends the points.
        View root = settings();
        pressRow(root, "Location tracker");
        Intent pin = StartDriver.nextOwnActivity();
        // The tracker row leads to LockActivity; each digit of "4321" is pressed as a Button found
        // by its text.
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, pin).setup().get();
        for (char key : "4321".toCharArray()) {
            press(lock.pinLockView, String.valueOf(key));
        }
        // Hands the lock's result back to the main activity as the result of the pin request,
        // which opens the tracker dialog.
        shadowOf(main).receiveResult(pin, shadowOf(lock).getResultCode(), null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txt_send_point).performClick();
        assertTrue(StartDriver.waitFor(() -> main.getString(R.string.locationSent).equals(ShadowToast.getTextOfLatestToast()), 30));
        List<Map<String, String>> sent = server.ServerData.rows("location");
        assertEquals(points + 3, sent.size());
        // The second fix sits at index points + 1. Its longitude arrives as "51.433" without the
        // trailing zero.
        assertEquals("35.8045", sent.get(points + 1).get("lat"));
        assertEquals("51.433", sent.get(points + 1).get("lng"));
        assertEquals(1, server.ServerData.rows("gpsLog").size());
        // After sending, no action log row is left with sendState 0.
        assertEquals(0, UnsentRecords.number(db, "select count(*) from tbl_gpsActionLog where sendState = 0"));

        // Restart: the running tracker is stopped (and ends), and a new one starts a second later.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(main, ForegroundLocationService.class);
        running.foreground = true;
        shadowOf(main.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        TourSession.press(dialog.getWindow().getDecorView(), "Restart location tracking");
        actions.clear();
        // The stop goes to the existing service controller, which is then destroyed, as a stopped
        // service ends.
        deliverStarts(tracker, actions).destroy();
        assertEquals(Collections.singletonList("stopLocationService"), actions);
        // Clears the running list and waits 2, so the delayed start sees no tracker running and
        // issues a new start.
        shadowOf(main.getSystemService(ActivityManager.class)).setServices(Collections.emptyList());
        StartDriver.waitFor(() -> false, 2);
        deliverStarts(null, actions);
        assertEquals(Arrays.asList("stopLocationService", "startLocationService"), actions);
        DeviceLocation.fix(35.7100, 51.4200);
        assertEquals(points + 4, rows("tbl_point"));
        // One new fix adds one point, and the action log now has 3 rows: the first start, the stop
        // and the new start.
        assertEquals(3, rows("tbl_gpsActionLog"));
    }

    /** The shown text under root that reads label, as a person finds it. */
    private static TextView shownText(View root, String label) {
        // Depth-first search that returns the first match in child order. contentEquals compares
        // the CharSequence content, so a styled text with the same characters also matches.
        if (root instanceof TextView && root.isShown() && label.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        // The loop condition checks the ViewGroup type on each pass, so a view that is not a group
        // is never cast.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = shownText(((ViewGroup) root).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row that holds the label, laid out with room for it; a tap on the label presses the row. */
    private static View pressRow(View root, String label) throws InterruptedException {
        TextView text = shownText(root, label);
        assertNotNull("no row reads " + label, text);
        View row = text;
        // Climbs from the label to its nearest clickable ancestor, which is the row, or to the
        // label itself when it is clickable.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        // Fails when the label has no height or the row is shorter than the label, as happens when
        // the row cuts its label off.
        assertTrue(label, text.getHeight() > 0 && row.getHeight() >= text.getHeight());
        row.performClick();
        StartDriver.waitFor(() -> false, 1);
        return row;
    }

    private static void press(View view, String key) {
        // Clicks every Button in the tree whose text equals the key; the search continues after a
        // match.
        if (view instanceof Button && key.contentEquals(((Button) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                press(((ViewGroup) view).getChildAt(i), key);
            }
        }
    }

    @Test
    public void clearingWithUnsentRowsWarnsTwiceThenWipesTheData() throws Exception {
        // One unsent factor makes Clear data show a warning before its usual question.
        UnsentRecords.factor(db, false);
        File file = main.getDatabasePath(db.settings.dbName);
        assertTrue(file.exists());
        pressRow(settings(), "Clear data");
        assertEquals(main.getString(R.string.you_have_not_send_data_want_to_continue_str), message());
        UnsentRecords.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.clear_data_msg_str), message());
        UnsentRecords.press(AlertDialog.BUTTON_POSITIVE);

        // After both positive answers, the database file is gone, the dbName preference is empty,
        // and the app restarts at ActivitySplash.
        assertFalse(file.exists());
        assertEquals("", main.getSharedPreferences("Main", 0).getString("dbName", ""));
        Intent restart = StartDriver.nextOwnActivity();
        assertEquals(ActivitySplash.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void refusingTheUnsentWarningKeepsTheData() throws Exception {
        long factor = UnsentRecords.factor(db, false);
        pressRow(settings(), "Clear data");
        UnsentRecords.press(AlertDialog.BUTTON_NEGATIVE);
        // The negative answer to the unsent warning closes it with no second question; the factor
        // row and the dbName preference stay.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, UnsentRecords.number(db, "select count(*) from tbl_sellFactor where id = " + factor));
        assertEquals(db.settings.dbName, main.getSharedPreferences("Main", 0).getString("dbName", ""));
    }
}
