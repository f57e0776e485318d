/*
 * Keeps one transfer row's views: text views for type, number, user, source, days passed, total,
 * remarks, address, info and a highlight, and four LinearLayout panels.
 */
package app.ui2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.recycler.ViewHolderBase;
import com.daimajia.swipe.SwipeLayout;

/**
 * Fields are null until assigned after construction.
 */
public final class TransferViewHolder extends ViewHolderBase {
    public SwipeLayout swipeLayout;
    public TextView typeView;
    public TextView numberView;
    public TextView userView;
    public TextView fromView;
    public TextView daysPassedView;
    public TextView totalView;
    public TextView remarksView;
    public TextView addressView;
    public TextView infoView;
    public TextView highlightView;
    /**
     * Each panel is a layout of its own, separate from its text view, so a whole section of the
     * row can be shown or hidden as one.
     */
    public LinearLayout remarksPanel;
    public LinearLayout addressPanel;
    public LinearLayout infoPanel;
    public LinearLayout deliveryPanel;

    public TransferViewHolder(View view) {
        super(view);
    }
}
