/*
 * Handles a dialog being dismissed by switching on kind to one of several screens passed as
 * target. Most kinds stop a barcode scanner preview. Others save print preferences, refresh a
 * product count label, offer a follow-up dialog for an active delivery, or by default store a flag
 * in SharedPreferences. The target must be of the class that kind casts to.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.TextView;

import app.listeners.DistributionFragment;
import app.listeners.TourFragment;

import com.pritator.zarinapp.ActivityKalaBarcodeChecker;
import com.pritator.zarinapp.ActivityLogin;
import com.pritator.zarinapp.ActivityPrint;
import com.pritator.zarinapp.ActivitySearchKala;
import com.pritator.zarinapp.ActivitySpecialReturn;
import com.pritator.zarinapp.ActivityTransferDepotNew;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final Object target;
    public final int kind;

    /**
     * kind comes first. Kinds 0 to 8 cast target to a specific class, and any other value treats
     * it as a Context.
     */
    public DismissListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0: {
                CustomerVisitAdapter dialog_ = (CustomerVisitAdapter) target;
                // The confirmation dialog opens only when a delivery is active (id above 0). It is
                // cancellable, and its positive and negative buttons are handled by
                // DialogButtonListener2 modes 2 and 3 on the same adapter.
                if (dialog_.activeDeliveryId > 0) {
                    new AlertDialog.Builder((Context) dialog_.contextRef.get()).setTitle(((Context) dialog_.contextRef.get()).getString(2131886689)).setMessage(((Context) dialog_.contextRef.get()).getString(2131886400)).setCancelable(true).setPositiveButton(((Context) dialog_.contextRef.get()).getString(2131887227), new DialogButtonListener2(dialog_,2)).setNegativeButton(((Context) dialog_.contextRef.get()).getString(2131886786), new DialogButtonListener2(dialog_,3)).create().show();
                }
                break;
            }
            case 1: {
                ActivityKalaBarcodeChecker dialog_ = (ActivityKalaBarcodeChecker) target;
                // Kinds 1, 2 and 5 to 8 differ only in the target type and field name. Each calls
                // stopPreview() on that target's scanner field.
                dialog_.scanner.stopPreview();
                break;
            }
            case 2: {
                ActivityLogin dialog_ = (ActivityLogin) target;
                dialog_.codeScanner.stopPreview();
                break;
            }
            case 3: {
                ActivityPrint dialog_ = (ActivityPrint) target;
                // Persists the print screen's preferences when its dialog closes.
                dialog_.savePreferences();
                break;
            }
            case 4: {
                ActivitySearchKala dialog_ = (ActivitySearchKala) target;
                // Rebuilds the count text in this order: the number of loaded products, a label,
                // the number of product groups for the current warehouse, a newline, then a title.
                // For example, 12 products and 3 groups give 12, the label, 3, a line break and
                // the title.
                try {
                    TextView countView = dialog_.countLabel;
                    String uniqueLabel = dialog_.getString(2131886481);
                    String turnTitle = dialog_.getString(2131886558);
                    String refKala = dialog_.kalaList.size() + uniqueLabel + dialog_.database.countKalaGroups(dialog_.warehouseId, false) + "\n" + turnTitle;
                    countView.setText(refKala);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 5: {
                ActivitySpecialReturn dialog_ = (ActivitySpecialReturn) target;
                dialog_.barcodeScannerHelper.stopPreview();
                break;
            }
            case 6: {
                ActivityTransferDepotNew dialog_ = (ActivityTransferDepotNew) target;
                dialog_.scannerController.stopPreview();
                break;
            }
            case 7: {
                DistributionFragment dialog_ = (DistributionFragment) target;
                dialog_.codeScanner.stopPreview();
                break;
            }
            case 8: {
                TourFragment dialog_ = (TourFragment) target;
                dialog_.codeScanner.stopPreview();
                break;
            }
            default: {
                Context dialog_ = (Context) target;
                // Writes showLatest = 1 into the private "Main" preferences file. commit writes
                // synchronously on the thread running the dismiss listener.
                SharedPreferences sharedPreferences = dialog_.getSharedPreferences("Main", 0);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                int i = 1;
                editor.putInt("showLatest", i);
                editor.commit();
            }
        }
    }
}
