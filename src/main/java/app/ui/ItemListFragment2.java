/*
 * Shows the delivery-state list and holds the static state that BackgroundTask mode 0 and
 * CheckedChangeListener2 mode 0 read: the database helper, adapter, item list, host activity and
 * progress HUD. onCreateView inflates the layout, assigns these statics, wires the toggle and
 * checkbox listeners, and starts LoadTask(2), the same reload BackgroundTask runs after a delete.
 * Because they are static, these fields hold the values from the most recently created view.
 */
package app.ui;

import app.listeners.SalesTabsFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pritator.zarinapp.R;

import app.ui2.SwipeRecordAdapter;
import app.db.DatabaseHelper;
import app.model.DeliveryState;

import java.util.ArrayList;
import com.kaopiz.kprogresshud.KProgressHUD;

public class ItemListFragment2 extends Fragment {
    public View rootView;
    public static RecyclerView recyclerView;
    public static DatabaseHelper db;
    public static SwipeRecordAdapter adapter;
    public static ArrayList<DeliveryState> items;
    public static int selectedMode = 0;
    public static KProgressHUD progressDialog;
    public static FragmentActivity hostActivity;
    /**
     * Cancellable HUD kept in the static progressDialog, which BackgroundTask mode 0 dismisses
     * after its delete.
     */
    public static void showProgress(FragmentActivity activity) {
        KProgressHUD pd = KProgressHUD.create(activity);
        pd.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        pd.setMaxProgress(100);
        pd.setCancellable(true);
        pd.setDimAmount(0.5f);
        pd.show();
        progressDialog = pd;
    }
    public Switch toggle;
    public CheckBox checkBox;

    @Override
    public final View onCreateView(LayoutInflater i, ViewGroup container, Bundle bundle) {
        rootView = i.inflate(R.layout.fragment_delivery_list, container, false);
        FragmentActivity activity = getActivity();
        // Assigned before any task starts, because BackgroundTask reads hostActivity in
        // onPreExecute.
        hostActivity = activity;
        selectedMode = 0;
        db = new DatabaseHelper(activity);

        toggle = rootView.findViewById(R.id.toggle);
        checkBox = rootView.findViewById(R.id.checkbox);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.cardRecyclerView);
        // Orientation 1 is LinearLayoutManager.VERTICAL, and the layout is not reversed.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), 1, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        // The menu item starts visible only when the toggle is unchecked at creation.
        SalesTabsFragment.setMenuItemVisible(!toggle.isChecked());

        toggle.setOnCheckedChangeListener(new CheckChangeListener(0, this));

        checkBox.setOnCheckedChangeListener(new CheckedChangeListener2(0));
        new LoadTask(2).execute(new String[]{""});
        return rootView;
    }
}
