package app.listeners;

import android.view.View;

import com.pritator.zarinapp.ActivityFactorNew;

/**
 * Every focus change clears hasOption. Gaining focus sets discountType to 0 (percent) for kind 0 and
 * to 1 (amount) for any other kind; losing focus leaves discountType unchanged.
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
                    activity.discountType = 0;
                }

                break;
            default:
                activity.hasOption = false;
                if (hasFocus) {
                    activity.discountType = 1;
                }
        }

    }

    
}
