/*
 * Holds the views of a type 0 row in MultiTypeAdapter3; the fields start null and are filled by
 * onCreateViewHolder right after construction.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;


public final class RowHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView title;
    public TextView subtitle;
    public TextView amount;
    public TextView unit;
    public ImageView thumb;

    public RowHolder(View view) {
        super(view);
    }
}
