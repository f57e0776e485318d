/*
 * Collects keyframe sets for each property, keyed by property name, and turns them into one
 * endlessly repeating ObjectAnimator on target. Callers add float or int keyframes, may set
 * startIndex, duration and interpolator fractions, and then call build(), which makes one
 * PropertyValuesHolder per set. Each set is rotated so its values begin at startIndex, with
 * fractions shifted so that value sits at fraction 0.
 */
package animation;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import animated.AnimatedTarget;
import animated.FloatPropertySetter;
import animated.IntPropertySetter;

import interpolation.KeyframeInterpolator;

public final class AnimatorBuilder {

    public final AnimatedTarget target;
    /**
     * Milliseconds, passed to setDuration in build().
     */
    public long duration = 2000;

    /**
     * Stays null unless setInterpolatorFractions is called. build() then passes null to
     * setInterpolator, which the platform treats as linear.
     */
    public Interpolator interpolator;
    /**
     * Index into every set's values where the rotated sequence starts. It must be below each set's
     * fractions length, or build() throws.
     */
    public int startIndex;
    public final HashMap keyframeSets;

    public AnimatorBuilder(AnimatedTarget target) {
        this.target = target;
        this.startIndex = 0;
        this.keyframeSets = new HashMap();
    }

    public final ObjectAnimator build() {
        HashMap map = this.keyframeSets;
        PropertyValuesHolder[] holders = new PropertyValuesHolder[map.size()];
        int i = 0;
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            KeyframeSet keyframeSet = (KeyframeSet) entry.getValue();
            // Sized by fractions but filled by a loop over values. The add methods keep both
            // lengths equal.
            Keyframe[] keyframes = new Keyframe[keyframeSet.fractions.length];
            float[] fractions = keyframeSet.fractions;
            int start = this.startIndex;
            float startFraction = fractions[start];
            // Walks the values from startIndex, wrapping around, with fractions shifted to begin at the start value.
            for (int index = start; index < keyframeSet.values.length + this.startIndex; index++) {
                int keyframeIndex = index - this.startIndex;
                Object[] values = keyframeSet.values;
                int valueIndex = index % values.length;
                // Example: fractions {0, 0.5, 1} with startIndex 1 gives value 1 at 0 and value 2
                // at 0.5. After the wrap, value 0 gets 0 - 0.5 + 1 = 0.5.
                float fraction = fractions[valueIndex] - startFraction;
                if (fraction < 0.0f) {
                    fraction += fractions[fractions.length - 1];
                }
                // The set's subclass picks the keyframe type, so an IntKeyframeSet must hold
                // Integer values and a FloatKeyframeSet Float values, or the casts throw.
                if (keyframeSet instanceof IntKeyframeSet) {
                    keyframes[keyframeIndex] = Keyframe.ofInt(fraction, ((Integer) values[valueIndex]).intValue());
                } else if (keyframeSet instanceof FloatKeyframeSet) {
                    keyframes[keyframeIndex] = Keyframe.ofFloat(fraction, ((Float) values[valueIndex]).floatValue());
                } else {
                    keyframes[keyframeIndex] = Keyframe.ofObject(fraction, values[valueIndex]);
                }
            }
            holders[i] = PropertyValuesHolder.ofKeyframe(keyframeSet.property, keyframes);
            i++;
        }
        // Holder order follows HashMap iteration, not the order in which the sets were added.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this.target, holders);
        animator.setDuration(this.duration);
        // -1 is ValueAnimator.INFINITE, so the animator loops until cancelled.
        animator.setRepeatCount(-1);
        animator.setInterpolator(this.interpolator);
        return animator;
    }

    public final void setInterpolatorFractions(float... fractions) {
        // The control points 0.42, 0, 0.58, 1 form the standard ease-in-out curve, which is
        // wrapped together with the given fractions.
        KeyframeInterpolator keyframeInterpolator = new KeyframeInterpolator(new PathInterpolator(0.42f, 0.0f, 0.58f, 1.0f));
        keyframeInterpolator.fractions = fractions;
        this.interpolator = keyframeInterpolator;
    }

    public final void addFloatKeyframes(float[] fractions, FloatPropertySetter property, Float[] values) {
        if (fractions.length != values.length) {
            throw new IllegalStateException(String.format(Locale.getDefault(), "The fractions.length must equal values.length, fraction.length[%d], values.length[%d]", Integer.valueOf(fractions.length), Integer.valueOf(values.length)));
        }
        // A second call for the same property name replaces the earlier set.
        this.keyframeSets.put(property.getName(), new FloatKeyframeSet(fractions, property, values));
    }

    public final void addIntKeyframes(float[] fractions, IntPropertySetter property, Integer[] values) {
        if (fractions.length != values.length) {
            throw new IllegalStateException(String.format(Locale.getDefault(), "The fractions.length must equal values.length, fraction.length[%d], values.length[%d]", Integer.valueOf(fractions.length), Integer.valueOf(values.length)));
        }
        this.keyframeSets.put(property.getName(), new IntKeyframeSet(fractions, property, values));
    }
}
