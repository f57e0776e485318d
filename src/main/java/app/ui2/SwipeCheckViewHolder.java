package app.ui2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;

/**
 * Only the base view is stored. Every field stays null until set after construction.
 */
public final class SwipeCheckViewHolder extends RecyclerView.ViewHolder {
    public SwipeLayout swipeLayout;
    public CheckBox checkBox;
    public TextView nameView;
    public TextView amountView;
    public TextView dateView;

    public SwipeCheckViewHolder(View view) {
        super(view);
    }
}
