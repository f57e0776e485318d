/*
 * Holds a SwipeLayout and six TextViews for name, code, price, count, stock and total; all stay
 * null until the creating adapter sets them.
 */
package app.ui2;

import android.view.View;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import app.recycler.ViewHolderBase;

public final class SwipeDetailHolder extends ViewHolderBase {
    public SwipeLayout swipeLayout;
    public TextView nameView;
    public TextView codeView;
    public TextView priceView;
    public TextView countView;
    public TextView stockView;
    public TextView totalView;

    public SwipeDetailHolder(View itemView) {
        super(itemView);
    }
}
