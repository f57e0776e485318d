package reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.db.DatabaseHelper;
import app.listeners.OverviewTabsFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.R;
import com.pritator.zarinapp.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Visitor statistics (the reports root's third tab): today's counts of the pie, each beside its own caption. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsFragment2Test {

    @After
    public void logOut() {
        SignedIn.logOut();
    }

    private static String captionOf(View count) {
        return ((TextView) ((ViewGroup) count.getParent()).getChildAt(0)).getText().toString();
    }

    @Test
    public void todaysSaleIsCountedUnderSold() throws Exception {
        DatabaseHelper db = SignedIn.logIn();
        LocalFactors.sell(db, 1, LocalFactors.today(db), 2, 1, 30, 625000);
        MainActivity main = SignedIn.main();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_reports);
        SignedIn.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_activity_container) instanceof OverviewTabsFragment);
        ((OverviewTabsFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_activity_container)).tabLayout.getTabAt(2).select();
        assertTrue(SignedIn.waitFor(() -> main.findViewById(R.id.tvGetMoney2) != null));

        TextView sold = main.findViewById(R.id.tvGetMoney2);
        assertEquals("1", sold.getText().toString());
        assertEquals("Sold", captionOf(sold));
        TextView visited = main.findViewById(R.id.tvSell2);
        assertEquals("0", visited.getText().toString());
        assertEquals("Visited", captionOf(visited));
        assertEquals("Not sold", captionOf(main.findViewById(R.id.tvVisited2)));
        assertEquals("Not visited", captionOf(main.findViewById(R.id.tvNotSell)));
    }
}
