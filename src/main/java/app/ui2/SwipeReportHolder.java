/*
 * Holds the views of a swipeable report row. The constructor only passes the view to
 * ViewHolderBase, so every field stays null until the adapter that inflates the layout assigns it.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import app.recycler.ViewHolderBase;

public final class SwipeReportHolder extends ViewHolderBase {
    public TextView dateText;
    public TextView nameText;
    public ImageView iconView;
    public TextView quantityText;
    public TextView amountText;
    public TextView balanceText;
    public SwipeLayout swipeLayout;
    public LinearLayout actionsLayout;

    public SwipeReportHolder(View view) {
        super(view);
    }
}
