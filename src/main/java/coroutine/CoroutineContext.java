package coroutine;

import t4.p_2;

/**
 * A context made of elements, each stored under its key.
 */
public interface CoroutineContext {

	Element get(Key key);

	Object fold(Object initial, p_2 operation);

	CoroutineContext plus(CoroutineContext context);

	CoroutineContext minusKey(Key key);
}
