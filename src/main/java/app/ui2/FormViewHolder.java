/*
 * Holder for one form row with an input, a label, two images, a spinner and a selected flag; each
 * field stays unset until the adapter fills it.
 */
package app.ui2;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import app.recycler.ViewHolderBase;

public final class FormViewHolder extends ViewHolderBase {
    public EditText inputEdit;
    public TextView labelView;
    public ImageView imageOne, imageTwo;
    public Spinner spinner;

    public boolean selected;

    public FormViewHolder(View itemView) {
        super(itemView);
    }
}
