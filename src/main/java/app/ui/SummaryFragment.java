/*
 * Sets up the daily summary screen. It inflates the layout, configures a vertical list for report
 * rows, and binds the header and total text views. A print font size taken from shared preferences
 * is applied to four header views. Finally it starts BackgroundTask2 with type 1 to fill the
 * screen.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.db.DatabaseHelper;
import app.util.TextUtils2;
import app.dialog.ProgressDialogBuilder;

import com.pritator.zarinapp.R;

import java.util.ArrayList;

/**
 * SummaryFragment shows report rows in a list together with header and total text views.
 * The rows are loaded in the background by {@link BackgroundTask2}.
 */

public class SummaryFragment extends Fragment  {

    public View rootView;
    public FragmentActivity activity;
    public DatabaseHelper sessionHelper;
    public ArrayList items;
    public ProgressDialogBuilder listAdapter;
    /**
     * Static, so each newly created view replaces the one from an earlier instance, and other
     * classes can reach it without the fragment.
     */
    public static RecyclerView itemRecycler;
    /**
     * Static like the list, and shared in the same way across instances.
     */
    public static LinearLayout firstPanel,secondPanel;
    public int fontSize;
    public static Bitmap logoBitmap;


    public TextView titleText,amountText,dateText,countText,sumText,printText,totalText,balanceText;

    /**
     * Start at zero for each new fragment instance.
     */
    public double totalAmount=0,balanceAmount=0;

    public ArrayList returnList;
    public double returnCount,sellCount;
    /**
     * Assigned in onCreateView as second names for amountText and countText.
     */
    public TextView sellCountText,recordCountText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView=inflater.inflate(R.layout.fragment_daily_summary, container, false);

        activity=getActivity();
        sessionHelper=new DatabaseHelper(activity);

        Spinner dailySpinner=(Spinner)rootView.findViewById(R.id.daily_spinner);
        itemRecycler =(RecyclerView)rootView.findViewById(R.id.item_recycler);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(activity, RecyclerView.VERTICAL,false);
        itemRecycler.setLayoutManager(linearLayoutManager);
        TextUtils2.setupRecyclerView(itemRecycler);
        // Fixed size lets the list skip relayout of itself when its contents change.
        itemRecycler.setHasFixedSize(true);

        titleText=(TextView)rootView.findViewById(R.id.txt_final_title);
        amountText=(TextView)rootView.findViewById(R.id.txt_amounts);
        dateText=(TextView)rootView.findViewById(R.id.txt_date);
        countText=(TextView)rootView.findViewById(R.id.txt_items_count);
        sumText=(TextView)rootView.findViewById(R.id.txt_sum);
        totalText=(TextView)rootView.findViewById(R.id.txt_total);
        balanceText=(TextView)rootView.findViewById(R.id.txt_balance);
        printText=(TextView)rootView.findViewById(R.id.txt_print);
        secondPanel=(LinearLayout)rootView.findViewById(R.id.second_panel_data);
        firstPanel=(LinearLayout)rootView.findViewById(R.id.first_panel);
        // These alias the same views as amountText and countText, so text set through either name
        // changes the same view.
        sellCountText=amountText;
        recordCountText=countText;

        // Shows the localized sales label, then " : ", then the print header from the session
        // settings.
        TextUtils2.appendAndSetText(new StringBuilder().append(getString(R.string.sales_text)).append(" : "), sessionHelper.settings.printHeader, printText);
        SharedPreferences sharedPreferences= activity.getSharedPreferences("editor",Context.MODE_PRIVATE);
        // Stored value 3, the default, gives 4*3+4 = 16 sp; 1 gives 8 sp and 5 gives 24 sp.
        fontSize=(4*sharedPreferences.getInt("fontSizePrint",3))+4;
        // Only these four views get the print size; the others keep the size from the layout.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        amountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        dateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

        // Started last, so every view and field above is assigned before the task uses the
        // fragment.
        new BackgroundTask2(1,this).execute("");

        return rootView;
    }

}
