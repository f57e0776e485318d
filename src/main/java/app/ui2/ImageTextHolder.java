/*
 * Keeps an ImageView and a TextView for one row; both stay null until the creating adapter assigns
 * them.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.recycler.ViewHolderBase;

public final class ImageTextHolder extends ViewHolderBase {
    public ImageView iconView;
    public TextView labelView;

    public ImageTextHolder(View itemView) {
        super(itemView);
    }
}
