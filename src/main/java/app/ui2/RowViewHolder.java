/*
 * Holder for four text views of a list row, which SummaryAdapter stores as the row's view tag.
 */
package app.ui2;

import android.widget.TextView;

public final class RowViewHolder {
    public TextView titleView;
    public TextView subtitleView;
    public TextView quantityView;
    public TextView amountView;

    public RowViewHolder() {
    }
}
