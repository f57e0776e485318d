/*
 * Menu-item handler shared by several screens. The constructor's target is cast to the type the
 * mode expects, so a mode paired with the wrong target throws ClassCastException on click. Modes 0
 * and 1 flip a view upside down and back, and modes 2 to 4 start barcode scanning. Mode 5 opens
 * the notification center, mode 6 captures the distributor report as a bitmap and opens the print
 * screen, and any other mode asks ActivityReportMoein for a screenshot. Every branch returns
 * false.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import app.compat.DrawableUtils;
import app.db.AppUtils;
import app.ui.StatisticsFragment2;
import app.ui.SummaryFragment;

import com.pritator.zarinapp.ActivityCatalog;
import com.pritator.zarinapp.ActivityCatalogDepot;
import com.pritator.zarinapp.ActivityKalaBarcodeChecker;
import com.pritator.zarinapp.ActivityNotificationCenter;
import com.pritator.zarinapp.ActivityPrint;
import com.pritator.zarinapp.ActivitySpecialReturn;
import com.pritator.zarinapp.ActivityTransferDepotNew;
import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.R;

import java.util.ArrayList;

import reports.ActivityReportMoein;

public final class MenuClickListener implements MenuItem.OnMenuItemClickListener {

    public final int mode;
    public final Object target;

    public MenuClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (this.mode) {
            case 0:
                ActivityCatalog activity = (ActivityCatalog) this.target;
                // Rotation toggles between 180 and 0 degrees, and pendingCount records which one
                // is applied, with 0 meaning upright. Any value other than 0 resets the view to
                // upright and stores 0. Mode 1 does the same with viewPager and pendingIndex.
                if (activity.pendingCount == 0) {
                    activity.pagerAdapter.setRotation(180.0f);
                    activity.pendingCount = 1;
                    return false;
                }
                activity.pagerAdapter.setRotation(0.0f);
                activity.pendingCount = 0;
                return false;
            case 1:
                ActivityCatalogDepot activity2 = (ActivityCatalogDepot) this.target;
                if (activity2.pendingIndex == 0) {
                    activity2.viewPager.setRotation(180.0f);
                    activity2.pendingIndex = 1;
                    return false;
                }
                activity2.viewPager.setRotation(0.0f);
                activity2.pendingIndex = 0;
                return false;
            case 2:
                ActivityKalaBarcodeChecker activity3 = (ActivityKalaBarcodeChecker) this.target;
                ArrayList arrayList = ActivityKalaBarcodeChecker.items;
                // checkCameraAndScan receives 0 and -1. showScanner in mode 3 takes the same pair.
                activity3.checkCameraAndScan(0, -1);
                return false;
            case 3:
                ActivitySpecialReturn activity4 = (ActivitySpecialReturn) this.target;
                // The device checks match FactorMenuListener. EDA50 gets a not-supported message,
                // the listed models or a checkPermission result of 0 open the scanner, and other
                // devices request the camera permission with code 6.
                if (activity4.deviceModel.equals("Honeywell EDA50")) {
                    AppUtils.showMessage(activity4.getString(R.string.not_support_pan), 1, true, activity4.activity);
                } else if (activity4.deviceModel.equals("Unknown KS8223") || activity4.deviceModel.equals("Unknown") || activity4.deviceModel.equals("KS8223") || DrawableUtils.checkPermission(activity4.activity, "android.permission.CAMERA") == 0) {
                    activity4.showScanner(0, -1);
                } else {
                    Activity activity5 = activity4.activity;
                    activity5.requestPermissions(new String[]{"android.permission.CAMERA", "android.permission.CAMERA"}, 6);
                }
                return false;
            case 4:
                ActivityTransferDepotNew activity6 = (ActivityTransferDepotNew) this.target;
                if (activity6.deviceModel.equals("Honeywell EDA50")) {
                    AppUtils.showMessage(activity6.getString(R.string.not_support_pan), 1, true, activity6.activity);
                } else if (activity6.deviceModel.equals("Unknown KS8223") || activity6.deviceModel.equals("Unknown") || activity6.deviceModel.equals("KS8223") || DrawableUtils.checkPermission(activity6.activity, "android.permission.CAMERA") == 0) {
                    activity6.showScannerDialog();
                } else {
                    Activity activity7 = activity6.activity;
                    activity7.requestPermissions(new String[]{"android.permission.CAMERA", "android.permission.CAMERA"}, 6);
                }
                return false;
            case 5:
                DistributionFragment fragment = (DistributionFragment) this.target;
                int i = DistributionFragment.sortingMode;
                // The fragment launches the activity, with fragment.activity as the intent's
                // context.
                fragment.startActivity(new Intent(fragment.activity, ActivityNotificationCenter.class));
                return false;
            case 6:
                OverviewTabsFragment fragment2 = (OverviewTabsFragment) this.target;
                // Only pager page index 2 triggers printing; on other pages this item does
                // nothing.
                if (fragment2.viewPager.getCurrentItem() == 2) {
                    Activity activity8 = fragment2.activity;
                    try {
                        // Outside tour mode page 2 is the statistics: its two columns are the printed report.
                        if (!MainActivity.isTourMode) {
                            // Each StatisticsFragment2 among the child fragments overwrites
                            // logoBitmap, so if several exist only the last one captured is kept.
                            for (Fragment page : fragment2.getChildFragmentManager().getFragments()) {
                                if (page instanceof StatisticsFragment2) {
                                    SummaryFragment.logoBitmap = AppUtils.combineBitmaps(AppUtils.captureView(((StatisticsFragment2) page).leftPanel), AppUtils.captureView(((StatisticsFragment2) page).rightPanel));
                                }
                            }
                        } else {
                            // In tour mode the image is assembled in order: firstPanel, then the
                            // full recycler capture, then secondPanel, each joined by
                            // combineBitmaps.
                            SummaryFragment.logoBitmap = AppUtils.captureView(SummaryFragment.firstPanel);
                            SummaryFragment.logoBitmap = AppUtils.combineBitmaps(SummaryFragment.logoBitmap, AppUtils.captureRecycler(SummaryFragment.itemRecycler));
                            Bitmap bitmap = AppUtils.captureView(SummaryFragment.secondPanel);
                            SummaryFragment.logoBitmap = AppUtils.combineBitmaps(SummaryFragment.logoBitmap, bitmap);
                        }
                    } catch (Exception ex) {
                        // A capture failure is only logged. The print screen still opens, using
                        // whatever logoBitmap held before.
                        Log.e("takeScreenShout", ex.getMessage());
                    }
                    Intent it = new Intent(activity8, ActivityPrint.class);
                    // ActivityPrint receives "reportDistributor" as its parent extra.
                    it.putExtra("parent", "reportDistributor");
                    activity8.startActivity(it);
                }
                return false;
            default:
                ActivityReportMoein activity9 = (ActivityReportMoein) this.target;
                ArrayList arrayList2 = ActivityReportMoein.savedList;
                // Any exception from takeScreenshot is swallowed.
                try {
                    activity9.takeScreenshot();
                    return false;
                } catch (Exception ex2) {
                    return false;
                }
        }
    }
}
