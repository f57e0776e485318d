package app.listeners;

import com.pritator.zarinapp.ActivityCatalog;
import com.pritator.zarinapp.ActivityCatalogDepot;
import s0.f_2;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Mode 0 requires the activity to be an ActivityCatalog and any other mode an
 * ActivityCatalogDepot; a wrong pairing throws ClassCastException on the first page change.
 */
public final class PageChangeListener implements f_2 {
    public final AppCompatActivity activity;
    public final int mode;

    public PageChangeListener(AppCompatActivity activity, int mode2) {
        this.mode = mode2;
        this.activity = activity;
    }

    @Override
    public final void a(int state) {
    }

    @Override
    public final void c(float f2, int i2) {
    }



    @Override
    public final void b(int position) {
        AppCompatActivity activity = this.activity;

        switch (mode) {
            case 0:
                ActivityCatalog activityCatalog = (ActivityCatalog) activity;
                activityCatalog.selectedPosition = position;
                // Details come from the pager's current item, not from the position argument.
                activityCatalog.loadDetails(activityCatalog.viewPager.getCurrentItem());
                // Only a positive markup percent triggers the programmatic click; zero or negative
                // leaves the markup view alone.
                if (activityCatalog.currentItem.percent > 0.0d) {
                    activityCatalog.markupPercentView.performClick();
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
