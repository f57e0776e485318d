package app.ui2;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import app.recycler.ViewHolderBase;

/**
 * Views of an invoice row; sendState is the bound invoice's, 0 while it is unsent.
 */
public final class FactorRow extends ViewHolderBase {
    public int sendState;
    public SwipeLayout swipeLayout;
    public LinearLayout rightWrapper, statusLayout;
    public Button deleteButton, submitButton, locationButton;
    public TextView statusText, typeText, codeText, pplText, timeText, qtyText, priceText, totalText, goodsText;

    public FactorRow(View view) {
        super(view);
    }
}
