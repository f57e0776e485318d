/*
 * Shows the local list of sale or return factors and fetches a factor's confirmation state from a
 * remote service. onCreateView sets customerId to 0 and tableName to tbl_sellFactor, and opens the
 * DatabaseHelper that other classes reach as SellFactorFragment.database. It wires the radio group
 * to FactorTypeChangeListener mode 0 and starts LoadTask mode 3. getFactorValue needs onCreateView
 * to have run first, because it reads the static database and tableName. showConfirmDialog passes
 * the row position to FactorConfirmClickListener, which reads factors and factorMode from here.
 */
package app.ui;

import app.listeners.SalesTabsFragment;
import app.db.DatabaseHelper;
import app.db.FactorDataSource;
import app.dialog.ProgressDialogBuilder;
import app.model.Booking;
import app.ui2.FactorListAdapter;
import app.util.TextUtils2;
import com.pritator.zarinapp.R;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SellFactorFragment extends Fragment {
    public static ArrayList<Booking> factors;
    public static DatabaseHelper database;
    public static RecyclerView recyclerView;
    public static FragmentActivity activity;
    /**
     * tableName and factorMode start as a matching pair; FactorTypeChangeListener keeps them
     * paired when the radio group changes.
     */
    public static String tableName = "tbl_sellFactor";
    public static String factorMode = "sell";
    /**
     * Read by FactorConfirmClickListener when it looks up a factor's money id.
     */
    public static int customerId = 0;
    public static ProgressDialogBuilder progressDialog;
    public static DatabaseHelper adapter;
    public static FactorListAdapter settings;
    public static ProgressDialogBuilder helper;
    public View rootView;
    public CheckBox checkBox;

    /**
     * Returns -2 when the service is unreachable or tableName is neither known table; otherwise it
     * returns the service's answer. For a positive factorId it also stores the result locally.
     * Example: tbl_returnFactor, factorId 12, relatedId 7 calls getConfirmBackSell and stores its
     * answer for id 12. A sale reply that is not an integer string makes Integer.parseInt throw
     * NumberFormatException out of this method.
     */
    public static int getFactorValue(Context context, int index, int factorId, int relatedId) {
        int result;
        FactorDataSource soapClient = new FactorDataSource(context);
        // With no reachable service nothing is queried or written, and -2 is returned.
        if (soapClient.isReachable()) {
            if (tableName.equals("tbl_sellFactor")) {
                result = Integer.parseInt(soapClient.getConfirm(factorId, database.settings.dbName));
            } else if (tableName.equals("tbl_returnFactor")) {
                result = soapClient.getConfirmBackSell(database.settings.dbName, factorId, relatedId);
            } else {
                // -2 is the same value as the unreachable case, but here it is still written when
                // factorId > 0.
                result = -2;
            }
            // A factorId of 0 or below is still queried but never written back.
            if (factorId > 0) {
                database.updateConfirmState(tableName, factorId, result);
            }
            return result;
        }
        return -2;
    }

    /**
     * Asks before the row's invoice is deleted: the positive button deletes it through
     * FactorConfirmClickListener mode 0. Negative button uses ListClearListener(3).
     */
    public static void showConfirmDialog(int position, Context context) {
        new AlertDialog.Builder(context).setTitle(context.getString(R.string.confirm)).setMessage(context.getString(R.string.realySend)).setCancelable(true).setPositiveButton(context.getString(R.string.dropBtn), new FactorConfirmClickListener(position, context, 0)).setNegativeButton(context.getString(R.string.cancelBtn), new ListClearListener(3)).create().show();
    }

    @Override // Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_pos_factors, viewGroup, false);
        this.rootView = inflate;
        activity = getActivity();
        // Both are static, so they are reset here; factorMode is not, and keeps its last value.
        customerId = 0;
        tableName = "tbl_sellFactor";
        database = new DatabaseHelper(activity);
        adapter = database;
        Switch customersSwitch = (Switch) this.rootView.findViewById(R.id.realcustomers);
        this.checkBox = (CheckBox) this.rootView.findViewById(R.id.chk_sellFactor);
        RadioGroup radioGroup = (RadioGroup) this.rootView.findViewById(R.id.factors_filter);
        RadioButton radioButton = (RadioButton) this.rootView.findViewById(R.id.sell_factor);
        RadioButton radioButton2 = (RadioButton) this.rootView.findViewById(R.id.ret_factor);
        recyclerView = (RecyclerView) this.rootView.findViewById(R.id.border_customer_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), 1, false));
        TextUtils2.setupRecyclerView(recyclerView);
        recyclerView.setHasFixedSize(true);
        // Attached before the first load, so a later change of the radio group reloads through the
        // listener.
        radioGroup.setOnCheckedChangeListener(new FactorTypeChangeListener(0));
        // The first load uses the tableName reset above.
        new LoadTask(3).execute("");
        // Applied by hand because the switch listener is attached only afterwards.
        SalesTabsFragment.setMenuItemVisible(!customersSwitch.isChecked());
        // Mode 1 of both listener classes belongs to this screen; SwitchFilterFragment uses mode 2
        // of the same classes.
        customersSwitch.setOnCheckedChangeListener(new CheckChangeListener(1, this));
        this.checkBox.setOnCheckedChangeListener(new CheckedChangeListener2(1));
        return this.rootView;
    }
}
