/*
 * Holds a row's round avatar image and title text; both fields start null until the code creating
 * the holder assigns them.
 */
package app.ui2;

import android.view.View;
import android.widget.TextView;

import app.recycler.ViewHolderBase;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ContactViewHolder extends ViewHolderBase {

    public CircleImageView avatar;
    public TextView title;

    public ContactViewHolder(View itemView) {
        super(itemView);
    }
}
