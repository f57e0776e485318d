/*
 * Tags a keyframe set so that build() creates float keyframes from its values.
 */
package animation;

public final class FloatKeyframeSet extends KeyframeSet {
    public FloatKeyframeSet(float[] fractions, PropertySetter propertySetter, Object[] values) {
        super(fractions, propertySetter, values);
    }
}
