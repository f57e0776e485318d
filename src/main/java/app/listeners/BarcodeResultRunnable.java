/*
 * Runs on the UI thread after a scan: it closes the scanner dialog, maps the barcode text to an
 * item id through the activity's database, and opens the matching item dialog or shows a toast
 * when the scan does not match. Mode 0 serves ActivityKalaBarcodeChecker, any other mode
 * ActivitySpecialReturn.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import com.pritator.zarinapp.ActivityKalaBarcodeChecker;
import com.pritator.zarinapp.ActivitySpecialReturn;

import androidx.appcompat.app.AppCompatActivity;
import com.google.zxing.Result;

public final class BarcodeResultRunnable implements Runnable {

    public final int mode;
    public final AppCompatActivity target;
    public final Result result;
    public final int code;
    public final int kalaId;

    public BarcodeResultRunnable(AppCompatActivity target, Result result, int code, int kalaId, int mode) {
        this.mode = mode;
        this.target = target;
        this.result = result;
        this.code = code;
        this.kalaId = kalaId;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ActivityKalaBarcodeChecker checker = (ActivityKalaBarcodeChecker) this.target;
                checker.scannerDialog.dismiss();
                Log.i("barcode", this.result.getText());
                int id = checker.db.getKalaIdByBarCode(this.result.getText());
                StringBuilder sb = new StringBuilder();
                sb.append("");
                sb.append(id);
                Log.i("kalaId", sb.toString());
                // the round button (code -1) opens the row of the scanned item, where the invoice lists it
                int row = this.code;
                // The loop runs only when code is -1 and stops at the first match; with item ids
                // [5, 9] and a scan of 9, row becomes 1.
                for (int i = 0; row == -1 && i < ActivityKalaBarcodeChecker.items.size(); i++) if (ActivityKalaBarcodeChecker.items.get(i).id == id) row = i;
                try {
                    // With a given row the scan must equal kalaId: code 3 and kalaId 7 opens row 3
                    // for a scan of 7 and toasts for 8. A code of -1 with no listed match leaves
                    // row at -1 and toasts. Exceptions from the dialog are printed and dropped.
                    if (row != -1 && (this.code == -1 || this.kalaId == id)) {
                        checker.showItemDialog(row);
                    } else {
                        Toast.makeText(checker.activity, 2131887131, 0).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return ;
            default:
                ActivitySpecialReturn parent = (ActivitySpecialReturn) this.target;
                parent.barcodeDialog.dismiss();
                Log.i("barcode", this.result.getText());
                int id2 = parent.database.getKalaIdByBarCode(this.result.getText());
                StringBuilder sb2 = new StringBuilder();
                sb2.append("");
                sb2.append(id2);
                Log.i("kalaId", sb2.toString());
                try {
                    // Unlike mode 0, no list lookup happens here: code is passed on as it is,
                    // including -1.
                    if (this.code == -1 || this.kalaId == id2) {
                        parent.showEditDialog(this.code);
                    } else {
                        Toast.makeText(parent.activity, 2131887131, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
        }

    }
}
