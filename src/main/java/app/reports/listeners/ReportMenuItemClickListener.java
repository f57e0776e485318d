/*
 * Menu click handler that always returns false, so the click is not consumed and normal menu
 * handling continues.
 */
package app.reports.listeners;

import android.view.MenuItem;

import reports.ActivityReportMoeinMaliKalaei;

public final class ReportMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int i = ActivityReportMoeinMaliKalaei.BT_After_MODIFIED;
        return false;
    }
}
