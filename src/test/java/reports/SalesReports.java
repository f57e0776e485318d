package reports;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.OverviewTabsFragment;
import app.model.Leg;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pritator.zarinapp.ActivitySelectCustomer;
import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.R;
import com.pritator.zarinapp.SignedIn;

import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * Test helper for the reports: after SignedIn.logIn, a tab of the reports root on the main screen
 * (the customer reports unless told), one of its buttons pressed, and the customer picker a report opens.
 */
final class SalesReports {

    private SalesReports() {
    }

    /** Opens the reports root's customer reports tab, presses the button and builds the screen it starts. */
    static <T extends Activity> T open(Class<T> screen, int button) throws InterruptedException {
        return open(screen, 1, button);
    }

    /** The same on the reports root's tab at index tab (0: the warehouse reports). */
    static <T extends Activity> T open(Class<T> screen, int tab, int button) throws InterruptedException {
        MainActivity main = SignedIn.main();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_reports);
        SignedIn.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_activity_container) instanceof OverviewTabsFragment);
        ((OverviewTabsFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_activity_container)).tabLayout.getTabAt(tab).select();
        SignedIn.waitFor(() -> main.findViewById(button) != null);
        main.findViewById(button).performClick();
        Intent start = SignedIn.nextStarted();
        return Robolectric.buildActivity(screen, start).setup().get();
    }

    /** Presses the report's customer card, taps the named customer in the picker and hands the pick back. */
    static void pick(Activity report, int card, String name) throws InterruptedException {
        report.findViewById(card).performClick();
        choose(report, name);
    }

    /** Taps the named customer in the customer list the screen started for a result and hands the pick back. */
    static void choose(Activity report, String name) throws InterruptedException {
        ShadowActivity.IntentForResult pick = shadowOf(report).getNextStartedActivityForResult();
        ActivitySelectCustomer customers = Robolectric.buildActivity(ActivitySelectCustomer.class, pick.intent).setup().get();
        SignedIn.waitFor(() -> customers.customers != null && !customers.customers.isEmpty());
        int position = 0;
        while (!name.equals(((Leg) ((ArrayList) customers.customers).get(position)).name)) {
            position++;
        }
        SignedIn.tapRow(customers.customerRecycler, position);
        shadowOf(report).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(customers).getResultIntent());
    }

    /** The holder of the list's row at position, laid out as the screen shows it. */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position);
    }
}
