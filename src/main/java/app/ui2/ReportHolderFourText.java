/*
 * Holds a SwipeLayout and four TextViews for a report row; the creating adapter assigns every
 * field after construction.
 */
package app.ui2;

import android.view.View;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import app.recycler.ViewHolderBase;

public final class ReportHolderFourText extends ViewHolderBase {

    public SwipeLayout swipeLayout;
    public TextView titleText, subtitleText, countText, numberText;

    public ReportHolderFourText(View itemView) {
        super(itemView);
    }
}
