/*
 * Writes each frame of a running number animation into a fragment's credit text, formatted with
 * that fragment's decimal settings. StatisticsFragment.updateView creates it with mode 0 and
 * attaches it to an animator that runs from 0 to the total.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.widget.TextView;

import app.db.AppUtils;
import app.model.RouteSettings;

/**
 * The mode decides the target type. 0 expects a StatisticsFragment. A mismatch fails the cast.
 */
public final class AnimatorUpdateHandler implements ValueAnimator.AnimatorUpdateListener {

    public final int mode;
    public final Object target;

    public AnimatorUpdateHandler(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        switch (this.mode) {
            case 0:
                StatisticsFragment fragment = (StatisticsFragment)this.target;
                TextView creditView = fragment.creditText;
                // Concatenation turns the boxed animated value into its decimal text before
                // AppUtils formats it.
                String animatedText = "" + animation.getAnimatedValue();
                // Settings are read again on every frame, so the precision and the decimal flag
                // come from the helper's current state.
                RouteSettings settings = fragment.dataHelper.settings;
                int precision = settings.decimalDigit;
                creditView.setText("" + AppUtils.formatAmountText(animatedText, settings.isDecimal, precision));
                break;
        }

    }
}
