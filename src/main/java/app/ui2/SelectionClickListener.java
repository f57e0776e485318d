/*
 * Stores the index of the tapped dialog item in selection[0], so code holding the same array can
 * read the choice afterwards; every kind stores it the same way.
 */
package app.ui2;

import android.content.DialogInterface;

import com.pritator.zarinapp.ActivityCatalog;
import com.pritator.zarinapp.ActivityCatalogDepot;

public final class SelectionClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * A one-element array passed in by the creator; only slot 0 is written.
     */
    public final int[] selection;

    public SelectionClickListener(int[] selection, int kind) {
        this.kind = kind;
        this.selection = selection;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int i;
        switch (this.kind) {
            case 0:
                this.selection[0] = which;
                break;
            case 1:
                i = ActivityCatalog.calcMode;
                this.selection[0] = which;
                break;
            default:
                i = ActivityCatalogDepot.ROW_NONE;
                this.selection[0] = which;
                break;
        }
    }
}
