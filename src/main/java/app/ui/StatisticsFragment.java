/*
 * Shows money totals for a period picked in a spinner. The summary's cash, cash2BaseC with cash2,
 * pos and cheque amounts appear as text, as an animated grand total, and as a pie chart.
 * onCreateView wires the views, fills the spinner with four labels and calls updateView once.
 * SpinnerSelectionListener mode 0 calls updateView again on each selection. updateView fetches an
 * InvoiceSummary for the selected position and formats each amount with the helper's decimal
 * settings.
 */
package app.ui;

import android.graphics.Typeface;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.listeners.CatalogTabsFragment;
import app.model.InvoiceSummary;
import app.util.TextUtils2;

public class StatisticsFragment extends Fragment {
    public FragmentActivity activity;
    /**
     * Replaced as a whole on every updateView call.
     */
    public InvoiceSummary summary = new InvoiceSummary();
    public TextView taxText;
    public DatabaseHelper dataHelper;
    public PieChart pieChart;
    /**
     * Written both by updateView and, frame by frame, by AnimatorUpdateHandler, which reaches it
     * through this public field.
     */
    public TextView creditText;
    public View rootView;
    public TextView remainingText;
    public TextView paidText;
    public TextView pendingText;
    public TextView feeText;
    /**
     * Its selected position, 0 to 3 in the order the labels are added, is the key passed to
     * getMoneySums and to the report screen.
     */
    public Spinner periodSpinner;

    public StatisticsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(2131558729, container, false);
        this.activity = this.getActivity();
        this.dataHelper = new DatabaseHelper(this.activity);
        this.paidText = (TextView)this.rootView.findViewById(2131363449);
        this.feeText = (TextView)this.rootView.findViewById(2131363252);
        this.taxText = (TextView)this.rootView.findViewById(2131363480);
        this.remainingText = (TextView)this.rootView.findViewById(2131363261);
        TextView itemSalesText =  this.rootView.findViewById(2131362517);
        TextView storefrontText =  this.rootView.findViewById(2131362491);
        TextView customerReturnText =  this.rootView.findViewById(2131362533);
        this.creditText =  this.rootView.findViewById(2131363541);
        this.pendingText =  this.rootView.findViewById(2131362495);
        this.pieChart =  this.rootView.findViewById(2131362151);
        this.periodSpinner =  this.rootView.findViewById(2131363083);
        ImageView spinnerImage =  this.rootView.findViewById(2131362429);
        Button reportButton =  this.rootView.findViewById(2131362063);
        // The third argument is the right-hand slot, and the null arguments leave the left, top
        // and bottom slots empty.
        itemSalesText.setCompoundDrawablesWithIntrinsicBounds((Drawable)null, (Drawable)null, ContextCompat.getDrawable(this.activity, 2131231127), (Drawable)null);
        storefrontText.setCompoundDrawablesWithIntrinsicBounds((Drawable)null, (Drawable)null, ContextCompat.getDrawable(this.activity, 2131231032), (Drawable)null);
        customerReturnText.setCompoundDrawablesWithIntrinsicBounds((Drawable)null, (Drawable)null, ContextCompat.getDrawable(this.activity, 2131231137), (Drawable)null);
        this.pendingText.setCompoundDrawablesWithIntrinsicBounds((Drawable)null, (Drawable)null, ContextCompat.getDrawable(this.activity, 2131231038), (Drawable)null);
        CatalogTabsFragment.setMenuItemVisible(false);
        spinnerImage.setOnClickListener(new ButtonClickListener(this, 0));
        List list = new ArrayList();
        String title = this.getString(2131887145);
        list.add(title);
        title = this.getString(2131887228);
        list.add(title);
        title = this.getString(2131886686);
        list.add(title);
        title = this.getString(2131886137);
        list.add(title);
        // The same row layout serves the closed spinner and its dropdown entries.
        ArrayAdapter adapter = new ArrayAdapter(this.activity, 2131558612, list);
        adapter.setDropDownViewResource(2131558612);
        this.periodSpinner.setAdapter(adapter);
        // Fills the view for the default position 0 before the listener is attached. Later
        // selections reach updateView through SpinnerSelectionListener.
        this.updateView();
        this.periodSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(0, this));
        reportButton.setOnClickListener(new ButtonClickListener(this, 1));
        return this.rootView;
    }

    public final void updateView() {
        this.summary = this.dataHelper.getMoneySums(this.periodSpinner.getSelectedItemPosition());
        this.paidText.setText((CharSequence) AppUtils.formatAmount(this.summary.cash, this.dataHelper.settings.decimalDigit, this.dataHelper.settings.isDecimal));
        TextView feeView = this.feeText;
        // The base amount comes first. If cash2 is nonzero, " + " and the formatted cash2 are
        // appended, giving "<base> + <cash2>". With cash2 at 0.0 only the base shows.
        StringBuilder feeBuilder = (new StringBuilder()).append((String)AppUtils.formatAmount(this.summary.cash2BaseC, this.dataHelper.settings.decimalDigit, this.dataHelper.settings.isDecimal));
        String extraFeeText = this.summary.cash2 == 0.0D ? "" : TextUtils2.appendAmount(this.summary.cash2, this.dataHelper.settings.decimalDigit, this.dataHelper.settings.isDecimal, new StringBuilder(" + "));
        TextUtils2.appendAndSetText(feeBuilder, extraFeeText, feeView);
        this.taxText.setText((CharSequence) AppUtils.formatAmount(this.summary.pos, this.dataHelper.settings.decimalDigit, this.dataHelper.settings.isDecimal));
        TextView remainingView = this.remainingText;
        double remaining = this.summary.cheque;
        remainingView.setText((CharSequence) AppUtils.formatAmount(remaining, this.dataHelper.settings.decimalDigit, this.dataHelper.settings.isDecimal));
        // The cheque count is placed between two labels as a raw number.
        this.pendingText.setText((CharSequence)(this.activity.getString(2131886250) + this.summary.chequeCount + this.activity.getString(2131886916)));
        // The animator works on int, and casting a double above Integer.MAX_VALUE (2,147,483,647)
        // clamps it. So totals above 2e9 are set directly. Example: 3.5e9 skips the animation,
        // while 1.2e9 animates from 0 to 1200000000 over 2000 ms.
        if (this.summary.getTotal() > 2.0E9D) {
            this.creditText.setText((CharSequence)AppUtils.formatAmount(this.summary.getTotal(), this.dataHelper.settings.decimalDigit, this.dataHelper.readSettings().isDecimal));
        } else {
            double total = this.summary.getTotal();
            ValueAnimator animator = new ValueAnimator();
            // Both ends are boxed Integers, so the platform uses an integer evaluator and each
            // frame yields a whole number. The cast drops any fraction of the total.
            Object[] values = new Object[]{0, (int) total};
            animator.setObjectValues(values);
            animator.setDuration(2000L);
            animator.addUpdateListener(new AnimatorUpdateHandler(0, this));
            animator.start();
        }

        ArrayList<PieEntry> pieEntries = new ArrayList<PieEntry>();
        this.pieChart.getDescription().setEnabled(false);
        this.pieChart.getLegend().setEnabled(false);
        // Amounts are cast to int, which drops fractions. Entry order pairs each slice with the
        // color at the same index below.
        pieEntries.add(new PieEntry((int)this.summary.cash, ""));
        pieEntries.add(new PieEntry((int)this.summary.cash2BaseC, ""));
        pieEntries.add(new PieEntry((int)this.summary.pos, ""));
        pieEntries.add(new PieEntry((int)this.summary.cheque, ""));
        PieDataSet dataSet = new PieDataSet(pieEntries, "");
        // Shifts slice icons 40 down on the y axis, with no x shift.
        MPPointF offset = new MPPointF(0f, 40f);
        dataSet.setIconsOffset(offset);
        List colors = new ArrayList();
        colors.add(this.getResources().getColor(2131099791));
        colors.add(this.getResources().getColor(2131099790));
        colors.add(this.getResources().getColor(2131099792));
        colors.add(this.getResources().getColor(2131099789));
        colors.add(Color.rgb(51, 181, 229));
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        // Mode 0 takes the formatter's default branch.
        data.setValueFormatter((new ChartValueFormatter(0)));
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        data.setValueTypeface(Typeface.DEFAULT);
        this.pieChart.setData(data);
        // Passing null clears any slice highlight left from earlier data.
        this.pieChart.highlightValues(null);
        this.pieChart.invalidate();
        // Both axes animate over 2000 ms, the same length as the total's animation.
        this.pieChart.animateXY(2000, 2000);
        this.pieChart.invalidate();
    }
}
