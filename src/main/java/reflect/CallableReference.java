/*
 * Holds the data that identifies a callable: an optional bound receiver, the declaring class, a
 * name, a signature and a flag for top-level declarations. getOwner turns the stored class into a
 * c_2 wrapper, choosing the wrapper type by the flag.
 */
package reflect;

import java.io.Serializable;

import reflect.c_2;
import reflect.d_2;
import y4.a_2;

public abstract class CallableReference implements a_2, Serializable {
    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;
    public final boolean topLevel;
    /**
     * Marked transient, so Java serialization skips it and it comes back null after a round trip.
     */
    public transient a_2 reflected;

    public CallableReference(Object receiver, Class owner, String name, String signature, boolean topLevel) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.topLevel = topLevel;
    }

    public final c_2 getOwner() {
        Class clazz = owner;
        c_2 reference = null;

        // A null owner gives a null result; a top-level owner is wrapped in d_2, any other in
        // ClassReference.
        if (clazz == null) {
            reference = null;
        } else if (topLevel) {
            reference = new d_2(clazz);
        } else {
            reference = new ClassReference(clazz);
        }
        // A new wrapper is built on every call; nothing is cached.
        return reference;
    }
}
