/*
 * Binds a list of Coordinates records into swipeable rows, each showing two money amounts
 * converted by the adapter's exchange rate, a discount percentage, and two labelled dates. A
 * double click on a row's swipe layout hands that record to a DoubleClickListener.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.daimajia.swipe.SwipeLayout;

import app.adapter.RecyclerAdapterBase;
import app.db.AppUtils;
import app.recycler.ViewHolderBase;
import app.model.Coordinates;

import java.util.ArrayList;

public final class InvoiceAdapter extends RecyclerAdapterBase {
    /**
     * Must hold only Coordinates, since onBindViewHolder casts each element.
     */
    public final ArrayList items;
    public final Context context;
    public final double exchangeRate;

    public InvoiceAdapter(Activity activity, ArrayList items, double exchangeRate) {
        this.context = activity;
        this.items = items;
        this.exchangeRate = exchangeRate;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Each position gets its own view type, so holders are never shared between positions.
     */
    @Override
    public final int getItemViewType(int position) {
        return position;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(ViewHolderBase holder, final int position) {
        // Each string is passed to SqlUtil.setTextNewBuilder with the view named on that line, and the
        // returned builder starts the next string. The last string is set on statusView directly.
        SwipeItemViewHolder itemHolder = (SwipeItemViewHolder) holder;
        final Coordinates coords = (Coordinates) this.items.get(position);
        // Action code 1 selects the behaviour inside DoubleClickListener for this record.
        itemHolder.swipeLayout
                .setOnDoubleClickListener(new DoubleClickListener(this, 1, coords));

        // Set invoice details
        StringBuilder sb = new StringBuilder();
        SqlUtil.appendString(context, 2131886479, sb, " ");
        // Both amounts pass through formatMoney with the same exchangeRate given to the
        // constructor.
        sb.append(AppUtils.formatMoney(coords.countFrom, exchangeRate));
        String saleAmount = sb.toString();

        StringBuilder sb2 = SqlUtil.setTextNewBuilder(itemHolder.subtitleView, saleAmount);
        SqlUtil.appendString(context, 2131887142, sb2, " ");
        sb2.append(AppUtils.formatMoney(coords.countTo, exchangeRate));
        String receiptAmount = sb2.toString();

        StringBuilder sb3 = SqlUtil.setTextNewBuilder(itemHolder.titleView, receiptAmount);
        sb3.append(AppUtils.formatNumber(coords.discount));
        // The discount is followed by the Arabic percent sign.
        sb3.append("\u066a");
        String balanceAmount = sb3.toString();

        StringBuilder sb4 = SqlUtil.setTextNewBuilder(itemHolder.priceView, balanceAmount);
        SqlUtil.appendString(context, 2131886480, sb4, " ");
        String invoiceNumber = coords.date1;
        // A missing date shows "-" instead of null.
        String invoiceCode = sb4.append(invoiceNumber == null ? "-" : invoiceNumber).toString();

        StringBuilder sb5 = SqlUtil.setTextNewBuilder(itemHolder.dateView, invoiceCode);
        SqlUtil.appendString(context, 2131887143, sb5, " ");
        String issueDate = coords.date2;
        String displayDate = sb5.append(issueDate != null ? issueDate : "-").toString();

        itemHolder.statusView.setText(displayDate);

        mItemManger.bindView(itemHolder.itemView, position);
    }

    @Override
    public final ViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = SqlUtil.inflate(parent, 2131558590, parent, false);
        SwipeItemViewHolder holder = new SwipeItemViewHolder(itemView);

        holder.swipeLayout = itemView.findViewById(2131363117);
        // SqlUtil builds the swipe listener and uses the LayDown show mode for this layout.
        NoOpSwipeListener swipeListener = SqlUtil.createSwipeListener(
                holder.swipeLayout, SwipeLayout.ShowMode.LayDown);
        holder.swipeLayout.addSwipeListener(swipeListener);
        holder.titleView = itemView.findViewById(2131363275);
        holder.subtitleView = itemView.findViewById(2131363280);
        holder.priceView = itemView.findViewById(2131363329);
        holder.dateView = itemView.findViewById(2131363312);
        holder.statusView = itemView.findViewById(2131363313);
        LinearLayout actionsRow = (LinearLayout) itemView.findViewById(2131362478);

        return holder;
    }
}
