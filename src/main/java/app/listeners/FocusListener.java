package app.listeners;

import android.view.View;

import com.pritator.zarinapp.ActivityFactorNew;

/**
 * Every focus change clears hasOption. Gaining focus sets groupIndex to 0 for kind 0 and to 1 for
 * any other kind; losing focus leaves groupIndex unchanged.
 */
public final class FocusListener implements View.OnFocusChangeListener {

    public final ActivityFactorNew activity;

    public final int kind;

    public FocusListener(ActivityFactorNew activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch(this.kind) {
            case 0:
                activity.hasOption = false;
                if (hasFocus) {
                    activity.groupIndex = 0;
                }

                break;
            default:
                activity.hasOption = false;
                if (hasFocus) {
                    activity.groupIndex = 1;
                }
        }

    }

    
}
