package app.ui2;

import android.view.View;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import f0.f0_2;

/**
 * Row holder for MultiTypeAdapter mode 0; all view fields stay null until that adapter fills them.
 */
public final class SwipeTextHolder extends f0_2 {
    public TextView numberText;
    public TextView nameText, idText, amountText, phoneText, mobileText;
    public SwipeLayout swipeLayout;

    public SwipeTextHolder(View view) {
        super(view);
    }
}
