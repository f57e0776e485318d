/*
 * Holds the views of a swipeable row with an action button and four text views. The constructor
 * sets none of them, so the binding code must assign them.
 */
package app.ui2;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import app.recycler.ViewHolderBase;

public final class SwipeButtonViewHolder extends ViewHolderBase {
    public SwipeLayout swipeLayout;
    /**
     * Static, so every holder shares a single footer reference.
     */
    public static LinearLayout footerLayout;
    public Button actionButton;
    public TextView titleView;
    public TextView subtitleView;
    public TextView priceView;
    public TextView countView;

    public SwipeButtonViewHolder(View view) {
        super(view);
    }
}
