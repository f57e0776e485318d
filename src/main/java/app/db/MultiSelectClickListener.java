/*
 * Dialog click handler tied to one MultiSelectSpinner: every click, whatever the button or item
 * index, only calls the spinner's current selection callback when it has one.
 */
package app.db;

import android.content.DialogInterface;

import utility.MultiSelectSpinner;

public final class MultiSelectClickListener implements DialogInterface.OnClickListener {
    public final MultiSelectSpinner spinner;

    public MultiSelectClickListener(MultiSelectSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // notify the spinner's listener, if one is set
        SelectionCallback listener = spinner.listener;
        if (listener != null) {
            listener.onSelectionChanged();
        }
    }
}
