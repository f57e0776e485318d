/*
 * Holds the views of one swipeable customer row. Only contentLayout, the root view, is set by the
 * constructor; every other field stays null until the creating adapter assigns it.
 */
package app.ui2;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import app.recycler.ViewHolderBase;

public final class CustomerViewHolder extends ViewHolderBase {
    public SwipeLayout swipeLayout;
    public Button deleteButton;
    public TextView nameText, phoneText, noteText, dateText, balanceText;
    public LinearLayout actionsContainer;
    public Button editButton;
    public LinearLayout actionsLayout;
    public final View contentLayout;

    public CustomerViewHolder(View view) {
        super(view);
        contentLayout = view;
    }
}
