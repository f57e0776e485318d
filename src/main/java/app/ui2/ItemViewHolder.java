/*
 * Holds the views of one swipe list row so they can be reused across binds. Only itemView is set
 * by the constructor; every other field stays null until the code that creates the holder looks
 * the views up and assigns them.
 */
package app.ui2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import app.recycler.ViewHolderBase;

public final class ItemViewHolder extends ViewHolderBase {
    public SwipeLayout swipeLayout;
    public TextView titleView ;
    public TextView nameView ;
    public TextView dateView ;
    public TextView noteView ;
    public TextView countView ;
    public TextView amountView ;
    public LinearLayout actionsLayout;

    public ItemViewHolder(View itemView) {
        super(itemView);

    }
}
