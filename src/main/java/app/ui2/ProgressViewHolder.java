/*
 * Holds the title, amount and progress bar views of a statistics row; CategoryProgressAdapter
 * assigns these fields right after construction.
 */
package app.ui2;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

public final class ProgressViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView amountView;
    public ProgressBar progressBar;

    public ProgressViewHolder(View view) {
        super(view);
    }
}
