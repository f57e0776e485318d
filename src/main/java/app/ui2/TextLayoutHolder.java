/*
 * Holds a LinearLayout and two TextViews for a name and value row; the creating adapter assigns
 * them after construction.
 */
package app.ui2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.recycler.ViewHolderBase;

public final class TextLayoutHolder extends ViewHolderBase {
    public LinearLayout rowLayout;
    public TextView nameView;
    public TextView valueView;

    public TextLayoutHolder(View itemView) {
        super(itemView);
    }
}
