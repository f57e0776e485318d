/*
 * Holder with two text fields that stay null until the creating adapter assigns them; the
 * constructor only passes the view up.
 */
package app.ui2;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

public final class TextViewHolder extends RecyclerView.ViewHolder {
    public TextView statusText;
    public TextView amountText;

    public TextViewHolder(View inflate) {
        super(inflate);
    }
}
