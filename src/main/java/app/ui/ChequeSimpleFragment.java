/*
 * Inflates the same cheque layout as ChequeListFragment but wires it to simpler handlers. The add
 * button shows a message through ClickListener(0). The switch and check box use ToggleListener ids
 * 4 and 5, and RecyclerRefreshTask(0) shows the tab menu item after 300 ms. No list loading task
 * is started here, and no adapter is attached.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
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
import app.ui2.ItemListAdapter;
import app.util.TextUtils2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pritator.zarinapp.R;

public class ChequeSimpleFragment extends Fragment {
   public View rootView;
   public static FragmentActivity hostActivity;
   public static RecyclerView chequeRecycler;
   public Switch enableSwitch;
   public CheckBox confirmCheckBox;

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle extras) {
      this.rootView = inflater.inflate(2131558727, container, false);
      hostActivity = getActivity();
      // ItemListAdapter reads its context from this static field, so the field must be set before
      // that adapter is used.
      ItemListAdapter.context = hostActivity;
      new DatabaseHelper(hostActivity);
      this.enableSwitch = (Switch)this.rootView.findViewById(R.id.sw_cheque_off_on_list);
      this.confirmCheckBox = (CheckBox)this.rootView.findViewById(R.id.ckb_cheque_select_mode);
      chequeRecycler = (RecyclerView)this.rootView.findViewById(R.id.rv_cheque_items);
      LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), 1, false);
      chequeRecycler.setLayoutManager(mLayoutManager);
      TextUtils2.setupRecyclerView(chequeRecycler);
      chequeRecycler.setHasFixedSize(true);
      FloatingActionButton add = (FloatingActionButton)this.rootView.findViewById(R.id.fab_add_cheque);
      add.setOnClickListener(new ClickListener(0));
      this.enableSwitch.setOnCheckedChangeListener(new ToggleListener(4));
      (new Handler()).postDelayed(new RecyclerRefreshTask(0), 300L);
      this.confirmCheckBox.setOnCheckedChangeListener(new ToggleListener(5));
      return this.rootView;
   }
}
