/*
 * Key that stores a root base key and a cast function for narrowing elements.
 */
package coroutine;

import B4.o_2;

import t4.l_2;

public abstract class AbstractContextKey implements Key {
	public final Key baseKey;
	public final l_2 safeCast;

	public AbstractContextKey(Key baseKey, o_2 safeCast) {
		G3.b_2.m("baseKey", baseKey);
		this.safeCast = safeCast;
		// nested keys share the base key of the outermost one
		this.baseKey = baseKey instanceof AbstractContextKey ? ((AbstractContextKey) baseKey).baseKey : baseKey;
	}

	/**
	 * Returns whatever safeCast yields for the element, cast to Element.
	 */
	public final Element tryCast(Element element) {
		G3.b_2.m("element", element);
		return (Element) this.safeCast.h(element);
	}
}
