/*
 * Context with no elements that acts as the neutral value: get finds nothing, fold returns the
 * initial value, minusKey returns itself and plus returns its argument unchanged.
 */
package coroutine;

import java.io.Serializable;

import t4.p_2;

/**
 * An empty coroutine context.
 */
public final class EmptyCoroutineContext implements CoroutineContext, Serializable {
    /**
     * FoldOperation detects an empty context by comparing with this instance by reference.
     */
    public static final EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();

    @Override
    public final Element get(Key key) {
        G3.b_2.m("key", key);
        return null;
    }

    @Override
    public final Object fold(Object initial, p_2 operation) {
        return initial;
    }

    @Override
    public final CoroutineContext minusKey(Key key) {
        G3.b_2.m("key", key);
        return this;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        G3.b_2.m("context", context);
        return context;
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }
}
