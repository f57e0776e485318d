/*
 * Holds a row's round avatar, container and name views for a RecyclerView. The constructor only
 * passes the view to RecyclerView.ViewHolder, so these fields stay null until they are set from
 * outside.
 */
package app.ui2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemViewHolder5 extends RecyclerView.ViewHolder {
    public CircleImageView avatarView;
    public LinearLayout containerView;
    public TextView nameView;

    public ItemViewHolder5(View itemView) {
        super(itemView);
    }
}
