/*
 * Receives a decoded barcode from the code scanner and forwards it, with the stored code and
 * kalaId, to a BarcodeResultRunnable posted on the activity's UI thread. The mode picks the
 * activity type: 0 for ActivityKalaBarcodeChecker, anything else for ActivitySpecialReturn.
 */
package app.listeners;

import com.pritator.zarinapp.ActivityKalaBarcodeChecker;
import com.pritator.zarinapp.ActivitySpecialReturn;

import androidx.appcompat.app.AppCompatActivity;
import com.budiyev.android.codescanner.DecodeCallback;
import com.google.zxing.Result;

public final class BarcodeResultDispatcher implements DecodeCallback {

    public final int mode;
    public final AppCompatActivity target;
    public final int code;
    public final int kalaId;

    public BarcodeResultDispatcher(AppCompatActivity target, int code, int kalaId, int mode) {
        this.mode = mode;
        this.target = target;
        this.code = code;
        this.kalaId = kalaId;
    }

    @Override
    public final void onDecoded(Result result) {
        // The cast must match the mode; pairing a mode with the other activity type throws
        // ClassCastException here.
        switch (this.mode) {
            case 0:
                ActivityKalaBarcodeChecker checker = (ActivityKalaBarcodeChecker) this.target;
                checker.activity.runOnUiThread(new BarcodeResultRunnable(checker, result, this.code, this.kalaId, 0));
                return ;
            default:
                ActivitySpecialReturn parent = (ActivitySpecialReturn) this.target;
                parent.activity.runOnUiThread(new BarcodeResultRunnable(parent, result, this.code, this.kalaId, 1));
                return ;
        }
    }
}
