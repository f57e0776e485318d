package app.ui2;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import app.recycler.ViewHolderBase;

/**
 * Views of a money receipt row; sendState is the bound receipt's, 0 while it is unsent.
 */
public final class FinanceRowHolder extends ViewHolderBase {
    public int sendState;
    public SwipeLayout swipeLayout;
    public LinearLayout confirmLayout, statusLayout;
    public Button editButton, printButton, shareButton, deleteButton;
    public TextView statusView, amountView, nameView, codeView, phoneView, sumView, cashView, chequeView, noteView, noteLabelView, linkView, finalView, factorView, statusBadgeView;

    public FinanceRowHolder(View view) {
        super(view);
    }
}
