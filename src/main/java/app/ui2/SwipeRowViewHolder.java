/*
 * Keeps one swipeable row's text views: an index, a detail, a badge, debit, credit, amount and
 * balance figures, and a date. It extends RecyclerView.ViewHolder directly rather than
 * ViewHolderBase.
 */
package app.ui2;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.daimajia.swipe.SwipeLayout;

/**
 * Fields are null until assigned after construction.
 */
public final class SwipeRowViewHolder extends RecyclerView.ViewHolder {
    public SwipeLayout swipeLayout;
    public TextView indexView;
    public TextView detailView;
    public TextView badgeView;
    public TextView debitView;
    public TextView creditView;
    public TextView amountView;
    public TextView balanceView;
    public TextView dateView;

    public SwipeRowViewHolder(View view) {
        super(view);
    }
}
