/*
 * Holds the views of one SelectableAdapter row: four texts, an action button, the row layout and
 * its swipe layout. The adapter assigns all of them after construction.
 */
package app.ui2;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;


public final class ActionItemHolder extends RecyclerView.ViewHolder {
    public TextView idText, customerText, descriptionText, dateText;
    public Button actionButton;
    public LinearLayout itemLayout;
    public SwipeLayout swipeLayout;

    public ActionItemHolder(View view) {
        super(view);
    }
}
