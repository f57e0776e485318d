/*
 * Drives the app's start-up in Robolectric against a local test server, which is started on a free
 * port before each test and stopped after it. openLogin walks from the launcher through the splash
 * and language screens to the login screen. Each test then uses the StartDriver helpers to
 * connect, log in, grant location and read the next started activity. The tests cover a full login
 * and download that ends on the tour list, an IMEI typed in the identity dialog, a QR-code login,
 * a wrong password and a server that stops after the company is picked.
 */
package com.pritator.zarinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import app.db.DatabaseHelper;
import app.dialog.AppDialog;
import app.listeners.TourFragment;
import app.model.Leg;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start job: language, server, company and period, log in (or the company's QR code), first download, main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LoginAndDownloadTest {

    /**
     * The application context: it gives the package name for the launcher intent and the "LOGIN"
     * preferences, and it backs the DatabaseHelper that reads what the login stored.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        StartDriver.server = "127.0.0.1:" + server.Server.start(0);
    }

    @After
    public void stopServer() {
        // This runs after every test, including the one that has already stopped the server
        // itself.
        server.Server.stop();
    }

    /** From the launcher to the login screen, as a person gets there (English picked). */
    private ActivityLogin openLogin() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        Robolectric.buildActivity(ActivitySplash.class, launcher).setup();
        // Advancing the main looper by a second lets the splash screen's pending work run, so the
        // language screen is already started when nextOwnActivity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity language = Robolectric.buildActivity(ActivitySelectLanguage.class, StartDriver.nextOwnActivity()).setup().get();
        StartDriver.act(language, (label, view) -> { });
        Intent login = StartDriver.nextOwnActivity();
        // The language screen must pass the choice on as the "selectedLanguage" extra; the login
        // screen is built from exactly that intent.
        assertEquals("en", login.getStringExtra("selectedLanguage"));
        return Robolectric.buildActivity(ActivityLogin.class, login).setup().get();
    }

    @Test
    public void logInDownloadsTheUsersDataAndOpensTheTour() throws Exception {
        ActivityLogin login = openLogin();
        // connect returns true only once companies and periods are listed, so the login below has
        // a company and period to use.
        assertTrue("companies and periods listed", StartDriver.connect(login));
        StartDriver.logIn(login);
        StartDriver.allowLocation(login);
        // 60 is the wait limit; the login screen finishing is the sign that the login and first
        // download are done.
        assertTrue("login finished", StartDriver.waitFor(login::isFinishing, 60));
        Intent next = StartDriver.nextOwnActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        StartDriver.receiveAll(main, (label, view) -> { });

        // A separate DatabaseHelper opened on the login's dbName checks what was stored, not what
        // the screen holds in memory.
        DatabaseHelper db = new DatabaseHelper(app, login.dbName);
        db.readSettings();
        assertEquals(1, db.settings.visitorId);
        List<String> customers = new ArrayList<>();
        // The test only checks that the three customers are contained, so extra customers from the
        // server data still pass.
        for (Leg customer : db.getCustomers("", 0, 0, 0, 0, 0, "", false, 0, 0, 0, false, false)) {
            customers.add(customer.name);
        }
        assertTrue(customers.toString(), customers.containsAll(Arrays.asList("Ahmad Karimi", "Mina Rahimi", "Hossein Azadi")));
        assertEquals("Orange juice 1L", db.getKalaName(1));
        assertEquals("Potato chips 70g", db.getKalaName(4));

        Fragment root = StartDriver.openRoot(main, R.id.navigation_center);
        // The centre tab may open another fragment, and switchCentre is then used to reach the
        // TourFragment.
        if (!(root instanceof TourFragment)) {
            root = StartDriver.switchCentre(main);
        }
        RecyclerView list = root.getView().findViewById(R.id.resultListMain);
        List<String> shown = new ArrayList<>();
        for (Object customer : ((TourFragment) root).factorList) {
            shown.add(((Leg) customer).name);
        }
        // The adapter's item count must match factorList, so each customer in the list gets one
        // row.
        assertEquals(shown.size(), list.getAdapter().getItemCount());
        List<String> firstRow = new ArrayList<>();
        // The first row's texts are gathered recursively, so the name is found wherever it sits in
        // the row layout.
        texts(list.getChildAt(0), firstRow);
        assertTrue(firstRow.toString(), firstRow.contains(shown.get(0)));
        // Route 1 (Karimi, Rahimi) is visited every day, route 2 (Azadi) on Mondays, day 3 of the Persian week.
        boolean monday = LocalDate.now().getDayOfWeek() == DayOfWeek.MONDAY;
        // Comparing with a boolean lets the check pass on any day: Azadi must be shown exactly
        // when today is Monday.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Ahmad Karimi", "Mina Rahimi")));
        assertEquals(shown.toString(), monday, shown.contains("Hossein Azadi"));
    }

    /**
     * Walks depth-first in child order; only TextViews add text, and views of any other kind are
     * skipped.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The user is tied to a phone whose IMEI the person types; the update screen's visitor check then sends that IMEI too. */
    @Test
    public void theImeiTypedInTheIdentityDialogIsKept() throws Exception {
        // Changing the first user row before login makes the server expect that IMEI for this
        // user.
        server.ServerData.rows("user").get(0).put("imei", "356938035643809");
        ActivityLogin login = openLogin();
        assertTrue(StartDriver.connect(login));
        ((EditText) login.findViewById(R.id.userNameEdit1)).setText("1");
        ((EditText) login.findViewById(R.id.passwordEdit)).setText("1234");
        login.findViewById(R.id.helpBu).performClick();
        AppDialog identity = (AppDialog) ShadowDialog.getLatestDialog();
        // The IMEI is typed into the dialog's input, and the positive button sends the login with
        // it.
        identity.input.setText("356938035643809");
        identity.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The location permission request or the screen finishing, whichever comes first, shows
        // that the login answer has arrived.
        assertTrue(StartDriver.waitFor(() -> shadowOf(login).getLastRequestedPermission() != null || login.isFinishing(), 60));
        assertEquals("356938035643809", app.getSharedPreferences("LOGIN", 0).getString("IMEI", ""));
        StartDriver.allowLocation(login);
        assertTrue("logged in", StartDriver.waitFor(login::isFinishing, 60));
        ActivityUpdate update = Robolectric.buildActivity(ActivityUpdate.class).setup().get();
        // A condition that is never true just waits the full limit, so the update screen's
        // background visitor check can finish before the looper is idled.
        StartDriver.waitFor(() -> false, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("visitor check passed", ShadowToast.showedToast(update.getString(R.string.access_denied)));
    }

    @Test
    public void theCompanysQrCodeLogsInWithTheDevicesImei() throws Exception {
        // The company tied user 1 to this device and printed an English login code for it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2e8c1a9b3d4e60");
        server.ServerData.rows("user").get(0).put("imei", "5f2e8c1a9b3d4e60");
        server.ServerData.rows("qr").get(0).put("language", "en");
        ActivityLogin login = openLogin();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        login.findViewById(R.id.lanBu).performClick();
        // The payload holds the database name, the test server's address and the login code,
        // separated by commas.
        BitMatrix code = new MultiFormatWriter().encode("SalesDb1," + StartDriver.server + ",QR-1-7788", BarcodeFormat.QR_CODE, 300, 300);
        Bitmap frame = Bitmap.createBitmap(code.getWidth(), code.getHeight(), Bitmap.Config.ARGB_8888);
        // Each set module of the BitMatrix is drawn black on white, which makes a frame the
        // scanner can decode.
        for (int x = 0; x < code.getWidth(); x++)
            for (int y = 0; y < code.getHeight(); y++) frame.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
        // decode is called directly with the frame instead of the camera and must report success.
        assertTrue(login.codeScanner.decode(frame));
        assertTrue(StartDriver.waitFor(() -> shadowOf(login).getLastRequestedPermission() != null || login.isFinishing(), 60));
        StartDriver.allowLocation(login);
        assertTrue("logged in", StartDriver.waitFor(login::isFinishing, 60));
        assertEquals("5f2e8c1a9b3d4e60", app.getSharedPreferences("LOGIN", 0).getString("IMEI", ""));
        assertEquals(MainActivity.class.getName(), StartDriver.nextOwnActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        ActivityLogin login = openLogin();
        assertTrue(StartDriver.connect(login));
        // The static password is changed for this one login and restored in finally, so a failure
        // here cannot leave other tests using the wrong password.
        StartDriver.password = "9999";
        try {
            StartDriver.logIn(login);
        } finally {
            StartDriver.password = "1234";
        }
        assertEquals(login.getString(R.string.error_invalid_login_length), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // No activity may be started after a refused login.
        assertNull(StartDriver.nextOwnActivity());
    }

    /** The server goes away after the company was picked: the login says so instead of the app crashing. */
    @Test
    public void aLoginWithNoServerAnswerShowsAnError() throws Exception {
        ActivityLogin login = openLogin();
        assertTrue(StartDriver.connect(login));
        // Stopping the server after connect makes the login request go unanswered.
        server.Server.stop();
        StartDriver.logIn(login);
        assertEquals(login.getString(R.string.error_generic), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }
}
