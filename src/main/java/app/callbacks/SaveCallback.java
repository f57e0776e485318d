package app.callbacks;

/**
 * Told when the factor screen's save has finished, so the screen can clean up and close.
 */
public interface SaveCallback {
    void onSaved();
}
