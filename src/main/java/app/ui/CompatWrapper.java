/*
 * Adapts two callback interfaces onto one object held as a plain Object, with type choosing the
 * class it is cast to. A double click on a swipe layout shows a short "DoubleClick" toast using
 * the context of the adapter matching type. A selection change reads the chosen items from a
 * DashboardFragment2's sabad spinner and reloads its three reports for them.
 */
package app.ui;

import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;

import app.db.SelectionCallback;
import app.ui2.ItemAdapter;
import app.ui2.OverallReportAdapter;
import app.ui2.PriceLevelAdapter;
import app.ui2.SellItemAdapter;
import app.ui2.SwipeItemAdapter;
import app.ui2.SwipeReportAdapter;

public class CompatWrapper implements SelectionCallback, SwipeLayout.DoubleClickListener {
    public final int type;
    /**
     * Must be the class type expects: 1 or 2 SwipeItemAdapter, 3 PriceLevelAdapter, 4
     * SellItemAdapter, 5 ItemAdapter, 6 OverallReportAdapter, any other value SwipeReportAdapter;
     * when used as a SelectionCallback it must be a DashboardFragment2.
     */
    public final Object wrapped;

    public CompatWrapper(int givenType, Object typeface) {
     type = givenType;
wrapped = typeface ;

    }

    @Override
    public void onDoubleClick(SwipeLayout layout, boolean surface) {
        switch (type){
            case 1:
                Toast.makeText(((SwipeItemAdapter)wrapped).context, "DoubleClick", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(((SwipeItemAdapter)wrapped).context, "DoubleClick", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(((PriceLevelAdapter)wrapped).context, "DoubleClick", Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(((SellItemAdapter)wrapped).context, "DoubleClick", Toast.LENGTH_SHORT).show();
                break;
            case 5:
                Toast.makeText(((ItemAdapter)wrapped).context, "DoubleClick", Toast.LENGTH_SHORT).show();
                break;
            case 6:
                Toast.makeText(((OverallReportAdapter)wrapped).context, "DoubleClick", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(((SwipeReportAdapter)wrapped).context, "DoubleClick", Toast.LENGTH_SHORT).show();
                break;
        }

    }

    @Override
    public void onSelectionChanged() {
          // The cast ignores type, so a wrapper built around an adapter throws ClassCastException
          // here.
          DashboardFragment2 fragment = (DashboardFragment2) wrapped;
        // The selection text is stored before the loads start; the three tasks run with "perSabad"
        // in the same index order, 0, 2, 1, as the period handler's "allSabad" loads.
        fragment.selectedSabadsText = fragment. sabadSpinner. getSelectedItemsString();
        new ReportTask( fragment , 0).execute("perSabad");
        new ReportTask(fragment , 2).execute("perSabad");
        new ReportTask( fragment , 1).execute("perSabad");
        
    }
}
