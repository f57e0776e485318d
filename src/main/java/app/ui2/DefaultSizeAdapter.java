package app.ui2;

import app.ui2.ImageCallback;

/**
 * Adds no behaviour beyond fixing the base constructor argument.
 */
public final class DefaultSizeAdapter extends ImageCallback {
    // The argument is ignored; the base is always created with 18.
    public DefaultSizeAdapter(int defaultSize) {
        super(18);
    }
}
