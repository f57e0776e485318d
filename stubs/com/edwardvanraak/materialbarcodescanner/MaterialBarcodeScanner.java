// Stand-in for MaterialBarcodeScanner (com.edwardvanraak:MaterialBarcodeScanner, not served here; no camera is driven):
// a scan session that hands each code it is given to the result listener.
package com.edwardvanraak.materialbarcodescanner;

import android.app.Activity;
import com.google.android.gms.vision.barcode.Barcode;

public class MaterialBarcodeScanner {
    public interface OnResultListener {
        void onResult(Barcode barcode);
    }

    private final Activity activity;
    private final OnResultListener onResultListener;
    private boolean scanning;

    MaterialBarcodeScanner(Activity activity, OnResultListener onResultListener) {
        this.activity = activity;
        this.onResultListener = onResultListener;
    }

    public void startScan() {
        scanning = true;
    }

    /** Takes a code the camera read: while a scan runs, it goes to the result listener on the main thread. */
    public void onBarcodeRead(String text) {
        if (scanning && onResultListener != null) {
            scanning = false;
            activity.runOnUiThread(() -> onResultListener.onResult(new Barcode(text)));
        }
    }
}
