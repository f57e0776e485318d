/*
 * Shows the cheque list in a RecyclerView and keeps most of its state in static fields.
 * CheckChangeListener2, ActionRunnable and the list adapter read and write these fields. The
 * static methods fetch a confirm state through FactorDataSource and store it in the local
 * database. They use the static database, so onCreateView must have run first, or the database is
 * still null.
 */
package app.ui;

import app.model.Report;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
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
import app.db.FactorDataSource;
import app.dialog.ProgressDialogBuilder;
import app.util.TextUtils2;
import app.ui2.FinanceListAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pritator.zarinapp.R;

import java.util.ArrayList;

public class ChequeListFragment extends Fragment {
   public static ArrayList<Report> chequeList;
   /**
    * Set to 0 on view creation. The switch listener sets it to 1 when the switch is turned on and
    * back to 0 when it is turned off.
    */
   public static int switchState;
   public static FragmentActivity hostActivity;
   public static FragmentActivity activity;
   public static RecyclerView chequeRecycler;
   public static FinanceListAdapter chequeAdapter;
   public static ProgressDialogBuilder pendingDialog;
   public static DatabaseHelper database;
   public View rootView;
   public Switch enableSwitch;
   public CheckBox confirmCheckBox;

   /**
    * Returns 0 and leaves the database unchanged when the source is unreachable. Otherwise it
    * requests state type 1 with confirmState sent as a string, and stores the result through
    * updateMoneyConfirm for serverId.
    */
   public static int saveCheque(Context context, int serverId, int confirmState) {
      FactorDataSource s = new FactorDataSource(context);
      int proState = 0;
      if(s.isReachable()) {
         proState = s.getConfirmState(1, database.settings.dbName, "" + confirmState);
         database.updateMoneyConfirm(proState, serverId);
      }

      return proState;
   }

   /**
    * This works like saveCheque, but it requests type 2 with "0". It writes the result straight
    * into the confirmState column of tbl_getCheque.
    */
   public static int updateConfirmState(Context context, int serverId) {
      FactorDataSource soapClient = new FactorDataSource(context);
      int saveProcessState = 0;
      if(soapClient.isReachable()) {
         saveProcessState = soapClient.getConfirmState(2, database.settings.dbName, "0");
         // A writable handle is opened on each call and kept in the helper's field, which the
         // update on the next line uses.
         database.database = database.getWritableDatabase();
         ContentValues cv = new ContentValues();
         cv.put("confirmState", Integer.valueOf(saveProcessState));
         // The where clause is built by text concatenation, so no selection arguments are passed.
         database.database.update("tbl_getCheque", cv, TextUtils2.concat("serverId = ", serverId), (String[])null);
      }

      return saveProcessState;
   }

   public static void showConfirmDialog(final int serverId, final Context context) {
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      // The dialog cannot be dismissed by back or an outside tap. The positive button runs
      // FactorConfirmClickListener for serverId, and the negative button runs
      // ListClearListener(7).
      builder.setTitle(context.getString(2131887226)).setMessage(context.getString(2131886374)).setCancelable(false).setPositiveButton(context.getString(2131887227),  new FactorConfirmClickListener(serverId, context, 1)).setNegativeButton(context.getString(2131886786), new ListClearListener(7)).create().show();
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle extras) {
      this.rootView = inflater.inflate(2131558727, container, false);
      hostActivity = getActivity();
      activity = hostActivity;
      switchState = 0;
      // Each new view replaces the static helper that saveCheque and updateConfirmState use.
      database = new DatabaseHelper(hostActivity);
      this.enableSwitch = (Switch)this.rootView.findViewById(R.id.sw_cheque_off_on_list);
      this.confirmCheckBox = (CheckBox)this.rootView.findViewById(R.id.ckb_cheque_select_mode);
      chequeRecycler = (RecyclerView)this.rootView.findViewById(R.id.rv_cheque_items);
      LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), 1, false);
      chequeRecycler.setLayoutManager(mLayoutManager);
      TextUtils2.setupRecyclerView(chequeRecycler);
      chequeRecycler.setHasFixedSize(true);
      FloatingActionButton add = (FloatingActionButton)this.rootView.findViewById(R.id.fab_add_cheque);
      if(database.settings.readOnlyMode) {
         // Visibility 8 is View.GONE. The click listener below is still attached to the hidden
         // button.
         add.setVisibility(8);
      }
      add.setOnClickListener(new ViewClickDispatcher(0, this));
      (new Handler()).postDelayed(new ActionRunnable(0, this), 300L);
      this.enableSwitch.setOnCheckedChangeListener(new CheckChangeListener2(this, 0));
      this.confirmCheckBox.setOnCheckedChangeListener(new CheckChangeListener2(this, 1));
      // The initial load uses the same LoadTask(7) that the switch listener runs after each user
      // toggle.
      LoadTask loadTask = new LoadTask(7);
      String[] args = new String[]{""};
      loadTask.execute(args);
      return this.rootView;
   }
}
