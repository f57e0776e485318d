/*
 * Opens a confirmation dialog for one row, with mode choosing the host activity and the codes for
 * the two dialog listeners. Each branch reads a static activity from one fragment class, which
 * serves as both the dialog context and the string source. The positive button is wired to a
 * RecordDeleteListener for the row and the negative button to a ListClearListener, and the dialog
 * is shown at once. That fragment's static activity must be set before the tap, since the branch
 * dereferences it.
 */
package app.ui2;

import android.app.AlertDialog;
import android.view.View;

import java.util.ArrayList;

import app.ui.ChequeFilterFragment;
import app.ui.ItemListFragment2;
import app.ui.ListClearListener;
import app.ui.RecordDeleteListener;
import app.ui.ReportFilterFragment;
import app.ui.SwitchFilterFragment;

public final class DialogClickListener implements  View.OnClickListener {

    public  final int mode;
    public  final int position;

    public DialogClickListener(int position, int mode) {
        this.mode = mode;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Mode mapping, with codes given as RecordDeleteListener/ListClearListener: 0 uses
        // ItemListFragment2 with 2/2, 1 uses SwitchFilterFragment with 3/4, 2 uses
        // ReportFilterFragment with 4/5, and any other value uses ChequeFilterFragment with 5/6.
        switch (mode) {
            case 0:
            {
                ArrayList items = ItemListFragment2.items;
                // Only the position and the mode codes reach the listeners. Because the dialog is
                // cancelable, the back key can dismiss it without either button listener running.
                new AlertDialog.Builder(ItemListFragment2.hostActivity).setTitle(ItemListFragment2.hostActivity.getString(2131887226)).
                        setMessage(ItemListFragment2.hostActivity.getString(2131886374)).
                        setCancelable(true).setPositiveButton(ItemListFragment2.hostActivity.getString(2131887227), new RecordDeleteListener(position, 2)).
                        setNegativeButton(ItemListFragment2.hostActivity.getString(2131886786), new ListClearListener(2)).create().
                        show();
                break;
            }
            case 1:
            {
                ArrayList items = SwitchFilterFragment.items;
                new AlertDialog.Builder(SwitchFilterFragment.activity).setTitle(SwitchFilterFragment.activity.getString(2131887226)).
                        setMessage(SwitchFilterFragment.activity.getString(2131886374)).
                        setCancelable(true).setPositiveButton(SwitchFilterFragment.activity.getString(2131887227), new RecordDeleteListener(position,3))
                        .setNegativeButton(SwitchFilterFragment.activity.getString(2131886786), new ListClearListener(4))
                        .create()
                        .show();
                break;
            }
            case 2:
            {
                ArrayList items = ReportFilterFragment.items;
                new AlertDialog.Builder(ReportFilterFragment.activity).setTitle(ReportFilterFragment.activity.getString(2131887226)).
                        setMessage(ReportFilterFragment.activity.getString(2131886374)).
                        setCancelable(true).setPositiveButton(ReportFilterFragment.activity.getString(2131887227), new RecordDeleteListener(position,4))
                        .setNegativeButton(ReportFilterFragment.activity.getString(2131886786), new ListClearListener(5))
                        .create()
                        .show();
                break;
            }
            default:
            {
                // The default branch covers mode 3 and every other value, negatives included.
                ArrayList items = ChequeFilterFragment.items;
                new AlertDialog.Builder(ChequeFilterFragment.activity).setTitle(ChequeFilterFragment.activity.getString(2131887226)).
                        setMessage(ChequeFilterFragment.activity.getString(2131886374)).
                        setCancelable(true).setPositiveButton(ChequeFilterFragment.activity.getString(2131887227), new RecordDeleteListener(position,5))
                        .setNegativeButton(ChequeFilterFragment.activity.getString(2131886786), new ListClearListener(6))
                        .create()
                        .show();
                break;
            }
        }

    }
}
