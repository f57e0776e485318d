/*
 * Row holder that keeps two text views and the SwipeLayout wrapping a swipeable list row.
 */
package app.ui2;

import android.view.View;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import app.recycler.ViewHolderBase;

public final class SwipeRowHolder extends ViewHolderBase {
    public TextView primaryText;
    public TextView secondaryText;
    public SwipeLayout swipeLayout;

    public SwipeRowHolder(View view) {
        super(view);
    }
}
