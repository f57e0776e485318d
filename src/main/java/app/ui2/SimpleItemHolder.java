/*
 * Holds three text views of a simple row, a value, a title and a subtitle, which the constructor
 * leaves for the creating code to assign.
 */
package app.ui2;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;


public final class SimpleItemHolder extends RecyclerView.ViewHolder {

    public TextView valueText;
    public TextView titleText;
    public TextView subtitleText;

    public SimpleItemHolder(View view) {
        super(view);
    }
}
