/*
 * Shows a list fragment whose data is loaded by LoadTask mode 0. Creating the view publishes the
 * activity, a new DatabaseHelper and the RecyclerView into static fields, which the task reads in
 * all three of its phases. It also wires the switch and checkbox listeners and starts the load
 * last, once those fields are set. The task's dialog, item list and adapter are written back into
 * this class's static fields.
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
import app.ui2.ItemSwipeAdapter;
import app.util.TextUtils2;

import java.util.ArrayList;

public class MainListFragment extends Fragment
{
    public View rootView;
    public CheckBox checkBox;

    public Switch toggle;

    /**
     * Static and overwritten on every onCreateView, so they always refer to the most recently
     * created instance.
     */
    public static RecyclerView recyclerView;

    public static DatabaseHelper helper;

    public static ArrayList<Leg> items;

    /**
     * Passed to getCustomers by LoadTask mode 0; each time the view is created it is reset to 0.
     */
    public static int selectedPage;

    public static ItemSwipeAdapter adapter;

    public static ProgressDialogBuilder progress;

    public static FragmentActivity activity;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        this.rootView = inflater.inflate(2131558720, container, false);

        this.selectedPage = 0;
        MainListFragment.activity = this.getActivity();
        this.helper = new DatabaseHelper(MainListFragment.activity);
        this.toggle = (Switch) rootView.findViewById(2131363118);
        this.checkBox = (CheckBox) rootView.findViewById(2131362185);
        this.recyclerView = (RecyclerView) rootView.findViewById(2131362987);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getActivity(), 1, false);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        TextUtils2.setupRecyclerView(recyclerView);
        this.recyclerView.setHasFixedSize(true);
        // The menu item starts hidden when the switch is on and visible when it is off, matching
        // the switch's initial state.
        boolean menuVisible = !toggle.isChecked();
        SalesTabsFragment.setMenuItemVisible(menuVisible);
        toggle.setOnCheckedChangeListener(new CheckChangeDispatcher(0, this));
        checkBox.setOnCheckedChangeListener(new ToggleListener(0));

        // Started last so activity, helper and recyclerView are already set when onPreExecute,
        // loadData and showResult read them.
        LoadTask loadDataAsyncTask = new LoadTask(0);
        String[] args = new String[1];
        args[0] = "";
        loadDataAsyncTask.execute(args);
        return this.rootView;
    }

}
