/*
 * Shows InvoiceSummary rows in swipeable layouts: a 1-based row number, the customer name and four
 * formatted amounts, in the typeface and text size held in public fields. Each holder gets its
 * swipe listener once when it is created. Every bind passes the row to the swipe library's item
 * manager, which keeps open or closed state by position. The fields have no constructor, so they
 * must be set before binding.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.pritator.zarinapp.R;

import java.util.ArrayList;

import app.db.AppUtils;
import app.model.InvoiceSummary;
import app.model.RouteSettings;
import app.ui.CompatWrapper;

public final class SwipeReportAdapter extends RecyclerSwipeAdapter {
    public Context context;
    public ArrayList items;
    public RouteSettings settings;
    public int textSize;
    public Typeface typeface;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = SqlUtil.inflate(viewGroup, R.layout.report_layout, viewGroup, false);
        SwipeDetailHolder swipeDetailHolder = new SwipeDetailHolder(inflate);
        swipeDetailHolder.swipeLayout = (SwipeLayout) inflate.findViewById(R.id.swipeLayout);
        // The listener is built for ShowMode.LayDown and added once per holder, so rebinding does
        // not stack more listeners.
        NoOpSwipeListener swipeListener = SqlUtil.createSwipeListener(swipeDetailHolder.swipeLayout, SwipeLayout.ShowMode.LayDown);
        swipeDetailHolder.swipeLayout.addSwipeListener(swipeListener);
        swipeDetailHolder.codeView = (TextView) inflate.findViewById(R.id.rowNumberView);
        swipeDetailHolder.nameView = (TextView) inflate.findViewById(R.id.titleView);
        swipeDetailHolder.priceView = (TextView) inflate.findViewById(R.id.priceView);
        swipeDetailHolder.stockView = (TextView) inflate.findViewById(R.id.stockView);
        swipeDetailHolder.totalView = (TextView) inflate.findViewById(R.id.totalView);
        swipeDetailHolder.countView = (TextView) inflate.findViewById(R.id.countView);
        return swipeDetailHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        SwipeDetailHolder swipeDetailHolder = (SwipeDetailHolder) viewHolder;

        // The swipe listener is added once when the holder is created; the double-click handler
        // is replaced on every bind, so a reused holder gets a fresh one for its new position.
        SwipeLayout swipeLayout = swipeDetailHolder.swipeLayout;
        swipeLayout.setOnDoubleClickListener(new CompatWrapper(7, this));

        swipeDetailHolder.codeView.setTypeface(typeface);
        swipeDetailHolder.nameView.setTypeface(typeface);
        swipeDetailHolder.priceView.setTypeface(typeface);
        swipeDetailHolder.countView.setTypeface(typeface);
        swipeDetailHolder.stockView.setTypeface(typeface);
        swipeDetailHolder.totalView.setTypeface(typeface);

        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so textSize is read as scaled pixels.
        swipeDetailHolder.codeView.setTextSize(2, textSize);
        swipeDetailHolder.nameView.setTextSize(2, textSize);
        swipeDetailHolder.priceView.setTextSize(2, textSize);
        swipeDetailHolder.countView.setTextSize(2, textSize);
        swipeDetailHolder.stockView.setTextSize(2, textSize);
        swipeDetailHolder.totalView.setTextSize(2, textSize);

        // Row numbers start at 1: position 0 shows 1.
        swipeDetailHolder.codeView.setText(String.valueOf(i + 1));
        swipeDetailHolder.nameView.setText(((InvoiceSummary) items.get(i)).customerName);
        // The view names do not follow the values. countView shows offer, priceView shows cash,
        // stockView shows pos and totalView shows cheque, each formatted with the settings'
        // decimal digits and decimal flag.
        swipeDetailHolder.countView.setText(AppUtils.formatAmount(((InvoiceSummary) items.get(i)).offer, settings.decimalDigit, settings.isDecimal));
        swipeDetailHolder.priceView.setText(AppUtils.formatAmount(((InvoiceSummary) items.get(i)).cash, settings.decimalDigit, settings.isDecimal));
        swipeDetailHolder.stockView.setText(AppUtils.formatAmount(((InvoiceSummary) items.get(i)).pos, settings.decimalDigit, settings.isDecimal));
        swipeDetailHolder.totalView.setText(AppUtils.formatAmount(((InvoiceSummary) items.get(i)).cheque, settings.decimalDigit, settings.isDecimal));

        // Registers this row with the swipe item manager at position i, so a reused view shows the
        // open or closed state stored for its new position.
        this.mItemManger.bindView(swipeDetailHolder.itemView, i);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // As in the other report adapters, the view type equals the position, which keeps holders
        // from being shared across positions.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }
}
