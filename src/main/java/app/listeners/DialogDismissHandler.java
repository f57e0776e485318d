/*
 * A dismiss listener whose type selects one static field to read: 0 reads
 * ActivityFinanceGetNew.cheques, 1 reads ActivityFinancePos.DEFAULT_VALUE, 2 reads
 * ActivityKalaBarcodeChecker.items, 3 reads ActivitySpecialReturn.ZERO, and 4 or any other value
 * reads ActivityUpdate.instanceCount.
 */
package app.listeners;

import android.content.DialogInterface;

import com.pritator.zarinapp.ActivityFinanceGetNew;
import com.pritator.zarinapp.ActivityFinancePos;
import com.pritator.zarinapp.ActivityKalaBarcodeChecker;
import com.pritator.zarinapp.ActivitySpecialReturn;
import com.pritator.zarinapp.ActivityUpdate;

import java.util.ArrayList;

public final class DialogDismissHandler implements DialogInterface.OnDismissListener {
    public final int type;
    /**
     * No type value is rejected; any value above 4 shares the last branch with 4.
     */
    public DialogDismissHandler(int type) { this.type=type; }
    // Dismissing only reads the owning activity's static state; nothing else happens.
    @Override public void onDismiss(DialogInterface dialog) {
        switch (type) {
            case 0:
                ArrayList arrayList = ActivityFinanceGetNew.cheques;
                break;
            case 1:
                int i = ActivityFinancePos.DEFAULT_VALUE;
                break;
            case 2:
                ArrayList list = ActivityKalaBarcodeChecker.items;
                break;
            case 3:
                int i2 = ActivitySpecialReturn.ZERO;
                break;
            case 4:
                int i3 = ActivityUpdate.instanceCount;
                break;
            default:
                int i4 = ActivityUpdate.instanceCount;
                break;
        }
    }
}
