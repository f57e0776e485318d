package app.listeners;

import app.db.AppUtils;
import app.util.TextUtils2;
import app.helper.QueryListener;
import app.date.PersianDate;
import ir.hamsaa.persiandatepicker.a_2;

/**
 * Serves TourFragment both as a text query listener (a, b) and as the date picker callback (c).
 */
public final class DatePickerCallback implements a_2, QueryListener
{
    public final TourFragment owner;

    public DatePickerCallback(TourFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean a(String p1)
    {
        TourFragment.searchText = p1;
        // The filter card is hidden (8 is View.GONE) only for an empty query outside search mode;
        // otherwise it is shown.
        if (p1.isEmpty() && !TourFragment.isSearchMode)
            owner.filterCard.setVisibility(8);
        else owner.filterCard.setVisibility(0);
        if (TourFragment.isSearchMode)
        {
            owner.loadFactors(false);
            owner.showFactors();
        }
        return false;
    }

    @Override
    public boolean b(String p1)
    {
        return false;
    }

    @Override
    public void c(PersianDate p1)
    {
        // The day gets a leading zero below 10, e.g. 5 becomes "05". The month's prefix is chosen
        // from p1.d + 1.
        owner.summaryText.setText(AppUtils.x(p1.c + "/" + TextUtils2.h(p1.d, 1, (p1.d + 1 < 10) ? new StringBuilder("0") : new StringBuilder("")) + "/" + ((p1.e < 10) ? "0" : "") + p1.e));
    }
}
