package app.db;

/**
 * Told when the choice of a multi-select spinner's dialog is confirmed.
 */
public interface SelectionCallback {
    void onSelectionChanged();
}
