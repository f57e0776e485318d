package app.ui2;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.daimajia.swipe.SwipeLayout;

/**
 * Row holder for MultiTypeAdapter mode 1; all view fields stay null until that adapter fills them.
 */
public final class SwipeEntryHolder extends RecyclerView.ViewHolder {
    public SwipeLayout swipeLayout;
    public TextView idText;
    public TextView titleText;
    public TextView descriptionText;

    public SwipeEntryHolder(View view) {
        super(view);
    }
}
