/*
 * Holds a swipe row's layout and four text views. Only itemView is set by the constructor; the
 * other fields stay null until the creating code assigns them.
 */
package app.ui2;

import android.view.View;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

public final class SwipeViewHolder extends  app.recycler.ViewHolderBase {
    public SwipeLayout swipeLayout;
    public TextView titleView ;
    public TextView valueView ;
    public TextView subtitleView ;
    public TextView detailView ;

    public SwipeViewHolder(View itemView) {
        super(itemView);

    }
}
