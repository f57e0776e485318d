/*
 * Sets MainActivity's backPressedOnce flag back to false when run; both kind branches do the same
 * thing, so the kind value does not change the outcome.
 */
package app.listeners;

import com.pritator.zarinapp.MainActivity;

public final class MainFlagResetRunnable implements Runnable {
    public final int kind;
    public final MainActivity mainActivity;

    public MainFlagResetRunnable(MainActivity mainActivity, int type) {
        this.kind = type;
        this.mainActivity = mainActivity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                mainActivity.backPressedOnce = false;
                break;
            default:
                mainActivity.backPressedOnce = false;
                break;
        }
    }
}
