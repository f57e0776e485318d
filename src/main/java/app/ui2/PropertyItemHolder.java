/*
 * Holds a swipeable row with a primary and a secondary text line. It extends
 * RecyclerView.ViewHolder directly, not ViewHolderBase.
 */
package app.ui2;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.daimajia.swipe.SwipeLayout;

/**
 * Fields are null until assigned after construction.
 */
public final class PropertyItemHolder extends RecyclerView.ViewHolder {
    public SwipeLayout swipeLayout;
    public TextView primaryText;
    public TextView secondaryText;

    public PropertyItemHolder(View view) {
        super(view);
    }
}
