package app.ui2;

import android.view.View;
import android.widget.TextView;

/**
 * The constructor leaves both text fields null; they must be assigned before anything reads them.
 */
public final class TextViewHolder extends f0.f0_2 {
    public TextView statusText;
    public TextView amountText;

    public TextViewHolder(View inflate) {
        super(inflate);
    }
}
