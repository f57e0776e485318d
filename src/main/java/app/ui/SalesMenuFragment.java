/*
 * Builds the sales menu screen. It inflates its layout, creates a DatabaseHelper for the host
 * activity, and hides the shared report menu item. The proforma row is shown only when the session
 * settings enable proforma. Six buttons are wired to ItemClickListener with indices 0 to 5, and
 * the proforma button to ViewClickDispatcher with type 2.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.db.DatabaseHelper;
import app.listeners.OverviewTabsFragment;

import com.pritator.zarinapp.R;

/**
 * Fragment for displaying the "Sales Menu" interface.
 * Its buttons open the report screens through {@link ItemClickListener}.
 */

public class SalesMenuFragment extends Fragment {
    /**
     * Read by ItemClickListener for the reportAccess check before most report screens open.
     */
    public DatabaseHelper sessionHelper;
    public View rootView;
    /**
     * Used by ItemClickListener as the context for intents and access-denied messages.
     */
    public FragmentActivity activity;
    public static final int DEFAULT_TYPE = 0;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

       rootView = inflater.inflate(R.layout.fragment_sales_menu, container, false);
       activity=getActivity();
       sessionHelper=new DatabaseHelper(activity);
       // As in the report menu, the static item must already exist or this throws
       // NullPointerException.
       OverviewTabsFragment.reportMenuItem.setVisible(false);

       Button btn_add_sales =(Button)rootView. findViewById(R.id.btn_add_sales);
       Button btn_add_sales_no_item =(Button)rootView. findViewById(R.id.btn_add_sales_no_item);
       Button btn_received_amount =(Button)rootView. findViewById(R.id.btn_received_amount);
       Button btn_amount_cut =(Button)rootView. findViewById(R.id.btn_amount_cut);
       Button btn_payment_amount =(Button)rootView. findViewById(R.id.btn_payment_amount);
       Button btn_return_sale =(Button)rootView. findViewById(R.id.btn_return_sale);
       Button btn_proforma =(Button)rootView. findViewById(R.id.btn_proforma);

       LinearLayout layout_proforma =(LinearLayout)rootView. findViewById(R.id.layout_proforma);

       // GONE removes the whole proforma row from the layout, but its button still receives a
       // listener below.
       if(sessionHelper.settings.proformaEnabled){
            layout_proforma.setVisibility(View.VISIBLE);
       }else{
           layout_proforma.setVisibility(View.GONE);
       }

       // Each button gets a listener with its own index; the last one has its own listener
       btn_return_sale.setOnClickListener(new ItemClickListener(this,0));
       // Indices 1 to 5 go through the reportAccess check in ItemClickListener; index 0 above does
       // not.
       btn_add_sales.setOnClickListener(new ItemClickListener(this,1));
       btn_add_sales_no_item.setOnClickListener(new ItemClickListener(this,2));
       btn_received_amount.setOnClickListener(new ItemClickListener(this,3));
       btn_amount_cut.setOnClickListener(new ItemClickListener(this,4));
       btn_payment_amount.setOnClickListener(new ItemClickListener(this,5));
       btn_proforma.setOnClickListener(new ViewClickDispatcher(2,this));
        return  rootView;
    }

}
