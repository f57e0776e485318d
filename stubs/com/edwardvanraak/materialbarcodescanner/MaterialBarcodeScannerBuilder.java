// Stand-in for MaterialBarcodeScanner (com.edwardvanraak:MaterialBarcodeScanner, not served here; no camera is driven):
// collects the scan settings.
package com.edwardvanraak.materialbarcodescanner;

import android.app.Activity;

public class MaterialBarcodeScannerBuilder {
    private Activity activity;
    private boolean autoFocus;
    private boolean bleep;
    private String text;
    private MaterialBarcodeScanner.OnResultListener onResultListener;

    public MaterialBarcodeScannerBuilder withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public MaterialBarcodeScannerBuilder withEnableAutoFocus(boolean enabled) {
        autoFocus = enabled;
        return this;
    }

    public MaterialBarcodeScannerBuilder withBleepEnabled(boolean enabled) {
        bleep = enabled;
        return this;
    }

    /**
     * Does nothing here; the library's builder selects the back camera with it.
     */
    public MaterialBarcodeScannerBuilder withBackfacingCamera() {
        return this;
    }

    public MaterialBarcodeScannerBuilder withText(String text) {
        this.text = text;
        return this;
    }

    public MaterialBarcodeScannerBuilder withResultListener(MaterialBarcodeScanner.OnResultListener listener) {
        onResultListener = listener;
        return this;
    }

    /**
     * Only the activity and listener reach the scanner; auto-focus, bleep and text are dropped,
     * unlike the library.
     */
    public MaterialBarcodeScanner build() {
        return new MaterialBarcodeScanner(activity, onResultListener);
    }
}
