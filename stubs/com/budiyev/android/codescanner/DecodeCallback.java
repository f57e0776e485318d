// Stand-in for code-scanner (com.budiyev.android:code-scanner, not served here; no camera is driven): hears a decoded code.
package com.budiyev.android.codescanner;

import com.google.zxing.Result;

public interface DecodeCallback {
    void onDecoded(Result result);
}
