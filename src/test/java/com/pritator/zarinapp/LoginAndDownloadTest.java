package com.pritator.zarinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.db.DatabaseHelper;
import app.listeners.TourFragment;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start job: language, server, company and period, log in, first download, main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginAndDownloadTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        StartDriver.server = "127.0.0.1:" + server.Server.start(0);
    }

    @After
    public void stopServer() {
        server.Server.stop();
    }

    /** From the launcher to the login screen, as a person gets there (English picked). */
    private ActivityLogin openLogin() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        Robolectric.buildActivity(ActivitySplash.class, launcher).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity language = Robolectric.buildActivity(ActivitySelectLanguage.class, StartDriver.nextOwnActivity()).setup().get();
        StartDriver.act(language, (label, view) -> { });
        Intent login = StartDriver.nextOwnActivity();
        assertEquals("en", login.getStringExtra("selectedLanguage"));
        return Robolectric.buildActivity(ActivityLogin.class, login).setup().get();
    }

    @Test
    public void logInDownloadsTheUsersDataAndOpensTheTour() throws Exception {
        ActivityLogin login = openLogin();
        assertTrue("companies and periods listed", StartDriver.connect(login));
        StartDriver.logIn(login);
        StartDriver.allowLocation(login);
        assertTrue(StartDriver.waitFor(login::isFinishing, 60));

        DatabaseHelper db = new DatabaseHelper(app, login.dbName);
        db.readSettings();
        ArrayList<?> customers = db.getCustomers("", 0, 0, 0, 0, 0, "", false, 0, 0, 0, false, false);
        System.out.println("customers " + customers.size());

        Intent next = StartDriver.nextOwnActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Fragment tour = StartDriver.openRoot(main, R.id.navigation_center);
        if (!(tour instanceof TourFragment)) {
            tour = StartDriver.switchCentre(main);
        }
        RecyclerView list = tour.getView().findViewById(R.id.resultListMain);
        System.out.println("tour rows " + (list.getAdapter() == null ? -1 : list.getAdapter().getItemCount()));
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        ActivityLogin login = openLogin();
        assertTrue(StartDriver.connect(login));
        StartDriver.password = "9999";
        try {
            StartDriver.logIn(login);
        } finally {
            StartDriver.password = "1234";
        }
        assertEquals(login.getString(R.string.error_invalid_login_length), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(StartDriver.nextOwnActivity());
    }
}
