/*
 * Holds three TextViews and a SwipeLayout for a report row; the fields stay null until the
 * creating adapter assigns them.
 */
package app.ui2;

import android.view.View;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import app.recycler.ViewHolderBase;

public final class ReportHolderThreeText extends ViewHolderBase {

    public TextView titleText, subtitleText, numberText;
    public SwipeLayout swipeLayout;

    public ReportHolderThreeText(View itemView) {
        super(itemView);
    }
}
