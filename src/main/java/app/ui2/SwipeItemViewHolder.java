/*
 * Holds one row's date, price, status, subtitle and title views and its SwipeLayout; the
 * constructor only passes the view on, so each field stays null until assigned.
 */
package app.ui2;

import android.view.View;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import app.recycler.ViewHolderBase;

public final class SwipeItemViewHolder extends ViewHolderBase {
    public TextView dateView;
    public TextView priceView;
    public SwipeLayout swipeLayout;
    public TextView statusView;
    public TextView subtitleView;
    public TextView titleView;

    public SwipeItemViewHolder(View view) {
        super(view);
    }
}
