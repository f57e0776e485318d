/*
 * Holds the swipe layout and six texts of a mode-0 row in MultiTypeAdapter, which assigns every
 * field after construction.
 */
package app.ui2;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;


public final class SwipeTextHolder extends RecyclerView.ViewHolder {
    public TextView numberText;
    public TextView nameText, idText, amountText, phoneText, mobileText;
    public SwipeLayout swipeLayout;

    public SwipeTextHolder(View view) {
        super(view);
    }
}
