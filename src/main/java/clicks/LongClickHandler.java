package clicks;

import android.view.View;

import com.pritator.zarinapp.MainActivity;

/**
 * Long-click listener of the main screen. Kind 3, the centre item of the bottom navigation,
 * switches between the tour and the distribution screen; updateTourState saves the mode and shows
 * the screen.
 */
public final class LongClickHandler implements View.OnLongClickListener {
    public final int kind;
    public final Object target;

    public LongClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View view) {
        MainActivity activity = (MainActivity) this.target;
        MainActivity.isTourMode = !MainActivity.isTourMode;
        activity.updateTourState();
        return true;
    }
}
