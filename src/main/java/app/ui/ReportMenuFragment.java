/*
 * Builds the report menu screen. It inflates its layout, creates a DatabaseHelper for the host
 * activity, hides the shared report menu item, and wires five buttons to listeners with indices 0
 * to 4.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.db.DatabaseHelper;
import app.listeners.OverviewTabsFragment;

import com.pritator.zarinapp.R;

/**
 * Fragment for displaying the "Report Menu" interface.
 * This fragment holds five buttons, each handled by a {@link ReportNavigationListener}.
 */

public class ReportMenuFragment extends Fragment {
    /**
     * Created again on each onCreateView and public so listeners can read the session settings.
     */
    public DatabaseHelper sessionHelper;
    public View rootView;
    public FragmentActivity activity;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

       rootView = inflater.inflate(R.layout.fragment_report_menu, container, false);
       // The activity is captured first because the DatabaseHelper constructor below takes it.
       activity=getActivity();
       sessionHelper=new DatabaseHelper(activity);
       // Static item on OverviewTabsFragment; it must already be set when this view is created, or
       // this line throws NullPointerException.
       OverviewTabsFragment.reportMenuItem.setVisible(false);

       Button btn_coded =(Button)rootView. findViewById(R.id.btn_customer_dept);
       Button btn_dept =(Button)rootView. findViewById(R.id.btn_moein);
       Button btn_settlement =(Button)rootView. findViewById(R.id.btn_peygiri);
       Button btn_delete_all =(Button)rootView. findViewById(R.id.btn_daftarkol);
       Button btn_deletes =(Button)rootView. findViewById(R.id.btn_mali);

        // Each button gets a listener with its own index
       btn_coded.setOnClickListener(new ReportNavigationListener(this, 0));
       // The index fixes which screen each button opens: customer debt 0, moein 1, peygiri 2,
       // daftarkol 3, mali 4; reordering these lines changes the mapping.
       btn_dept.setOnClickListener(new ReportNavigationListener(this, 1));
       btn_settlement.setOnClickListener(new ReportNavigationListener(this, 2));
       btn_delete_all.setOnClickListener(new ReportNavigationListener(this, 3));
       btn_deletes.setOnClickListener(new ReportNavigationListener(this, 4));

        return  rootView;
    }

}
