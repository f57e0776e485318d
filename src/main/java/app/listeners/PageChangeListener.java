/*
 * Reacts to page changes on a catalog pager, casting the held activity according to mode: mode 0
 * expects ActivityCatalog and any other mode ActivityCatalogDepot, so a mismatched pair throws
 * ClassCastException. Each mode stores the new position and shows the details of the pager's
 * current item.
 */
package app.listeners;

import com.pritator.zarinapp.ActivityCatalog;
import com.pritator.zarinapp.ActivityCatalogDepot;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final AppCompatActivity activity;
    public final int mode;

    public PageChangeListener(AppCompatActivity activity, int mode2) {
        this.mode = mode2;
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float f2, int i2) {
    }



    @Override
    public final void onPageSelected(int position) {
        AppCompatActivity activity = this.activity;

        switch (mode) {
            case 0:
                ActivityCatalog activityCatalog = (ActivityCatalog) activity;
                activityCatalog.pagerPosition = position;
                // Details are loaded for the pager adapter's current item rather than for the
                // position argument.
                activityCatalog.loadDetails(activityCatalog.pagerAdapter.getCurrentItem());
                // When the item shown has a positive percent, the customerMax view is clicked
                // programmatically.
                if (activityCatalog.currentItem.percent > 0.0d) {
                    activityCatalog.customerMax.performClick();
                    return;
                }
                return;
            default:
                ActivityCatalogDepot activity1 = (ActivityCatalogDepot) activity;
                activity1.selectedPosition = position;
                activity1.showItemDetails(activity1.viewPager.getCurrentItem());
                return;
        }
    }
}
