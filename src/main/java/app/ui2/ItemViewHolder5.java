package app.ui2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Row holder whose three views start null. The constructor only passes the row view up.
 */
public final class ItemViewHolder5 extends f0.f0_2 {
    public CircleImageView avatarView;
    public LinearLayout containerView;
    public TextView nameView;

    public ItemViewHolder5(View itemView) {
        super(itemView);
    }
}
