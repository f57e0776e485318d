/*
 * Runs one UI action on `target`, chosen by `kind`. The target's type must match the kind. Actions
 * include marking the printer connected, syncing, restoring customer filters, routing away from
 * the splash screen, resetting a scroll view, showing a request message, and restoring spinner
 * positions from preferences. Kinds 8, 9 and 21 chain `combineBitmaps` over captured views of a
 * print layout in a fixed order. The result is kept in the print class's static bitmap, saved as a
 * JPEG, and ActivityPrint is opened with a "parent" extra before the print screen finishes. Kinds
 * without a case, such as 6, do nothing.
 */
package app.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.pritator.zarinapp.ActivityKalaProfile;
import com.pritator.zarinapp.ActivityPrint;
import com.pritator.zarinapp.ActivitySelectCustomer;
import com.pritator.zarinapp.ActivitySelectLanguage;
import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.PrintDepotTransfer;
import com.pritator.zarinapp.PrintFactor;
import com.pritator.zarinapp.PrintSanad;

import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.ui.RequestTask;
import app.ui.SyncManager;

public final class UiActionRunnable implements Runnable {
    public final int kind;
    /**
     * Cast per kind in run. A target of the wrong type throws ClassCastException.
     */
    public final Object target;
    public UiActionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                final com.pritator.zarinapp.ActivityPrint activityPrint = (com.pritator.zarinapp.ActivityPrint) target;
                activityPrint.isConnected = true;
                activityPrint.statusText.setText(activityPrint.getString(2131886308));
                // Makes the activity rebuild its options menu so it reflects the new connected
                // state.
                activityPrint.invalidateOptionsMenu();
                return;

            case 1:
                ((SyncManager) target).sync();
                return;

            case 2:
                final com.pritator.zarinapp.ActivitySelectCustomer activitySelectCustomer2 = (com.pritator.zarinapp.ActivitySelectCustomer) target;
                int i = ActivitySelectCustomer.reservedCode;
                // restoreFilters runs first. The four spinners then take the position fields as
                // they stand after it.
                activitySelectCustomer2.restoreFilters();
                activitySelectCustomer2.typeSpinner.setSelection(activitySelectCustomer2.hasDebt);
                activitySelectCustomer2.groupSpinner.setSelection(activitySelectCustomer2.cityIdPos);
                activitySelectCustomer2.provinceSpinner.setSelection(activitySelectCustomer2.partIdPos);
                activitySelectCustomer2.citySpinner.setSelection(activitySelectCustomer2.groupIdPos);
                return;
            case 3:
                com.pritator.zarinapp.ActivitySplash activitySplash = (com.pritator.zarinapp.ActivitySplash) target;
                // With no database name saved, the language screen opens. Otherwise GPS settings
                // are loaded, and MainActivity starts only if `checkLocationAccess` returns true.
                if (activitySplash.dbName.isEmpty()) {
                    activitySplash.startActivity((new Intent(activitySplash, ActivitySelectLanguage.class)));
                } else {
                    activitySplash.database.loadGpsSettings();
                    com.pritator.zarinapp.ActivitySplash activitySplash2 = activitySplash.activity;
                    DatabaseHelper databaseHelper = activitySplash.database;
                    if (AppUtils.checkLocationAccess(activitySplash2, databaseHelper.settings.gpsRequired, databaseHelper.callback)) {
                        activitySplash.startActivity((new Intent(activitySplash, MainActivity.class)));
                    }
                }
                // The splash finishes in every branch, even when no new screen was started here.
                activitySplash.finish();
                return;
            case 4:
                ((SyncManager) target).sync();
                return;

            case 5:
                final HorizontalScrollView hsv = (HorizontalScrollView) target;
                    int sel = DistributionFragment.sortingMode;

                // Resets the scroll position to the origin three ways: instantly, by a page
                // scroll, and with a smooth scroll.
                hsv.scrollTo(0, 0);
                hsv.pageScroll(View.FOCUS_UP);
                hsv.smoothScrollTo(0,0);
                return;

            case 7:
                RequestTask requestTask = (RequestTask) target;
                int taskMode = RequestTask.DEFAULT_TYPE;
                requestTask.showMessage();
                return;

            case 8:
                final com.pritator.zarinapp.PrintFactor printFactor = (com.pritator.zarinapp.PrintFactor) target;
                // The header starts the image. If `headerImage` has a positive height, it is
                // combined with `headerLayout`; otherwise `headerLayout` alone is used.
                PrintFactor.sharedLogoBitmap = printFactor.headerImage.getHeight() > 0 ? AppUtils.combineBitmaps(PrintFactor.sharedLogoBitmap = AppUtils.captureView(printFactor.headerImage), AppUtils.captureView(printFactor.headerLayout)) : AppUtils.captureView(printFactor.headerLayout);
                // Items and details are left out only when the parent is "getpay" and the product
                // column is hidden.
                if (!printFactor.parent.equals("getpay") || !printFactor.hideProductColumn) {
                    // The items header and rows are added only when the list adapter exists and
                    // has at least one item.
                    if (printFactor.itemsRecycler.getAdapter() != null && printFactor.itemsRecycler.getAdapter().getItemCount() > 0) {
                        PrintFactor.sharedLogoBitmap = AppUtils.combineBitmaps(PrintFactor.sharedLogoBitmap = AppUtils.combineBitmaps(PrintFactor.sharedLogoBitmap, AppUtils.captureView(printFactor.itemsHeaderLayout)), AppUtils.captureRecycler(printFactor.itemsRecycler));
                    }
                    PrintFactor.sharedLogoBitmap = AppUtils.combineBitmaps(PrintFactor.sharedLogoBitmap, AppUtils.captureView(printFactor.detailsLayout));
                }
                if (printFactor.priceLayout.getVisibility() == View.VISIBLE) {
                    PrintFactor.sharedLogoBitmap = AppUtils.combineBitmaps(PrintFactor.sharedLogoBitmap, AppUtils.captureView(printFactor.priceLayout));
                }
                // 0 is View.VISIBLE, so this matches the price check above.
                if (printFactor.subItemsLayout.getVisibility() == 0) {
                    PrintFactor.sharedLogoBitmap = AppUtils.combineBitmaps(PrintFactor.sharedLogoBitmap, AppUtils.captureView(printFactor.subItemsLayout));
                }
                if (printFactor.subItemsRecycler.getAdapter() != null && printFactor.subItemsRecycler.getAdapter().getItemCount() > 0) {
                    PrintFactor.sharedLogoBitmap = AppUtils.combineBitmaps(PrintFactor.sharedLogoBitmap, AppUtils.captureRecycler(printFactor.subItemsRecycler));
                }
                // The note section is added for every factor type except "latest".
                if (!printFactor.factorType.equals("latest")) {
                    PrintFactor.sharedLogoBitmap = AppUtils.combineBitmaps(PrintFactor.sharedLogoBitmap, AppUtils.captureView(printFactor.noteLayout));
                }
                if (printFactor.returnRecycler.getAdapter() != null && printFactor.returnRecycler.getAdapter().getItemCount() > 0) {
                    // Returns add three parts in order: title, header, then rows. They are added
                    // only when the returns list has items.
                    PrintFactor.sharedLogoBitmap = AppUtils.combineBitmaps(PrintFactor.sharedLogoBitmap = AppUtils.combineBitmaps(PrintFactor.sharedLogoBitmap = AppUtils.combineBitmaps(PrintFactor.sharedLogoBitmap, AppUtils.captureView(printFactor.returnTitleLayout)), AppUtils.captureView(printFactor.returnHeaderLayout)), AppUtils.captureRecycler(printFactor.returnRecycler));
                }
                // The signature is added only if its image has been laid out with a positive
                // height.
                if (printFactor.signatureImage.getHeight() > 0) {
                    PrintFactor.sharedLogoBitmap = AppUtils.combineBitmaps(PrintFactor.sharedLogoBitmap, AppUtils.captureView(printFactor.signatureImage));
                }
                PrintFactor.sharedLogoBitmap = AppUtils.combineBitmaps(PrintFactor.sharedLogoBitmap, AppUtils.captureView(printFactor.footerLayout));
                int width = PrintFactor.sharedLogoBitmap.getWidth();
                int height = PrintFactor.sharedLogoBitmap.getHeight();
                // Saved at JPEG quality 100 under "Factor", named "Invoice_" followed by the
                // factor id.
                AppUtils.saveBitmap(PrintFactor.sharedLogoBitmap, "Factor", "Invoice_" + printFactor.factorId, printFactor.activity, Bitmap.CompressFormat.JPEG, 100);
                Intent intent = new Intent(printFactor.activity, (ActivityPrint.class));
                intent.putExtra("parent", "factor");
                printFactor.activity.startActivity(intent);
                // Finishing after the launch removes the print layout screen, so going back skips
                // it.
                printFactor.activity.finish();
                return;

            case 9:
                final com.pritator.zarinapp.PrintSanad printSanad = (com.pritator.zarinapp.PrintSanad) target;
                // Order is tax, discount, item rows if any, footer, then details last.
                PrintSanad.logoBitmap = AppUtils.captureView(printSanad.taxLayout);
                PrintSanad.logoBitmap = AppUtils.combineBitmaps(PrintSanad.logoBitmap, AppUtils.captureView(printSanad.discountLayout));
                if (printSanad.itemsList.getAdapter() != null && printSanad.itemsList.getAdapter().getItemCount() > 0) {
                    PrintSanad.logoBitmap = AppUtils.combineBitmaps(PrintSanad.logoBitmap, AppUtils.captureRecycler(printSanad.itemsList));
                }
                PrintSanad.logoBitmap = AppUtils.combineBitmaps(PrintSanad.logoBitmap, AppUtils.captureView(printSanad.footerLayout));
                PrintSanad.logoBitmap = AppUtils.combineBitmaps(PrintSanad.logoBitmap, AppUtils.captureView(printSanad.detailsLayout));
                // Saved as "Sanad_" followed by the sanad id, then ActivityPrint opens with parent
                // "sanad".
                AppUtils.saveBitmap(PrintSanad.logoBitmap, "Sanad", "Sanad_" + printSanad.sanadId, printSanad.activity, Bitmap.CompressFormat.JPEG, 100);
                Intent intent2 = new Intent(printSanad.activity, ActivityPrint.class);
                intent2.putExtra("parent", "sanad");
                printSanad.activity.startActivity(intent2);
                printSanad.activity.finish();
                return;

            case 19:
                final ActivityKalaProfile kalaProfile = (ActivityKalaProfile) target;
                // Mode 0 is private preferences. Both saved indices default to 0 when absent.
                SharedPreferences editorPrefs = kalaProfile.act.getSharedPreferences("editor", 0);
                kalaProfile.reminderIndex = editorPrefs.getInt("idOstanPOS", 0);
                kalaProfile.photoIndex = editorPrefs.getInt("idCityPOS", 0);
                // A saved index is applied only if the spinner has more entries than it. For
                // example, a saved 5 with 3 entries leaves the selection unchanged.
                if (kalaProfile.ostanSpinner.getAdapter().getCount() > kalaProfile.reminderIndex) {
                    kalaProfile.ostanSpinner.setSelection(kalaProfile.reminderIndex);
                }
                if (kalaProfile.citySpinner.getAdapter().getCount() > kalaProfile.photoIndex) {
                    kalaProfile.citySpinner.setSelection(kalaProfile.photoIndex);
                }
                return;

            case 21:
                final PrintDepotTransfer printDepot = (PrintDepotTransfer) target;
                // Order is first and second rows, then item rows if any, the note only when
                // visible, and the third row last.
                PrintDepotTransfer.cachedBitmap = AppUtils.combineBitmaps(AppUtils.captureView(printDepot.firstRowLayout), AppUtils.captureView(printDepot.secondRowLayout));
                if (printDepot.recyclerView.getAdapter() != null && printDepot.recyclerView.getAdapter().getItemCount() > 0) {
                    PrintDepotTransfer.cachedBitmap = AppUtils.combineBitmaps(PrintDepotTransfer.cachedBitmap, AppUtils.captureRecycler(printDepot.recyclerView));
                }
                if (printDepot.noteLayout.getVisibility() == View.VISIBLE) {
                    PrintDepotTransfer.cachedBitmap = AppUtils.combineBitmaps(PrintDepotTransfer.cachedBitmap, AppUtils.captureView(printDepot.noteLayout));
                }
                PrintDepotTransfer.cachedBitmap = AppUtils.combineBitmaps(PrintDepotTransfer.cachedBitmap, AppUtils.captureView(printDepot.thirdRowLayout));
                // Saved as "Depot_" followed by the depot id, then ActivityPrint opens with parent
                // "depot".
                AppUtils.saveBitmap(PrintDepotTransfer.cachedBitmap, "Depot", "Depot_" + printDepot.depotId, printDepot.activity, Bitmap.CompressFormat.JPEG, 100);
                Intent intent3 = new Intent(printDepot.activity, ActivityPrint.class);
                intent3.putExtra("parent", "depot");
                printDepot.activity.startActivity(intent3);
                printDepot.activity.finish();
                return;
        }

    }
}
