/*
 * Holds the views of one list row; the public fields start null and must be filled by whoever
 * builds the holder, since the constructor sets none of them.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.ViewHolderBase;
import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemViewHolder4 extends ViewHolderBase {
    public TextView detailText;
    public ImageView icon;
    public LinearLayout container;
    public TextView nameText;
    public CircleImageView avatar;
    public RecyclerView recycler;

    public ItemViewHolder4(View view) {
        super(view);
    }
}
