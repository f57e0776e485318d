package app.listeners;

import android.widget.CompoundButton;

import app.ui.BackgroundTask2;

import com.pritator.zarinapp.ActivitySearchKala;

/**
 * actionId 0 drives the gift filter, 2 the stock filter and any other value drives the offer
 * filter. A checked box stores 1; an unchecked gift or offer box stores 0 and an unchecked stock
 * box -2.
 */
public final class SearchKalaCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int actionId;
    public final ActivitySearchKala activity;

    public SearchKalaCheckedListener(ActivitySearchKala activitySearchKala, int actionId) {
        this.actionId = actionId;
        this.activity = activitySearchKala;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        ActivitySearchKala activitySearchKala = this.activity;
        switch (this.actionId) {
            case 0:
                if (isChecked) {
                    activitySearchKala.giftState = 1;
                } else {
                    activitySearchKala.giftState = 0;
                }
                // Task 7 reruns the search so the list reflects the new filter state.
                new BackgroundTask2(7, activitySearchKala).execute(new String[]{""});
                return;
            case 2:
                activitySearchKala.mojodiState = isChecked ? 1 : -2;
                new BackgroundTask2(7, activitySearchKala).execute(new String[]{""});
                return;
            default:
                if (isChecked) {
                    activitySearchKala.offerState = 1;
                } else {
                    activitySearchKala.offerState = 0;
                }
                new BackgroundTask2(7, activitySearchKala).execute(new String[]{""});
                return;
        }
    }
}
