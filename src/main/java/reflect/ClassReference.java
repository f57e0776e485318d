/*
 * Wraps a Java class as a c_2 so it can be compared, hashed and printed, with equality decided by
 * G3.b_2.a on the two wrapped classes.
 */
package reflect;

import reflect.c_2;

public final class ClassReference implements c_2 {
    public final Class jClass;

    public ClassReference(Class jClass) {
        this.jClass = jClass;
    }

    // Returns the wrapped Java class.
    @Override
    public Class a() {
        return jClass;
    }

    @Override
    public boolean equals(Object other) {
        // Anything that is not a ClassReference, including null (instanceof is false for null), is
        // unequal.
        if (other instanceof ClassReference) {
            Class otherClass = ((ClassReference) other).jClass;

            if(G3.b_2.a(jClass, otherClass)){
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        return jClass.hashCode();
    }

    @Override
    public String toString() {
        return jClass.toString() + " (Kotlin reflection is not available)";
    }
}
