/*
 * Shows a vertical list in a RecyclerView held in a static field, plus a floating action button
 * handled by ViewClickDispatcher in mode 1. onCreateView inflates the layout, creates a
 * DatabaseHelper and hides a menu item through CatalogTabsFragment. Each time the fragment is
 * reported visible, it starts a ReportLoadTask in mode 0 with one empty-string argument.
 * showPrompt builds and shows a cancellable progress HUD and keeps a reference to it in
 * progressPrompt.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import app.db.DatabaseHelper;
import app.listeners.CatalogTabsFragment;
import app.util.TextUtils2;
import com.kaopiz.kprogresshud.KProgressHUD;

public class ItemListFragment extends Fragment {
    /**
     * Public and static, so the most recently created view replaces it for every instance.
     */
    public static RecyclerView recyclerView;
    public FragmentActivity activity;
    public ArrayList items = new ArrayList();
    public DatabaseHelper dataHelper;
    public View rootView;
    public KProgressHUD progressPrompt;

    public ItemListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(2131558728, container, false);
        this.activity = this.getActivity();
        this.dataHelper = new DatabaseHelper(this.activity);
        CatalogTabsFragment.setMenuItemVisible(false);
        recyclerView = (RecyclerView)this.rootView.findViewById(2131362987);
        // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps items in normal rather
        // than reversed order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getActivity(), 1, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        TextUtils2.setupRecyclerView(recyclerView);
        recyclerView.setHasFixedSize(true);
        FloatingActionButton fab = (FloatingActionButton)this.rootView.findViewById(2131362074);
        fab.setOnClickListener(new ViewClickDispatcher(1, this));

        return this.rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            ReportLoadTask yourAsyncTask = new ReportLoadTask(0, this);
            yourAsyncTask.execute(new String[]{""});
        }

    }

    public final void showPrompt() {
        KProgressHUD builder = KProgressHUD.create(this.activity);
        builder.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        builder.setMaxProgress(100);
        builder.setCancellable(true);
        // Dims the content behind the spinner to half strength while it shows.
        builder.setDimAmount(0.5F);
        builder.show();
        this.progressPrompt = builder;
    }
}
