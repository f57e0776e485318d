/*
 * Wraps android.util.Property so that set() unboxes the value and hands it to one of two abstract
 * setters, chosen by kind. Subclasses write those setters against the target.
 */
package animation;

import android.util.Property;

public abstract class PropertySetter extends Property {
    // 1 selects an Integer property, any other value a Float one.
    public final int kind;

    public PropertySetter(int kind, String name) {
        super(kind != 1 ? Float.class : Integer.class, name);
        this.kind = kind;
    }

    @Override // android.util.Property
    public final void set(Object target, Object value) {
        // Kind 0 unboxes a Float, and every other kind unboxes an Integer.
        switch (this.kind) {
            case 0:
                setFloatValue(((Float) value).floatValue(), target);
                return;
            default:
                setIntValue(((Integer) value).intValue(), target);
                return;
        }
    }

    public abstract void setFloatValue(float value, Object target);

    public abstract void setIntValue(int value, Object target);
}
