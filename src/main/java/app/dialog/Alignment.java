package app.dialog;

import android.view.Gravity;

/**
 * Where a part of an AppDialog (title, content, buttons) sits across the dialog.
 */
public enum Alignment {
    START(Gravity.START), CENTER(Gravity.CENTER_HORIZONTAL), END(Gravity.END);

    public final int gravity;

    Alignment(int gravity) {
        this.gravity = gravity;
    }
}
