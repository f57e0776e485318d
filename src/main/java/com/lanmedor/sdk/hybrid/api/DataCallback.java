package com.lanmedor.sdk.hybrid.api;

/**
 * Called when a step has a result to hand on, such as the end of a print job or its error text.
 */
public interface DataCallback {
    void onDataInserted(Object... data);
}
