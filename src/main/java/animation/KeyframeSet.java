/*
 * Holds one property's keyframe fractions and values as parallel arrays, which
 * AnimatorBuilder.build() reads by matching index.
 */
package animation;

import android.util.Property;

public abstract class KeyframeSet {

    public final float[] fractions;
    public final Property property;

    public final Object[] values;

    public KeyframeSet(float[] fractions, PropertySetter propertySetter, Object[] values) {
        this.fractions = fractions;
        this.property = propertySetter;
        this.values = values;
    }
}
