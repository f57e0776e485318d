package app.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.R;
import com.pritator.zarinapp.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reports root: its goods menu opens the warehouse screens, also when opened again after another root. */
@RunWith(RobolectricTestRunner.class)
public class OverviewTabsFragmentTest {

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
        SignedIn.waitFor(() -> main.findViewById(R.id.btn_mali) != null);
        navigation.setSelectedItemId(R.id.navigation_finance);
        assertTrue(SignedIn.waitFor(() -> main.findViewById(R.id.sw_cheque_off_on_list) != null));
        navigation.setSelectedItemId(R.id.navigation_reports);
        SignedIn.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_activity_container) instanceof OverviewTabsFragment
                && main.findViewById(R.id.btn_mali) != null);
        Fragment root = main.getSupportFragmentManager().findFragmentById(R.id.main_activity_container);
        assertTrue(root instanceof OverviewTabsFragment);
        View menu = root.getView();

        String[] screens = {"com.pritator.zarinapp.ActivityTransferDepot", "reports.ActivityReportAnbar", "reports.ActivityKalaHistory",
                "reports.ActivityReportCardex", "com.pritator.zarinapp.ActivityKalaProfile"};
        int[] buttons = {R.id.btn_customer_dept, R.id.btn_moein, R.id.btn_peygiri, R.id.btn_daftarkol, R.id.btn_mali};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            assertEquals(screens[i], SignedIn.nextStarted().getComponent().getClassName());
        }
    }
}
