/*
 * Click listener whose only effect comes from modes other than 0 and 1: it dismisses
 * MainActivity's active tap-target prompt, if there is one, and clears showTip.
 */
package app.ui2;

import android.view.View;

import app.listeners.TourFragment;
import com.pritator.zarinapp.ActivityFinanceGetNew;
import com.pritator.zarinapp.MainActivity;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

import java.util.ArrayList;

public final class ModeClickListener implements View.OnClickListener {
    public final int mode;

    public ModeClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                break;
            case 1: {
                ArrayList list = ActivityFinanceGetNew.cheques;
                break;
            }
            default: {
                int i = TourFragment.filterMode;
                MaterialTapTargetPrompt active = MainActivity.activeTour;
                // A null activeTour means no prompt is showing; showTip is cleared in either case.
                if (active != null) {
                    active.dismiss();
                }
                MainActivity.showTip = false;
                return;
            }
        }
    }
}
