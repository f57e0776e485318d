package com.pritator.zarinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.listeners.DistributionFragment;
import app.ui2.ListHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Jobs that stood still while the settings they read under other names had no value: the tour's
 * map, its sell and receipt, for a visitor who markets, and a distributor's first screen and
 * exit factors. The settings come from the server's ZAGetSetting answer and the login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceLocation.class, instrumentedPackages = "com.google.android.gms.location")
public class StoredSettingsTest {

    @After
    public void stopServer() {
        TourSession.close();
        // The distributor test overwrites the static credentials, so without this reset any later
        // test in the same run would log in as 5 / 5678.
        StartDriver.user = "1";
        StartDriver.password = "1234";
    }

    @Test
    public void aMarketingVisitorSellsAndTakesAReceiptFromTheToursMap() throws Exception {
        TourSession session = TourSession.open();
        ListHolder row = session.row(2);
        assertEquals(View.VISIBLE, row.btnNavigate.getVisibility());
        assertEquals(View.VISIBLE, row.btnCheckIn.getVisibility());

        // The map asks for the seed visitor's user id, which the login gives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        session.tour.scanButton.performClick();
        // nextOwnActivity passes over intents without a component, so opened is the first in-app
        // activity that the press started.
        Intent opened = StartDriver.nextOwnActivity();
        assertEquals(ActivityMap.class.getName(), opened.getComponent().getClassName());
        // The device's last fix is at Ahmad Karimi's shop: the map centres there and shows the customers.
        DeviceLocation.fix(35.7219, 51.4105);
        ActivityMap map = Robolectric.buildActivity(ActivityMap.class, opened).setup().get();
        View shown = map.getSupportFragmentManager().findFragmentById(R.id.mapFragment).getView();
        // Gives the map fragment's view an exact 600 x 800 size, because an unmeasured view has
        // zero size; the tap below then lands at its centre, 300, 400.
        shown.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        shown.layout(0, 0, 600, 800);
        long now = SystemClock.uptimeMillis();
        shown.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 400, 0));
        shown.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 300, 400, 0));
        // The tap is expected to show a dialog; the same decor view is searched for both the Sell
        // and the Receipt button.
        View actions = ShadowDialog.getLatestDialog().getWindow().getDecorView();

        TourSession.press(actions, "Sell");
        Intent sell = StartDriver.nextOwnActivity();
        assertEquals(ActivityFactorNew.class.getName(), sell.getComponent().getClassName());
        assertEquals("sell", sell.getStringExtra("factorType"));
        assertEquals(1, sell.getIntExtra("customerId", 0));

        TourSession.press(actions, "Receipt");
        Intent receipt = StartDriver.nextOwnActivity();
        assertEquals(ActivityFinanceGetNew.class.getName(), receipt.getComponent().getClassName());
        assertEquals(1, receipt.getIntExtra("customerId", 0));
    }

    @Test
    public void theToursMapStopsFollowingTheDeviceOnceClosed() throws Exception {
        TourSession session = TourSession.open();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager gps = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
        // The listener count is taken before the map exists, so listeners from earlier screens
        // don't matter: the map's setup must add exactly one, and its destroy must bring the count
        // back.
        int followers = gps.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size();
        session.tour.scanButton.performClick();
        DeviceLocation.fix(35.7219, 51.4105);
        ActivityController<ActivityMap> map = Robolectric.buildActivity(ActivityMap.class, StartDriver.nextOwnActivity()).setup();
        assertEquals(followers + 1, gps.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());

        map.pause().stop().destroy();
        assertEquals(followers, gps.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
    }

    @Test
    public void aDistributorStartsOnTheDistributionRootAndReceivesTheExitFactors() throws Exception {
        StartDriver.server = "127.0.0.1:" + server.Server.start(0);
        StartDriver.user = "5";
        StartDriver.password = "5678";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySplash.class);
        Activity screen = null;
        // screen starts as null, so the loop runs at least once. Each pass builds the activity the
        // intent names and gives it a second for delayed work. Unless the activity is the main
        // screen, the pass then performs the person's steps and takes the next in-app activity.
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

        // Built here directly, not through the main screen's update prompt.
        ActivityUpdate update = Robolectric.buildActivity(ActivityUpdate.class).setup().get();
        shadowOf(update).clickMenuItem(R.id.savep);
        // Waits up to 300 seconds for the update's future to finish, then two more seconds so that
        // results posted to the main looper are applied.
        StartDriver.waitFor(() -> update.updateListener.future != null && update.updateListener.future.isDone(), 300);
        StartDriver.waitFor(() -> false, 2);
        // Because the rows are ordered by id, the first row holds the lowest id: two exit factors
        // are expected, the lowest being 401.
        try (Cursor exitFactors = main.database.getReadableDatabase().rawQuery("select id from tbl_exitFactor order by id", null)) {
            assertEquals(2, exitFactors.getCount());
            exitFactors.moveToFirst();
            assertEquals(401, exitFactors.getInt(0));
        }
    }
}
