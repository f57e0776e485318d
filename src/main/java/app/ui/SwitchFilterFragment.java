/*
 * Builds a filter list screen for TripInfo rows, keeping its state in public static fields that
 * each new view overwrites. onCreateView inflates the layout and creates a DatabaseHelper on the
 * current activity. It wires a vertical RecyclerView and attaches mode 2 listeners to the switch
 * and the check box. It then starts LoadTask with mode 4.
 */
package app.ui;

import app.model.TripInfo;
import app.listeners.SalesTabsFragment;
import app.db.DatabaseHelper;
import app.dialog.ProgressDialogBuilder;
import app.ui2.ItemListAdapter4;
import app.util.TextUtils2;
import com.pritator.zarinapp.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SwitchFilterFragment extends Fragment {
    /**
     * Not assigned in this class; it keeps whatever other code last stored.
     */
    public static ArrayList<TripInfo> items;
    public static DatabaseHelper database;
    public static RecyclerView recyclerView;
    public static FragmentActivity activity;
    public static int selectedMode = 0;
    public static DatabaseHelper adapter;
    public static ItemListAdapter4 filter;
    public static ProgressDialogBuilder helper;
    public static ProgressDialogBuilder progressDialog;
    public View rootView;
    public Switch toggleSwitch;
    public CheckBox checkBox;

    @Override // Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_pos_filter_switch, viewGroup, false);
        this.rootView = inflate;
        activity = getActivity();
        // Static, so it is cleared on each creation rather than kept from an earlier view.
        selectedMode = 0;
        database = new DatabaseHelper(activity);
        // Same DatabaseHelper object as database, under a second name.
        adapter = database;
        this.toggleSwitch = (Switch) this.rootView.findViewById(R.id.realcustomers);
        this.checkBox = (CheckBox) this.rootView.findViewById(R.id.chk_sellFactor);
        recyclerView = (RecyclerView) this.rootView.findViewById(R.id.border_customer_list);
        // Vertical (orientation 1), not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), 1, false));
        TextUtils2.setupRecyclerView(recyclerView);
        // The list's size does not depend on item changes, so RecyclerView can skip resizing
        // itself.
        recyclerView.setHasFixedSize(true);
        // Applies the switch's starting state, since the listener set next reacts only to later
        // changes.
        SalesTabsFragment.setMenuItemVisible(!this.toggleSwitch.isChecked());
        // CheckChangeListener gets mode 2 and this fragment; SellFactorFragment uses mode 1 of the
        // same class.
        this.toggleSwitch.setOnCheckedChangeListener(new CheckChangeListener(2, this));
        this.checkBox.setOnCheckedChangeListener(new CheckedChangeListener2(2));
        // Mode 4 is this screen's load, started once both listeners are set.
        new LoadTask(4).execute("");
        return this.rootView;
    }
}
