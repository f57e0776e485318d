/*
 * Row holder for PrintAdapter that keeps the card and its title view.
 */
package app.ui2;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.recycler.ViewHolderBase;

public final class PrintItemHolder extends ViewHolderBase {
    public CardView cardView;
    public TextView titleView;

    public PrintItemHolder(View view) {
        super(view);
    }
}
