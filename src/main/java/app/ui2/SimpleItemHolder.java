package app.ui2;

import android.view.View;
import android.widget.TextView;

import f0.f0_2;

/**
 * Holder for two text views; the constructor leaves both fields null.
 */
public final class SimpleItemHolder extends f0_2 {

    public TextView valueText;
    public TextView titleText;

    public SimpleItemHolder(View view) {
        super(view);
    }
}
