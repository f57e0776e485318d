package com.pritator.zarinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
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

import com.google.android.gms.location.LocationResult;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalTime;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tracker.ForegroundLocationService;
import tracker.LockActivity;

/** The settings root: company, period and last update, the way to the sync screen, the app update and the tracker, and clearing the data. */
@RunWith(RobolectricTestRunner.class)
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

    private View settings() throws InterruptedException {
        Fragment root = StartDriver.openRoot(main, R.id.navigation_setting);
        assertTrue(root instanceof DeviceInfoFragment);
        return root.getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void showsCompanyPeriodAndLastUpdateAndOpensTheSync() throws Exception {
        View view = settings();
        SharedPreferences update = main.getSharedPreferences("update-" + db.settings.dbName, 0);
        assertNotEquals("", update.getString("upDate", ""));
        assertEquals(update.getString("upDate", "") + " " + update.getString("upTime", ""), text(view, R.id.txt_update));
        assertTrue(text(view, R.id.txt_info).startsWith(main.getString(R.string.company) + " "));
        assertTrue(text(view, R.id.txt_info).endsWith(" " + main.getString(R.string.period) + " Financial year one"));

        view.findViewById(R.id.linear_update).performClick();
        Intent next = StartDriver.nextOwnActivity();
        assertEquals(ActivityUpdate.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void logsInAgainAsTheDistributorFromTheSettingsRoot() throws Exception {
        settings().findViewById(R.id.linear_change_finance).performClick();
        Dialog change = ShadowDialog.getLatestDialog();
        change.findViewById(R.id.btn_connect).performClick();
        StartDriver.waitFor(() -> false, 3);
        assertEquals("Financial year one", ((Spinner) change.findViewById(R.id.spinner_finance)).getSelectedItem());
        ((EditText) change.findViewById(R.id.edit_code)).setText("5");
        ((EditText) change.findViewById(R.id.edit_password)).setText("5678");
        change.findViewById(R.id.linear_login).performClick();
        Intent restart = null;
        for (int i = 0; i < 60 && restart == null; i++) {
            StartDriver.waitFor(() -> false, 1);
            restart = StartDriver.nextOwnActivity();
        }
        assertEquals(ActivitySplash.class.getName(), restart.getComponent().getClassName());
        DatabaseHelper again = new DatabaseHelper(main, main.getSharedPreferences("Main", 0).getString("dbName", ""));
        assertEquals("SalesDb1", again.settings.dbName);
        assertEquals(5, again.settings.loginId);
        assertEquals(2, again.settings.visitorId);
    }

    @Test
    public void aRaisedAppVersionIsFoundAndItsFileDownloaded() throws Exception {
        server.ServerData.setting("appVersion", "10001");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartDriver.waitFor(() -> main.getSharedPreferences("editor", 0).getBoolean("isUpdateAvailable", false), 20);
        View row = settings().findViewById(R.id.linear_updateApp);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        StartDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 20);
        assertEquals(main.getString(R.string.update_needed), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        File file = new File(Environment.getExternalStorageDirectory() + "/SampleApp/", "sampleApp.apk");
        UnsentRecords.press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(StartDriver.waitFor(() -> shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString().equals(main.getString(R.string.update_title)), 20));
        assertEquals("The new version is downloaded. Install it now?", message());
        String downloaded = "Stand-in update package of the sales app, version 10001\n";
        assertEquals(downloaded, new String(Files.readAllBytes(file.toPath())));

        // "Yes" hands the downloaded file to the package installer.
        while (shadowOf(main.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        UnsentRecords.press(AlertDialog.BUTTON_POSITIVE);
        Intent install = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        try (Cursor handed = main.getContentResolver().query(install.getData(), null, null, null, null)) {
            handed.moveToFirst();
            assertEquals("sampleApp.apk", handed.getString(handed.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(downloaded.length(), handed.getLong(handed.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
    }

    /** The company gives the visitor both work shifts from start to end; the visitor updates everything and opens the app again. */
    private MainActivity shiftThenRestart(String start, String end) throws Exception {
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

    @Test
    public void theTrackerStartsOnlyWithinTheWorkShiftAndSendsItsPointsAndActionLog() throws Exception {
        String later = String.format("%02d", (LocalTime.now().getHour() + 2) % 24);
        main = shiftThenRestart(later + ":00", later + ":59");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        main = shiftThenRestart("00:00", "23:59");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ForegroundLocationService.class.getName(), started.getComponent().getClassName());
        ForegroundLocationService tracker = Robolectric.buildService(ForegroundLocationService.class, started).create().startCommand(0, 1).get();
        for (double[] at : new double[][] {{35.7219, 51.4105}, {35.8045, 51.4330}}) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(at[0]);
            fix.setLongitude(at[1]);
            tracker.locationCallback.onLocationResult(LocationResult.create(Arrays.asList(fix)));
        }
        settings().findViewById(R.id.linear_tracker).performClick();
        Intent pin = StartDriver.nextOwnActivity();
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, pin).setup().get();
        for (char key : "4321".toCharArray()) {
            press(lock.pinLockView, String.valueOf(key));
        }
        shadowOf(main).receiveResult(pin, shadowOf(lock).getResultCode(), null);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_send_point).performClick();
        assertTrue(StartDriver.waitFor(() -> main.getString(R.string.locationSent).equals(ShadowToast.getTextOfLatestToast()), 30));
        List<Map<String, String>> points = server.ServerData.rows("location");
        assertEquals(2, points.size());
        assertEquals("35.8045", points.get(1).get("lat"));
        assertEquals("51.433", points.get(1).get("lng"));
        assertEquals(1, server.ServerData.rows("gpsLog").size());
        assertEquals(0, UnsentRecords.number(db, "select count(*) from tbl_gpsActionLog where sendState = 0"));
    }

    private static void press(View view, String key) {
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
        UnsentRecords.factor(db, false);
        File file = main.getDatabasePath(db.settings.dbName);
        assertTrue(file.exists());
        settings().findViewById(R.id.linear_clear).performClick();
        assertEquals(main.getString(R.string.you_have_not_send_data_want_to_continue_str), message());
        UnsentRecords.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.clear_data_msg_str), message());
        UnsentRecords.press(AlertDialog.BUTTON_POSITIVE);

        assertFalse(file.exists());
        assertEquals("", main.getSharedPreferences("Main", 0).getString("dbName", ""));
        Intent restart = StartDriver.nextOwnActivity();
        assertEquals(ActivitySplash.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void refusingTheUnsentWarningKeepsTheData() throws Exception {
        long factor = UnsentRecords.factor(db, false);
        settings().findViewById(R.id.linear_clear).performClick();
        UnsentRecords.press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, UnsentRecords.number(db, "select count(*) from tbl_sellFactor where id = " + factor));
        assertEquals(db.settings.dbName, main.getSharedPreferences("Main", 0).getString("dbName", ""));
    }
}
