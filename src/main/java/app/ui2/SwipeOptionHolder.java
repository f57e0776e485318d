package app.ui2;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.daimajia.swipe.SwipeLayout;

/**
 * Row holder for SwipeItemAdapter's option rows; all view fields stay null until that adapter fills them.
 */
public final class SwipeOptionHolder extends RecyclerView.ViewHolder {
    public SwipeLayout swipeLayout;
    public TextView codeText;
    public TextView nameText;
    public TextView amountsText;
    public TextView numberText;

    public SwipeOptionHolder(View view) {
        super(view);
    }
}
