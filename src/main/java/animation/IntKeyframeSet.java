/*
 * Tags a keyframe set so that build() creates int keyframes.
 */
package animation;

public final class IntKeyframeSet extends KeyframeSet {
    public IntKeyframeSet(float[] fractions, PropertySetter propertySetter, Object[] values) {
        super(fractions, propertySetter, values);
    }
}
