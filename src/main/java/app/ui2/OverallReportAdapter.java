/*
 * Shows customer report rows as swipeable RecyclerView rows: a 1-based row number, code and name,
 * and seven amounts formatted according to reportSettings. allItems holds the full list and
 * displayedItems the shown subset. Counting and binding read only displayedItems, which ListFilter
 * in mode 1 replaces after each filter pass. typeface, textSize and reportSettings must be set
 * before any row is bound.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;

import reports.ActivityReportOverall;
import app.adapter.RecyclerAdapterBase;
import app.recycler.ViewHolderBase;
import app.model.CustomerReportItem;
import app.model.RouteSettings;
import app.db.AppUtils;
import app.ui.CompatWrapper;

public final class OverallReportAdapter extends RecyclerAdapterBase implements Filterable {
    public RouteSettings reportSettings;
    /**
     * Full list that ListFilter scans; filter results go to displayedItems instead.
     */
    public ArrayList allItems;
    /**
     * The rows currently shown; it must be non-null before getItemCount is called.
     */
    public ArrayList displayedItems;
    /**
     * ListFilter casts this to Activity to post its totals, so it must be an Activity.
     */
    public Context context;
    public ActivityReportOverall activity;
    /**
     * Applied in sp, because unit 2 in setTextSize is TypedValue.COMPLEX_UNIT_SP.
     */
    public int textSize;
    public ListFilter filter;
    public Typeface typeface;

    @Override
    public final int getItemCount() {
        return displayedItems.size();
    }

    /**
     * Ids equal positions, so after filtering the same id can name a different row.
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so RecyclerView reuses a holder only for the position it
     * was created for; onCreateViewHolder ignores the type.
     */
    @Override
    public final int getItemViewType(int position) {
        return position;
    }

    @Override
    public final void onBindViewHolder(ViewHolderBase holder, int position) {
        OverallReportHolder item = (OverallReportHolder) holder;
        // A new double-click listener with code 6 is attached on every bind.
        item.swipeLayout.setOnDoubleClickListener(new CompatWrapper(6, this));
        item.rowNumberText.setTypeface(typeface);
        item.codeText.setTypeface(typeface);
        item.nameText.setTypeface(typeface);
        item.khalesText.setTypeface(typeface);
        item.takhfifText.setTypeface(typeface);
        item.khalesAzHazineText.setTypeface(typeface);
        item.tedadMasrafeeText.setTypeface(typeface);
        item.mablaghMasrafeeText.setTypeface(typeface);
        item.khalesBadAzMasrafeeText.setTypeface(typeface);
        item.tedadKartonText.setTypeface(typeface);
        item.rowNumberText.setTextSize(2, textSize);
        item.codeText.setTextSize(2, textSize);
        item.nameText.setTextSize(2, textSize);
        item.khalesText.setTextSize(2, textSize);
        item.takhfifText.setTextSize(2, textSize);
        item.khalesAzHazineText.setTextSize(2, textSize);
        item.tedadMasrafeeText.setTextSize(2, textSize);
        item.mablaghMasrafeeText.setTextSize(2, textSize);
        item.khalesBadAzMasrafeeText.setTextSize(2, textSize);
        item.tedadKartonText.setTextSize(2, textSize);
        // Row numbers count from 1: position 0 shows "1".
        item.rowNumberText.setText("" + (position + 1));
        // SqlUtil.setTextNewBuilder receives codeText and the row's status and returns a builder;
        // the customer name appended to it becomes nameText's text.
        item.nameText.setText(SqlUtil.setTextNewBuilder(item.codeText, ((CustomerReportItem) displayedItems.get(position)).status).append(((CustomerReportItem) displayedItems.get(position)).customerName).append("").toString());

        // Each amount goes through AppUtils.formatAmount with the same decimalDigit and isDecimal
        // settings.
        item.khalesText.setText(AppUtils.formatAmount(((CustomerReportItem) displayedItems.get(position)).sell, reportSettings.decimalDigit, reportSettings.isDecimal));
        item.takhfifText.setText(AppUtils.formatAmount(((CustomerReportItem) displayedItems.get(position)).returned, reportSettings.decimalDigit, reportSettings.isDecimal));
        item.khalesAzHazineText.setText(AppUtils.formatAmount(((CustomerReportItem) displayedItems.get(position)).received, reportSettings.decimalDigit, reportSettings.isDecimal));
        item.tedadMasrafeeText.setText(AppUtils.formatAmount(((CustomerReportItem) displayedItems.get(position)).offer, reportSettings.decimalDigit, reportSettings.isDecimal));
        item.mablaghMasrafeeText.setText(AppUtils.formatAmount(((CustomerReportItem) displayedItems.get(position)).cash, reportSettings.decimalDigit, reportSettings.isDecimal));
        item.khalesBadAzMasrafeeText.setText(AppUtils.formatAmount(((CustomerReportItem) displayedItems.get(position)).pos, reportSettings.decimalDigit, reportSettings.isDecimal));
        item.tedadKartonText.setText(AppUtils.formatAmount(((CustomerReportItem) displayedItems.get(position)).cheque, reportSettings.decimalDigit, reportSettings.isDecimal));

        this.mItemManger.bindView(item.itemView, position);
    }

    /**
     * Creates the filter on the first call and returns that same instance afterwards.
     */
    @Override
    public final Filter getFilter() {
        if (this.filter == null) {
            this.filter = new ListFilter(this);
        }
        return this.filter;
    }

    @Override
    public final ViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        // The swipe listener is built by SqlUtil.createSwipeListener with the LayDown show mode
        // before it is added.
        View view = SqlUtil.inflate(parent, 2131558604, parent, false);
        OverallReportHolder cus = new OverallReportHolder(view);
        cus.swipeLayout = (SwipeLayout) view.findViewById(2131363117);
        NoOpSwipeListener noOpSwipeListener = SqlUtil.createSwipeListener(cus.swipeLayout, SwipeLayout.ShowMode.LayDown);
        cus.swipeLayout.addSwipeListener(noOpSwipeListener);
        cus.rowNumberText = (TextView) view.findViewById(2131363508);
        cus.codeText = (TextView) view.findViewById(2131363302);
        cus.nameText = (TextView) view.findViewById(2131363535);
        cus.khalesText = (TextView) view.findViewById(2131363518);
        cus.takhfifText = (TextView) view.findViewById(2131363501);
        cus.khalesAzHazineText = (TextView) view.findViewById(2131363362);
        cus.tedadMasrafeeText = (TextView) view.findViewById(2131363449);
        cus.mablaghMasrafeeText = (TextView) view.findViewById(2131363252);
        cus.khalesBadAzMasrafeeText = (TextView) view.findViewById(2131363480);
        cus.tedadKartonText = (TextView) view.findViewById(2131363261);
        return cus;
    }
}
