package com.pritator.zarinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.listeners.DistributionFragment;
import app.ui2.ListHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs that stood still while the settings they read under other names had no value: the tour
 * row's sell and the tour's map for a visitor who markets, and a distributor's first screen and
 * exit factors. The settings come from the server's ZAGetSetting answer and the login.
 */
@RunWith(RobolectricTestRunner.class)
public class StoredSettingsTest {

    @After
    public void stopServer() {
        TourSession.close();
        StartDriver.user = "1";
        StartDriver.password = "1234";
    }

    @Test
    public void aMarketingVisitorSellsFromTheTourRowAndOpensTheMap() throws Exception {
        // The visitor is also a user of the company, which the map asks for.
        TourSession session = TourSession.open("user.userId", "7");
        ListHolder row = session.row(2);
        assertEquals(View.VISIBLE, row.btnNavigate.getVisibility());
        assertEquals(View.VISIBLE, row.btnCheckIn.getVisibility());
        row.btnNavigate.performClick();
        Intent sell = StartDriver.nextOwnActivity();
        assertEquals(ActivityFactorNew.class.getName(), sell.getComponent().getClassName());
        assertEquals(2, sell.getIntExtra("customerId", 0));
        assertEquals("sell", sell.getStringExtra("factorType"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        session.tour.scanButton.performClick();
        assertEquals(ActivityMap.class.getName(), StartDriver.nextOwnActivity().getComponent().getClassName());
    }

    @Test
    public void aDistributorStartsOnTheDistributionRootAndReceivesTheExitFactors() throws Exception {
        StartDriver.server = "127.0.0.1:" + server.Server.start(0);
        StartDriver.user = "5";
        StartDriver.password = "5678";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySplash.class);
        Activity screen = null;
        while (!(screen instanceof MainActivity)) {
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            StartDriver.waitFor(() -> false, 1);
            if (!(screen instanceof MainActivity)) {
                StartDriver.act(screen, (label, view) -> { });
                intent = StartDriver.nextOwnActivity();
            }
        }
        MainActivity main = (MainActivity) screen;
        StartDriver.answerPlayServices(main);
        Fragment root = main.getSupportFragmentManager().findFragmentById(R.id.main_activity_container);
        assertTrue(root instanceof DistributionFragment);

        ActivityUpdate update = Robolectric.buildActivity(ActivityUpdate.class).setup().get();
        shadowOf(update).clickMenuItem(R.id.savep);
        StartDriver.waitFor(() -> update.updateListener.future != null && update.updateListener.future.isDone(), 300);
        StartDriver.waitFor(() -> false, 2);
        try (Cursor exitFactors = main.database.getReadableDatabase().rawQuery("select id from tbl_exitFactor order by id", null)) {
            assertEquals(2, exitFactors.getCount());
            exitFactors.moveToFirst();
            assertEquals(401, exitFactors.getInt(0));
        }
    }
}
