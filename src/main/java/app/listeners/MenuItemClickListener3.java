/*
 * Dispatches menu-item taps for many screens through one listener. menuAction picks the branch,
 * and target is cast to the screen type that branch expects, so a mismatched pair fails with a
 * ClassCastException. The branches fall into four groups: returning from a catalog to its parent
 * screen, opening the customer editor, rerunning a report's loading task after resetting its
 * filters, and printing a report. Printing merges captures of the report's header, list and footer
 * into one bitmap kept in a field of the report class, then opens ActivityPrint with a "parent"
 * extra naming the report.
 */
package app.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.MenuItem;

import app.db.AppUtils;
import app.ui.ReportLoadTask;
import app.ui2.BackgroundTask2;
import app.ui2.FetchTask;
import app.ui2.SyncTask;

import com.pritator.zarinapp.ActivityAddCustomer;
import com.pritator.zarinapp.ActivityCatalog;
import com.pritator.zarinapp.ActivityCatalogDepot;
import com.pritator.zarinapp.ActivityCustomerProfile;
import com.pritator.zarinapp.ActivityCustomerProfile2;
import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.ActivityKalaProfile;
import com.pritator.zarinapp.ActivityPrint;
import com.pritator.zarinapp.ActivityTransferDepot;
import com.pritator.zarinapp.ActivityTransferDepotNew;
import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.R;

import reports.ActivityKalaHistory;
import reports.ActivityReportAnbar;
import reports.ActivityReportCardex;
import reports.ActivityReportDaftarKol;
import reports.ActivityReportNotSell;
import reports.ActivityReportOverall;
import reports.ActivityReportPeygiri;
import reports.ActivityReportSanad;

public final class MenuItemClickListener3 implements MenuItem.OnMenuItemClickListener
{
    /**
     * Typed as Object because each action expects a different screen class.
     */
    public final Object target;
    public final int menuAction;

    public MenuItemClickListener3(int menuAction, Object target)
    {
        this.menuAction = menuAction;
        this.target = target;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem)
    {
        final int action = menuAction;
        switch (action)
        {
            // source must not be null and is expected to be "depot" or "factor"; it decides which
            // screen is brought back.
            case 0: // Go back to the parent screen
                ActivityCatalog activityCatalog = (ActivityCatalog) target;
                Intent nextIntent = null;
                if (activityCatalog.source.equals("depot"))
                    nextIntent = new Intent(activityCatalog.activity, ActivityTransferDepotNew.class);
                else if (activityCatalog.source.equals("factor"))
                    nextIntent = new Intent(activityCatalog.activity, ActivityFactorNew.class);
                // CLEAR_TOP with SINGLE_TOP brings back the existing instance of that screen if it
                // is in the task. The screens above it are finished, and it receives the intent
                // through onNewIntent instead of a new instance being created.
                nextIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activityCatalog.startActivity(nextIntent);
                break;
            case 1: // Go back to the parent screen
                // Same as action 0 for the depot-side catalog, which keeps its parent in
                // parentSource and its context in selfRef.
                ActivityCatalogDepot activityCatalogDepot = (ActivityCatalogDepot) target;
                Intent wouldIntent = null;
                if (activityCatalogDepot.parentSource.equals("depot"))
                    wouldIntent = new Intent(activityCatalogDepot.selfRef, ActivityTransferDepotNew.class);
                else if (activityCatalogDepot.parentSource.equals("factor"))
                    wouldIntent = new Intent(activityCatalogDepot.selfRef, ActivityFactorNew.class);
                wouldIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activityCatalogDepot.startActivity(wouldIntent);
                break;
            case 2: // Edit customer
                ActivityCustomerProfile activityCustomerProfile = (ActivityCustomerProfile) target;
                Intent addCustomerIntent = new Intent(activityCustomerProfile.context, ActivityAddCustomer.class);
                // Both profile variants send identical extras, customerId plus isEdit and
                // confirmedCustomer set to true; they differ only in the fields that hold the
                // context and the customer.
                addCustomerIntent.putExtra("customerId", activityCustomerProfile.customerInfo.id);
                addCustomerIntent.putExtra("isEdit", true);
                addCustomerIntent.putExtra("confirmedCustomer", true);
                activityCustomerProfile.startActivity(addCustomerIntent);
                break;
            case 3: // Edit customer
                ActivityCustomerProfile2 activityCustomerProfile2 = (ActivityCustomerProfile2) target;
                Intent addCustomerIntent2 = new Intent(activityCustomerProfile2.activity, ActivityAddCustomer.class);
                addCustomerIntent2.putExtra("customerId", activityCustomerProfile2.customer.id);
                addCustomerIntent2.putExtra("isEdit", true);
                addCustomerIntent2.putExtra("confirmedCustomer", true);
                activityCustomerProfile2.startActivity(addCustomerIntent2);
                break;
            case 4: // Reload the product profile
                ActivityKalaProfile activityKalaProfile = (ActivityKalaProfile) target;
                // Reruns the task built with code 3 on the product profile; execute gets only an
                // empty string.
                new ReportLoadTask(3, activityKalaProfile).execute("");
                break;
            case 5: // Depot report
                // The depot report opens only when the settings' viewMode is 1; any other value
                // shows the permission-needed message instead. The settings and the context come
                // from ActivityTransferDepot's static fields, while the start call goes through
                // target.
                if (ActivityTransferDepot.dbHelper.settings.viewMode == 1)
                {
                    Intent openIntent = new Intent(ActivityTransferDepot.instance, ActivityReportAnbar.class);
                    ((ActivityTransferDepot) target).startActivity(openIntent);
                }
                else
                {
                    String infoText = ((ActivityTransferDepot) target).getString(R.string.message_permission_needed);
                    AppUtils.showMessage(infoText, 1, true, ActivityTransferDepot.instance);
                }
                break;
            case 6: // Refresh the current tab
                SalesTabsFragment salesTabsFragment = (SalesTabsFragment) target;
                // The pager index maps to different tasks in the two modes: normal mode has cases
                // for indexes 0 to 6, tour mode only for 0 to 3. Example: SyncTask(2) runs for tab
                // 3 normally but for tab 1 in tour mode. An index with no case does nothing.
                if (!MainActivity.isTourMode)
                {
                    switch (salesTabsFragment.pager.getCurrentItem())
                    {
                        case 0:
                            new FetchTask(0, salesTabsFragment.hostActivity).execute("");
                            break;
                        case 1:
                            new BackgroundTask2(1, salesTabsFragment.hostActivity).execute("");
                            break;
                        case 2:
                            new FetchTask(1, salesTabsFragment.hostActivity).execute("");
                            break;
                        case 3:
                            new SyncTask(2).execute("");
                            break;
                        case 4:
                            new SyncTask(4).execute("");
                            break;
                        case 5:
                            new SyncTask(1).execute("");
                            break;
                        case 6:
                            new SyncTask(0).execute("");
                            break;
                    }
                }
                else
                {
                    int tour_mode_view_index = salesTabsFragment.pager.getCurrentItem();
                    switch (tour_mode_view_index)
                    {
                        case 0:
                            new FetchTask(0, salesTabsFragment.hostActivity).execute("");
                            break;
                        case 1:
                            new SyncTask(2).execute("");
                            break;
                        case 2:
                            new SyncTask(4).execute("");
                            break;
                        case 3:
                            new SyncTask(0).execute("");
                            break;
                    }
                }
                break;
            case 7: // Refresh the first tab
                CatalogTabsFragment catalogTabsFragment = (CatalogTabsFragment) target;
                // Only the first page has a refresh; on any other page the item does nothing.
                if (catalogTabsFragment.viewPager.getCurrentItem() == 0)
                    new BackgroundTask2(0, catalogTabsFragment.activity).execute("");
                break;
            case 8: // Print a screenshot of the product history report
                ActivityKalaHistory activityKalaHistory = (ActivityKalaHistory) target;
                try
                {
                    // The capture order sets the order of the pieces: header, then the full list,
                    // then the footer. Each combineBitmaps call merges the image built so far with
                    // the next capture.
                    Bitmap bitmap = AppUtils.captureView(activityKalaHistory.headerLayout); // Capture Header
                    ActivityKalaHistory.screenshot = activityKalaHistory.screenshot = bitmap;
                    bitmap = AppUtils.captureRecycler(activityKalaHistory.recyclerView); // Capture ListView in Order
                    ActivityKalaHistory.screenshot = ((ActivityKalaHistory) activityKalaHistory).screenshot = AppUtils.combineBitmaps(((ActivityKalaHistory) activityKalaHistory).screenshot, bitmap);

                    bitmap = AppUtils.captureView(activityKalaHistory.contentLayout); // Capture Footer
                    ActivityKalaHistory.screenshot = ((ActivityKalaHistory) activityKalaHistory).screenshot = AppUtils.combineBitmaps(((ActivityKalaHistory) activityKalaHistory).screenshot, bitmap);
                    ActivityKalaHistory.screenshot = ((ActivityKalaHistory) activityKalaHistory).screenshot = AppUtils.combineBitmaps(((ActivityKalaHistory) activityKalaHistory).screenshot, bitmap);
                    ActivityKalaHistory.screenshot = ((ActivityKalaHistory) activityKalaHistory).screenshot = AppUtils.combineBitmaps(((ActivityKalaHistory) activityKalaHistory).screenshot, bitmap);
                    ActivityKalaHistory.screenshot = ((ActivityKalaHistory) activityKalaHistory).screenshot = AppUtils.combineBitmaps(((ActivityKalaHistory) activityKalaHistory).screenshot, bitmap);
                    ActivityKalaHistory.screenshot = ((ActivityKalaHistory) activityKalaHistory).screenshot = AppUtils.combineBitmaps(((ActivityKalaHistory) activityKalaHistory).screenshot, bitmap);
                }
                catch (Exception ex) {Log.e("takeScreenShout", String.valueOf(ex.getMessage())); break;}

                // The "parent" extra names the report this print was started from.
                Intent stockIntent = new Intent(activityKalaHistory.activity, ActivityPrint.class);
                stockIntent.putExtra("parent", "reportKalaHistory");
                activityKalaHistory.activity.startActivity(stockIntent);
                break;
            case 9: // Print a screenshot of the depot report
                // Same capture-then-print sequence as action 8, for the depot report.
                ActivityReportAnbar activityReportAnbar2 = (ActivityReportAnbar) target;
                try
                {
                    Bitmap bitmap2 = AppUtils.captureView(activityReportAnbar2.headerLayout); // Capture Header
                    ActivityReportAnbar.screenshot = ((ActivityReportAnbar) activityReportAnbar2).screenshot = bitmap2;
                    bitmap2 = AppUtils.captureRecycler(activityReportAnbar2.recyclerView); // Capture ListView in Order
                    ActivityReportAnbar.screenshot = ((ActivityReportAnbar) activityReportAnbar2).screenshot = AppUtils.combineBitmaps(((ActivityReportAnbar) activityReportAnbar2).screenshot, bitmap2);

                    bitmap2 = AppUtils.captureView(activityReportAnbar2.contentLayout); // Capture Footer
                    ActivityReportAnbar.screenshot = ((ActivityReportAnbar) activityReportAnbar2).screenshot = AppUtils.combineBitmaps(((ActivityReportAnbar) activityReportAnbar2).screenshot, bitmap2);
                    ActivityReportAnbar.screenshot = ((ActivityReportAnbar) activityReportAnbar2).screenshot = AppUtils.combineBitmaps(((ActivityReportAnbar) activityReportAnbar2).screenshot, bitmap2);
                    ActivityReportAnbar.screenshot = ((ActivityReportAnbar) activityReportAnbar2).screenshot = AppUtils.combineBitmaps(((ActivityReportAnbar) activityReportAnbar2).screenshot, bitmap2);
                    ActivityReportAnbar.screenshot = ((ActivityReportAnbar) activityReportAnbar2).screenshot = AppUtils.combineBitmaps(((ActivityReportAnbar) activityReportAnbar2).screenshot, bitmap2);
                    ActivityReportAnbar.screenshot = ((ActivityReportAnbar) activityReportAnbar2).screenshot = AppUtils.combineBitmaps(((ActivityReportAnbar) activityReportAnbar2).screenshot, bitmap2);
                }
                catch (Exception ex) {Log.e("takeScreenShout", String.valueOf(ex.getMessage())); break;}

                Intent stockIntent2 = new Intent(activityReportAnbar2.activity, ActivityPrint.class);
                stockIntent2.putExtra("parent", "reportAnbar");
                activityReportAnbar2.activity.startActivity(stockIntent2);
                break;
            case 10: // Print a screenshot of the cardex report
                ActivityReportCardex activityReportCardex = (ActivityReportCardex) target;
                // This case has no try/catch, so a failing capture propagates out of the click
                // handler instead of being logged. Two header views, kalaLayout and then
                // headerLayout, are captured before the list.
                Bitmap bitmap = AppUtils.captureView(activityReportCardex.kalaLayout); // Capture Header 1
                ActivityReportCardex.headerBitmap = activityReportCardex.headerBitmap = bitmap;
                bitmap = AppUtils.captureView(activityReportCardex.headerLayout); // Capture Header 2
                ActivityReportCardex.headerBitmap = activityReportCardex.headerBitmap = AppUtils.combineBitmaps(activityReportCardex.headerBitmap, bitmap);
                bitmap = AppUtils.captureRecycler(activityReportCardex.recyclerView); // Capture ListView in Order
                ActivityReportCardex.headerBitmap = activityReportCardex.headerBitmap = AppUtils.combineBitmaps(activityReportCardex.headerBitmap, bitmap);
                bitmap = AppUtils.captureView(activityReportCardex.anbarLayout); // Capture Footer
                ActivityReportCardex.headerBitmap = activityReportCardex.headerBitmap = AppUtils.combineBitmaps(activityReportCardex.headerBitmap, bitmap);
                ActivityReportCardex.headerBitmap = activityReportCardex.headerBitmap = AppUtils.combineBitmaps(activityReportCardex.headerBitmap, bitmap);
                ActivityReportCardex.headerBitmap = activityReportCardex.headerBitmap = AppUtils.combineBitmaps(activityReportCardex.headerBitmap, bitmap);
                ActivityReportCardex.headerBitmap = activityReportCardex.headerBitmap = AppUtils.combineBitmaps(activityReportCardex.headerBitmap, bitmap);
                ActivityReportCardex.headerBitmap = activityReportCardex.headerBitmap = AppUtils.combineBitmaps(activityReportCardex.headerBitmap, bitmap);
                ActivityReportCardex.headerBitmap = activityReportCardex.headerBitmap = AppUtils.combineBitmaps(activityReportCardex.headerBitmap, bitmap);
                ActivityReportCardex.headerBitmap = activityReportCardex.headerBitmap = AppUtils.combineBitmaps(activityReportCardex.headerBitmap, bitmap);

                Intent stockIntent3 = new Intent(activityReportCardex.activity, ActivityPrint.class);
                stockIntent3.putExtra("parent", "reportCardex");
                activityReportCardex.activity.startActivity(stockIntent3);
                break;
            case 11: // Reload the general ledger report
                ActivityReportDaftarKol activityReportDaftarKol = (ActivityReportDaftarKol) target;
                // Each unchecked box zeroes one filter id before the reload: cbAll clears partId,
                // cbEtebar clears cityId and cbEtebarMande clears ostanId. Only the checked boxes'
                // ids reach DataLoadTask.
                if (activityReportDaftarKol.cbAll.isChecked() == false)
                    activityReportDaftarKol.partId = 0;
                if (activityReportDaftarKol.cbEtebar.isChecked() == false)
                    activityReportDaftarKol.cityId = 0;
                if (activityReportDaftarKol.cbEtebarMande.isChecked() == false)
                    activityReportDaftarKol.ostanId = 0;

                new DataLoadTask(activityReportDaftarKol).execute("");

                break;
            case 12: // Reload the not-sold report
                ActivityReportNotSell activityReportNotSell = (ActivityReportNotSell) target;
                // Without a chosen customer (id 0 or below) the reload is skipped.
                if (activityReportNotSell.customerId > 0)
                    new ReportLoadTask(9, activityReportNotSell).execute("");
                break;
            case 13: // Print a screenshot of the overall report
                ActivityReportOverall activityReportOverall = (ActivityReportOverall) target;
                try
                {
                    // The pieces are captured in this order: the filter area, the list,
                    // linearPrint, then linearDate.
                    Bitmap overallBitmap = AppUtils.captureView(activityReportOverall.linearFilter); // Capture Header 1
                    ActivityReportOverall.sharedBitmap = activityReportOverall.sharedBitmap = overallBitmap;
                    overallBitmap = AppUtils.captureRecycler(activityReportOverall.recyclerView); // Capture ListView in Order
                    ActivityReportOverall.sharedBitmap = activityReportOverall.sharedBitmap = AppUtils.combineBitmaps(activityReportOverall.sharedBitmap, overallBitmap);
                    overallBitmap = AppUtils.captureView(activityReportOverall.linearPrint); // Capture Header 2
                    ActivityReportOverall.sharedBitmap = activityReportOverall.sharedBitmap = AppUtils.combineBitmaps((activityReportOverall).sharedBitmap, overallBitmap);

                    overallBitmap = AppUtils.captureView(activityReportOverall.linearDate); // Capture Footer
                    ActivityReportOverall.sharedBitmap = activityReportOverall.sharedBitmap = AppUtils.combineBitmaps(activityReportOverall.sharedBitmap, overallBitmap);
                    ActivityReportOverall.sharedBitmap = activityReportOverall.sharedBitmap = AppUtils.combineBitmaps(activityReportOverall.sharedBitmap, overallBitmap);
                    ActivityReportOverall.sharedBitmap = activityReportOverall.sharedBitmap = AppUtils.combineBitmaps(activityReportOverall.sharedBitmap, overallBitmap);
                    ActivityReportOverall.sharedBitmap = activityReportOverall.sharedBitmap = AppUtils.combineBitmaps(activityReportOverall.sharedBitmap, overallBitmap);
                    ActivityReportOverall.sharedBitmap = activityReportOverall.sharedBitmap = AppUtils.combineBitmaps(activityReportOverall.sharedBitmap, overallBitmap);
                    ActivityReportOverall.sharedBitmap = activityReportOverall.sharedBitmap = AppUtils.combineBitmaps(activityReportOverall.sharedBitmap, overallBitmap);
                    ActivityReportOverall.sharedBitmap = activityReportOverall.sharedBitmap = AppUtils.combineBitmaps(activityReportOverall.sharedBitmap, overallBitmap);
                }
                catch (Exception ex) {Log.e("takeScreenShout", String.valueOf(ex.getMessage())); break;}

                Intent intent2 = new Intent(activityReportOverall.activity, ActivityPrint.class);
                intent2.putExtra("parent","reportOverall");
                activityReportOverall.activity.startActivity(intent2);
                break;
            case 14: // Reload the follow-up report
                ActivityReportPeygiri activityReportPeygiri = (ActivityReportPeygiri) target;
                // Unchecked boxes zero their ids as in action 11. The customer choice is always
                // cleared, both the id and the name shown, and the from-date label is reset to the
                // unknown text before ReportLoadTask 10 runs.
                if (activityReportPeygiri.checkBoxCash.isChecked() == false)
                    activityReportPeygiri.categoryId = 0;
                if (activityReportPeygiri.checkBoxCard.isChecked() == false)
                    activityReportPeygiri.itemId = 0;
                if (activityReportPeygiri.checkBoxCheque.isChecked() == false)
                    activityReportPeygiri.typeId = 0;
                activityReportPeygiri.txtCustomerName.setText("");
                activityReportPeygiri.txtFromDate.setText(activityReportPeygiri.getString(R.string.message_unknown));
                activityReportPeygiri.customerId = 0;
                new ReportLoadTask(10, activityReportPeygiri).execute("");
                break;
            default: // Print a screenshot of the document report
                // Every action code from 15 upward ends here. This report merges its header, list,
                // summary and footer in that order.
                ActivityReportSanad activityReportSanad = (ActivityReportSanad) target;
                try
                {
                    Bitmap bitmap3 = AppUtils.captureView(activityReportSanad.headerLayout); // Capture Header 1
                    ActivityReportSanad.screenshot = activityReportSanad.screenshot = bitmap3;
                    bitmap3 = AppUtils.captureRecycler(activityReportSanad.recyclerView); // Capture ListView in Order
                    ActivityReportSanad.screenshot = ((ActivityReportSanad) activityReportSanad).screenshot = AppUtils.combineBitmaps(((ActivityReportSanad) activityReportSanad).screenshot, bitmap3);
                    bitmap3 = AppUtils.captureView(activityReportSanad.summaryLayout); // Capture Header 2
                    ActivityReportSanad.screenshot = ((ActivityReportSanad) activityReportSanad).screenshot = AppUtils.combineBitmaps((((ActivityReportSanad) activityReportSanad)).screenshot, bitmap3);

                    bitmap3 = AppUtils.captureView(activityReportSanad.footerLayout); // Capture Footer
                    ActivityReportSanad.screenshot = ((ActivityReportSanad) activityReportSanad).screenshot = AppUtils.combineBitmaps(((ActivityReportSanad) activityReportSanad).screenshot, bitmap3);
                    ActivityReportSanad.screenshot = ((ActivityReportSanad) activityReportSanad).screenshot = AppUtils.combineBitmaps(((ActivityReportSanad) activityReportSanad).screenshot, bitmap3);
                    ActivityReportSanad.screenshot = ((ActivityReportSanad) activityReportSanad).screenshot = AppUtils.combineBitmaps(((ActivityReportSanad) activityReportSanad).screenshot, bitmap3);
                    ActivityReportSanad.screenshot = ((ActivityReportSanad) activityReportSanad).screenshot = AppUtils.combineBitmaps(((ActivityReportSanad) activityReportSanad).screenshot, bitmap3);
                    ActivityReportSanad.screenshot = ((ActivityReportSanad) activityReportSanad).screenshot = AppUtils.combineBitmaps(((ActivityReportSanad) activityReportSanad).screenshot, bitmap3);
                }
                catch (Exception ex) {Log.e("takeScreenShout", String.valueOf(ex.getMessage())); break;}

                Intent intent3 = new Intent(activityReportSanad.activity, ActivityPrint.class);
                intent3.putExtra("parent","reportSanad");
                activityReportSanad.activity.startActivity(intent3);
                break;
        }
        // Returning false leaves the click unconsumed, so the platform still goes on with its own
        // handling of the item.
        return false;
    }
}
