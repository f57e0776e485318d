/*
 * Click listener that dismisses the dialog it was built with; every action value, including the 6
 * set by the one-argument constructor, ends in dialog.dismiss().
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final int action;
    public final Dialog dialog;

    public DismissClickListener(Dialog dialog) {
        // 6 has no case of its own, so it takes the default branch.
        this.action = 6;
        this.dialog = dialog;
    }

    public DismissClickListener(Dialog dialog, int action){
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (action){
            case 0 -> dialog.dismiss();

            case 1 -> dialog.dismiss();

            case 2 -> dialog.dismiss();

            case 3 -> dialog.dismiss();

            case 4 -> dialog.dismiss();

            case 5 -> dialog.dismiss();

            default -> dialog.dismiss();
        }
    }
}
