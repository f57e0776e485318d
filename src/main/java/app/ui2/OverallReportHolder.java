/*
 * Keeps references to one report row's swipe layout and its text views. It sets none of them
 * itself, so the code that binds a row must assign every field before reading it. The row view
 * itself goes to ViewHolderBase.
 */
package app.ui2;

import android.view.View;
import android.widget.TextView;
import app.recycler.ViewHolderBase;
import com.daimajia.swipe.SwipeLayout;

/**
 * Row holder of OverallReportAdapter; fields are null until assigned after construction.
 */
public final class OverallReportHolder extends ViewHolderBase {
    public SwipeLayout swipeLayout;
    public TextView rowNumberText;
    public TextView codeText;
    public TextView nameText;
    public TextView khalesText;
    public TextView takhfifText;
    public TextView khalesAzHazineText;
    public TextView tedadMasrafeeText;
    public TextView mablaghMasrafeeText;
    public TextView khalesBadAzMasrafeeText;
    public TextView tedadKartonText;

    public OverallReportHolder(View view) {
        super(view);
    }
}
