/*
 * Holds the views of a swipeable row with a check box and name, amount and date texts. The fields
 * stay null until the creating code assigns them.
 */
package app.ui2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import app.recycler.ViewHolderBase;

public final class SwipeCheckViewHolder extends ViewHolderBase {
    public SwipeLayout swipeLayout;
    public CheckBox checkBox;
    public TextView nameView;
    public TextView amountView;
    public TextView dateView;

    public SwipeCheckViewHolder(View view) {
        super(view);
    }
}
