package coroutine;

import t4.p_2;

/**
 * Base for an element that is stored under a fixed key.
 */
public abstract class AbstractContextElement implements Element {

	public final Key key;

	/**
	 * Constructs this element with a given {@code key}.
	 */
	public AbstractContextElement(Key key) {
		this.key = key;
	}

	@Override
	public CoroutineContext minusKey(Key key) {
		return N3.b_2.y(this, key);
	}

	@Override
	public Element get(Key key) {
		return N3.b_2.k(this, key);
	}

	@Override
	public final Object fold(Object initial, p_2 operation) {
		return operation.g(initial, this);
	}

	@Override
	public final Key getKey() {
		return this.key;
	}

	@Override
	public final CoroutineContext plus(CoroutineContext context) {
		return N3.b_2.A(this, context);
	}
}
