package app.listeners;

import app.db.AppUtils;
import app.util.TextUtils2;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;
import ir.hamsaa.persiandatepicker.Listener;
import androidx.appcompat.widget.SearchView;

/**
 * Serves TourFragment both as a text query listener and as the date picker callback (onDateSelected).
 */
public final class DatePickerCallback implements Listener, SearchView.OnQueryTextListener
{
    public final TourFragment owner;

    public DatePickerCallback(TourFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean onQueryTextChange(String p1)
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
    public boolean onQueryTextSubmit(String p1)
    {
        return false;
    }

    @Override
    public void onDateSelected(PersianCalendar p1)
    {
        // The day gets a leading zero below 10, e.g. 5 becomes "05". The month's prefix is chosen
        // from p1.getPersianMonth().
        owner.summaryText.setText(AppUtils.toLatinDigits(p1.getPersianYear() + "/" + TextUtils2.appendSum(p1.getPersianMonth() - 1, 1, (p1.getPersianMonth() < 10) ? new StringBuilder("0") : new StringBuilder("")) + "/" + ((p1.getPersianDay() < 10) ? "0" : "") + p1.getPersianDay()));
    }
}
