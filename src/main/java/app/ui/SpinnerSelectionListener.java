/*
 * Routes spinner selections to one of several screens by the mode given at construction, casting
 * owner to the type that mode expects. Mode 0 refreshes StatisticsFragment. Mode 3 reloads export
 * data on a customer profile. Mode 4 switches the warehouse on an anbar report. Every other mode,
 * including 1 and 2, switches it on a cardex report.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.pritator.zarinapp.ActivityCustomerProfile2;

import reports.ActivityReportAnbar;
import reports.ActivityReportCardex;

import app.model.Fare;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    public final int mode;
    public final Object owner;

    public SpinnerSelectionListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    public void onItemSelected(AdapterView parent, View view, int i, long l) {
        switch (this.mode) {
            case 0:
                StatisticsFragment fragment = (StatisticsFragment)this.owner;
                fragment.updateView();
                break;
            case 3:
                ActivityCustomerProfile2 profile = (ActivityCustomerProfile2)this.owner;
                profile.loadExportData();
                break;
            case 4:
                ActivityReportAnbar anbarReport = (ActivityReportAnbar)this.owner;
                // The sort mode and the chosen position are both saved to the "anbarReport" file,
                // each with its own synchronous commit. This happens before the new id is set and
                // BackgroundTask2 mode 11 runs.
                SharedPreferences sharedPref = anbarReport.activity.getSharedPreferences("anbarReport", 0);
                int bProfit = anbarReport.sortMode;
                SharedPreferences.Editor editor2 = sharedPref.edit();
                editor2.putInt("mojodiState", bProfit);
                editor2.commit();
                editor2 = sharedPref.edit();
                editor2.putInt("anbarPos", i);
                editor2.commit();
                // i indexes anbars directly, so that list must follow the spinner adapter's order.
                // The same holds for anbarList below.
                anbarReport.warehouseId = ((Fare) anbarReport.anbars.get(i)).id;
                BackgroundTask2 DataSync = new BackgroundTask2(11, anbarReport);
                DataSync.execute(new String[]{""});
                break;
            default:
                ActivityReportCardex cardexReport = (ActivityReportCardex)this.owner;
                cardexReport.anbarId = ((Fare) cardexReport.anbarList.get(i)).id;
                cardexReport.loadCardex();
        }

    }

    /**
     * Clearing the selection does nothing, so the last loaded data stays on screen.
     */
    public void onNothingSelected(AdapterView parent) {
    }
}
