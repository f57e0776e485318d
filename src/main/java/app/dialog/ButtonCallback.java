package app.dialog;

/**
 * Told when an AppDialog button is pressed, or its input is confirmed.
 */
public interface ButtonCallback {
    void onButtonClick();

    /** An input dialog's text, told when its positive button is pressed, before onButtonClick. */
    default void onInput(CharSequence input) {
    }
}
