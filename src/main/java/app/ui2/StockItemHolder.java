package app.ui2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.daimajia.swipe.SwipeLayout;

/**
 * Row holder for the other MultiTypeAdapter modes; all view fields stay null until that adapter fills them.
 */
public final class StockItemHolder extends RecyclerView.ViewHolder {
    public SwipeLayout swipeLayout;
    public TextView numberText;
    public TextView nameText;
    public TextView idText;
    public TextView totalText;
    public TextView availableText;
    public TextView priceText;
    public TextView descriptionText;
    public LinearLayout actionLayout;

    public StockItemHolder(View view) {
        super(view);
    }
}
