package com.lanmedor.sdk.hybrid.api;

import android.content.Context;
import android.view.View;

/**
 * Something to print, drawn as a view.
 */
public interface PrintableData {
    View toView(Context context);
}
