/*
 * Applies one sort choice from the catalog item screen's sort dialog. The action code given at
 * construction becomes the activity's sortState, the item grid is rebuilt with setupItemGrid, and
 * the dialog holding the option is dismissed.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.pritator.zarinapp.ActivityCatalogItem;
import com.pritator.zarinapp.R;

public final class SortOptionClickListener implements View.OnClickListener {
    /**
     * Codes 0 to 4 carry over to sortState unchanged; any other value, including a negative one,
     * becomes sortState 5.
     */
    public final int action;
    public final ActivityCatalogItem target;
    /**
     * The sort dialog this option belongs to; each click closes it after the grid has been
     * rebuilt.
     */
    public final Dialog dialog;

    public SortOptionClickListener(ActivityCatalogItem activityCatalogItem, Dialog dialog, int i) {
        this.action = i;
        this.target = activityCatalogItem;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ActivityCatalogItem activityCatalogItem = this.target;
                activityCatalogItem.sortState = 0;
                activityCatalogItem.getString(R.string.loc_default);
                ActivityCatalogItem activityCatalogItem2 = this.target;
                // sortState is stored before the rebuild, so setupItemGrid runs with the new
                // choice already on the activity.
                activityCatalogItem2.setupItemGrid();
                Dialog dialog = this.dialog;
                dialog.dismiss();
                return;
            case 1:
                ActivityCatalogItem activityCatalogItem3 = this.target;
                activityCatalogItem3.sortState = 1;
                activityCatalogItem3.getString(R.string.loc_list_code_asc);
                ActivityCatalogItem activityCatalogItem4 = this.target;
                activityCatalogItem4.setupItemGrid();
                Dialog dialog2 = this.dialog;
                dialog2.dismiss();
                return;
            case 2:
                ActivityCatalogItem activityCatalogItem5 = this.target;
                activityCatalogItem5.sortState = 2;
                activityCatalogItem5.getString(R.string.loc_list_code_desc);
                ActivityCatalogItem activityCatalogItem6 = this.target;
                activityCatalogItem6.setupItemGrid();
                Dialog dialog3 = this.dialog;
                dialog3.dismiss();
                return;
            case 3:
                ActivityCatalogItem activityCatalogItem7 = this.target;
                activityCatalogItem7.sortState = 3;
                activityCatalogItem7.getString(R.string.loc_list_rate_asc);
                ActivityCatalogItem activityCatalogItem8 = this.target;
                activityCatalogItem8.setupItemGrid();
                Dialog dialog4 = this.dialog;
                dialog4.dismiss();
                return;
            case 4:
                ActivityCatalogItem activityCatalogItem9 = this.target;
                activityCatalogItem9.sortState = 4;
                activityCatalogItem9.getString(R.string.loc_list_rate_desc);
                ActivityCatalogItem activityCatalogItem10 = this.target;
                activityCatalogItem10.setupItemGrid();
                Dialog dialog5 = this.dialog;
                dialog5.dismiss();
                return;
            // The fallback case: code 5 lands here, and so does any code outside 0 to 4.
            default:
                ActivityCatalogItem activityCatalogItem11 = this.target;
                activityCatalogItem11.sortState = 5;
                activityCatalogItem11.getString(R.string.loc_list_name_asc);
                ActivityCatalogItem activityCatalogItem12 = this.target;
                activityCatalogItem12.setupItemGrid();
                Dialog dialog6 = this.dialog;
                dialog6.dismiss();
                return;
        }
    }
}
