/*
 * Drives the main activity's bottom navigation under Robolectric to check the reports root, an
 * OverviewTabsFragment placed in main_activity_container. One test moves from reports to finance
 * and back to reports, then clicks five menu buttons and matches each one to the activity class it
 * starts. The other two tests select the fourth tab: one reads the target panel of the
 * DashboardFragment2 among the root's child fragments, and the other stops the server first and
 * expects the no-service toast. Every test signs in first, and the After hook signs out.
 */
package app.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ui.DashboardFragment2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.R;
import com.pritator.zarinapp.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The reports root: its goods menu opens the warehouse screens, also when opened again after another root; its last tab sets sales against the visitor's targets. */
@RunWith(RobolectricTestRunner.class)
public class OverviewTabsFragmentTest {

    /**
     * Runs after every test, whether it passes or fails, so one test's sign-in is undone before
     * the next test begins.
     */
    @After
    public void logOut() {
        SignedIn.logOut();
    }

    @Test
    public void theGoodsMenuOpensEachWarehouseScreen() throws Exception {
        SignedIn.logIn();
        MainActivity main = SignedIn.main();
        // Each root's pages sit in its own child fragment manager: the finance root opened after the
        // reports root shows its list, and the reports root opened again shows its menu.
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.navigation_reports);
        // The result of this wait is not asserted; it only gives the reports root time to show its
        // menu before the bar moves on to finance.
        SignedIn.waitFor(() -> main.findViewById(R.id.btn_mali) != null);
        navigation.setSelectedItemId(R.id.navigation_finance);
        assertTrue(SignedIn.waitFor(() -> main.findViewById(R.id.sw_cheque_off_on_list) != null));
        navigation.setSelectedItemId(R.id.navigation_reports);
        // Both conditions are needed: the container must hold the reports root again, and its menu
        // button must be back in the view tree, or the clicks below would meet a half-built
        // screen.
        SignedIn.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_activity_container) instanceof OverviewTabsFragment
                && main.findViewById(R.id.btn_mali) != null);
        Fragment root = main.getSupportFragmentManager().findFragmentById(R.id.main_activity_container);
        assertTrue(root instanceof OverviewTabsFragment);
        View menu = root.getView();

        // screens[i] is the class that buttons[i] starts, so the two arrays must keep the same
        // order and length; the button ids do not follow the screens, for example btn_mali opens
        // the item profile.
        String[] screens = {"com.pritator.zarinapp.ActivityTransferDepot", "reports.ActivityReportAnbar", "reports.ActivityKalaHistory",
                "reports.ActivityReportCardex", "com.pritator.zarinapp.ActivityKalaProfile"};
        int[] buttons = {R.id.btn_customer_dept, R.id.btn_moein, R.id.btn_peygiri, R.id.btn_daftarkol, R.id.btn_mali};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            // Checking the next started intent right after each click ties that intent to the
            // button just clicked.
            assertEquals(screens[i], SignedIn.nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void theTargetTabShowsTheSaleBesideTheCountAndTheTargetAbove() throws Exception {
        SignedIn.logIn();
        MainActivity main = SignedIn.main();
        OverviewTabsFragment root = reportsTabs(main);
        // Index 3 is the fourth tab, the one with the visitor's targets.
        root.tabLayout.getTabAt(3).select();
        SignedIn.waitFor(() -> main.findViewById(R.id.dashboard_until_sells_value) != null);
        DashboardFragment2 targets = null;
        // Scans every child fragment of the root; if there were several DashboardFragment2 pages,
        // the last one found would be used.
        for (Fragment page : root.getChildFragmentManager().getFragments()) {
            if (page instanceof DashboardFragment2) {
                targets = (DashboardFragment2) page;
            }
        }
        View panel = targets.getView();
        // Since the period's start the visitor sold 33,000,000 of the baskets' goods against 121 days of monthly targets.
        assertTrue(SignedIn.waitFor(() -> "6%".equals(((TextView) panel.findViewById(R.id.dashboard_until_avg_value)).getText().toString())));
        // The sold amount has no id of its own, so it is read as the first child of the row that
        // holds dashboard_until_sells_value.
        ViewGroup untilRow = (ViewGroup) panel.findViewById(R.id.dashboard_until_sells_value).getParent();
        assertEquals("33,000,000", ((TextView) untilRow.getChildAt(0)).getText().toString());
        assertEquals("484,000,000", ((TextView) panel.findViewById(R.id.dashboard_until_price_value)).getText().toString());
    }

    @Test
    public void theTargetTabSaysTheServiceIsUnreachableWhenTheServerIsDown() throws Exception {
        SignedIn.logIn();
        MainActivity main = SignedIn.main();
        OverviewTabsFragment root = reportsTabs(main);
        // The server is stopped after the root is open but before the tab is selected, so only the
        // tab's own request meets a dead server.
        server.Server.stop();
        root.tabLayout.getTabAt(3).select();
        assertTrue(SignedIn.waitFor(() -> ShadowToast.showedToast(main.getString(R.string.noService))));
    }

    /** The reports item of the bottom bar, which shows the overview's tabs. */
    private static OverviewTabsFragment reportsTabs(MainActivity main) throws Exception {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_reports);
        // Only the type of the fragment in the container is awaited here, not any of its views.
        SignedIn.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_activity_container) instanceof OverviewTabsFragment);
        return (OverviewTabsFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_activity_container);
    }
}
