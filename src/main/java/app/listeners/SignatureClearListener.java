/*
 * Clears a signature pad when its button is tapped. Mode only chooses which screen's static field
 * is read first, and every mode then clears the same SignatureView given to the constructor.
 */
package app.listeners;

import android.view.View;

import com.kyanogen.signatureview.SignatureView;
import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.ActivitySpecialReturn;
import com.pritator.zarinapp.ActivityTransferDepotNew;

import app.db.DatabaseHelper;

public final class SignatureClearListener implements View.OnClickListener {
    /**
     * The pad cleared in every mode; it is set once in the constructor.
     */
    public final SignatureView signatureView;
    public final int mode;

    public SignatureClearListener(SignatureView signatureView, int mode) {
        this.mode = mode;
        this.signatureView = signatureView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                DatabaseHelper databaseHelper = ActivityFactorNew.database;
                this.signatureView.clearCanvas();
                return;
            case 1:
                int zero = ActivitySpecialReturn.ZERO;
                this.signatureView.clearCanvas();
                return;
            default:
                DatabaseHelper databaseHelper2 = ActivityTransferDepotNew.db;
                this.signatureView.clearCanvas();
                return;
        }
    }
}
