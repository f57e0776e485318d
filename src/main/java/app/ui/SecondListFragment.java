/*
 * Shows a list fragment whose data is loaded by LoadTask mode 1, which calls getPendingCustomers.
 * onCreateView stores the activity, a new DatabaseHelper and the RecyclerView in static fields for
 * the task. It wires the switch and checkbox listeners with mode 1, then starts the load. The task
 * puts its progress dialog, the loaded list and a CustomerAdapter back into this class's static
 * fields.
 */
package app.ui;

import app.model.Leg;
import app.listeners.SalesTabsFragment;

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

import app.db.DatabaseHelper;
import app.dialog.ProgressDialogBuilder;
import app.ui2.CustomerAdapter;
import app.util.TextUtils2;

import java.util.ArrayList;

public class SecondListFragment extends Fragment
{
	public static DatabaseHelper helper;
	public View rootView;
    public Switch toggle;
    public CheckBox checkBox;
    public static RecyclerView recyclerView;
    public static ArrayList<Leg> items;
    public static FragmentActivity activity;
    public static ProgressDialogBuilder progress;
	public static CustomerAdapter adapter;
	/**
	 * Passed to getPendingCustomers by LoadTask mode 1 and reset to 0 each time the view is
	 * created.
	 */
	public static int selectedPage;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.rootView = inflater.inflate(2131558721, container, false);
        // Static fields are written through this, so each new instance replaces the values left by
        // the previous one.
        this.selectedPage = 0;
        SecondListFragment.activity = this.getActivity();
        this.helper = new DatabaseHelper(SecondListFragment.activity);
        this.toggle = (Switch) rootView.findViewById(2131363118);
        this.checkBox = (CheckBox) rootView.findViewById(2131362185);
        this.recyclerView = (RecyclerView) rootView.findViewById(2131362987);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getActivity(), 1, false);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        TextUtils2.setupRecyclerView(recyclerView);
        this.recyclerView.setHasFixedSize(true);
        // The menu item is hidden while the switch is on, mirroring its starting state.
        boolean menuVisible = !toggle.isChecked();
        SalesTabsFragment.setMenuItemVisible(menuVisible);
        toggle.setOnCheckedChangeListener(new CheckChangeDispatcher(1, this));
        checkBox.setOnCheckedChangeListener(new ToggleListener(1));
        // Executed only after activity, helper and recyclerView are assigned, because LoadTask
        // mode 1 reads all three.
        LoadTask customerPagerTask = new LoadTask(1);
        String[] args = new String[1];
        args[0] = "";
        customerPagerTask.execute(args);
        return this.rootView;
    }


}
