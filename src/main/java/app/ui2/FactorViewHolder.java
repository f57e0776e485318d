/*
 * Keeps the text views of one swipeable factor line: name, code, quantity, prices and tax. The
 * constructor sets none of them, so the creator assigns every field before binding.
 */
package app.ui2;

import android.view.View;
import android.widget.TextView;
import app.recycler.ViewHolderBase;
import com.daimajia.swipe.SwipeLayout;

/**
 * Fields are null until assigned after construction.
 */
public final class FactorViewHolder extends ViewHolderBase {
    public SwipeLayout swipeLayout;
    public TextView nameText;
    public TextView codeText;
    public TextView quantityText;
    public TextView unitPriceText;
    public TextView totalText;
    public TextView netText;
    public TextView baseText;
    public TextView grossText;
    public TextView taxText;

    public FactorViewHolder(View view) {
        super(view);
    }
}
