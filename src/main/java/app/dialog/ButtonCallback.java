package app.dialog;

/**
 * Told when an AppDialog button is pressed, or its input is confirmed.
 */
public interface ButtonCallback {
    void onButtonClick();
}
