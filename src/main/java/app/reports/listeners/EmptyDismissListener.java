/*
 * Dismiss listener whose callback does nothing when the dialog closes.
 */
package app.reports.listeners;

import android.content.DialogInterface;

public final class EmptyDismissListener implements DialogInterface.OnDismissListener {
    public EmptyDismissListener() {
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
    }
}
