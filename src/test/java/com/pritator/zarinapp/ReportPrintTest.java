package com.pritator.zarinapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.listeners.OverviewTabsFragment;
import app.ui.StatisticsFragment2;
import app.ui.SummaryFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reports root's print in the default mode: the statistics page is the printed report. */
@RunWith(RobolectricTestRunner.class)
public class ReportPrintTest {
    @Rule
    public TemporaryFolder printed = new TemporaryFolder();

    @After
    public void logOut() {
        SignedIn.logOut();
    }

    @Test
    public void theStatisticsPageIsPrintedOnABluetoothAndABuiltInPrinter() throws Exception {
        SignedIn.logIn();
        MainActivity main = SignedIn.main();
        OverviewTabsFragment root = (OverviewTabsFragment) StartDriver.openRoot(main, R.id.navigation_reports);
        root.tabLayout.getTabAt(2).select();
        StartDriver.waitFor(() -> false, 2);
        // the toolbar is built again on the sales page (as after the screen turns): its print item shows
        main.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(OverviewTabsFragment.reportMenuItem.isVisible());
        StatisticsFragment2 statistics = null;
        for (Fragment page : root.getChildFragmentManager().getFragments()) {
            if (page instanceof StatisticsFragment2) {
                statistics = (StatisticsFragment2) page;
            }
        }
        shadowOf(main).getOptionsMenu().performIdentifierAction(R.id.action_refresh, 0);
        Intent printScreen = PrintSteps.printScreen();

        // the page is the statistics' two columns: today's two customers of the route, neither visited yet
        Bitmap captured = SummaryFragment.logoBitmap;
        assertTrue(PrintSteps.page(captured, statistics.leftPanel, statistics.rightPanel).contains("Not visited | 2"));
        PrintSteps.assertRasterPage(PrintSteps.bluetooth(printScreen, printed.getRoot()), captured);
        PrintSteps.assertPrintedPage(PrintSteps.newland(printScreen, printed.getRoot()), captured);
    }
}
