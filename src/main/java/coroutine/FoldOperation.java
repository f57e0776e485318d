/*
 * Shared step functions for folding over context elements, selected by mode; any mode other than 0
 * takes the merge branch. Each step takes the accumulated value first and the element second, and
 * returns the new accumulation.
 */
package coroutine;

import t4.p_2;

/**
 * Fold steps: joining elements into a string (mode 0) and adding an element to a context (mode 1).
 */
public final class FoldOperation extends u4.h_2 implements p_2 {
	public static final FoldOperation TO_STRING = new FoldOperation(0);
	public static final FoldOperation PLUS = new FoldOperation(1);
	public final int mode;

	public FoldOperation(int mode) {
		super(2);
		this.mode = mode;
	}

	@Override
	public final Object g(Object first, Object second) {
		switch (mode) {
			case 0: {
				String acc = (String) first;
				Element element = (Element) second;
				G3.b_2.m("acc", acc);
				G3.b_2.m("element", element);
				// Example: folding A then B from an empty string gives "A", then "A, B".
				return acc.length() == 0 ? element.toString() : acc + ", " + element;
			}
			default: {
				CoroutineContext acc = (CoroutineContext) first;
				Element element = (Element) second;
				CoroutineContext result = element;
				G3.b_2.m("acc", acc);
				G3.b_2.m("element", result);
				// Removing the element's key lets it replace an existing element with that key; if
				// nothing remains, the element alone is the result.
				CoroutineContext removed = acc.minusKey(element.getKey());
				EmptyCoroutineContext empty = EmptyCoroutineContext.INSTANCE;
				if (removed != empty) {
					// the marker element is always placed outermost
					MarkerKey markerKey = MarkerKey.INSTANCE;
					MarkerElement marker = (MarkerElement) removed.get(markerKey);
					if (marker == null) {
						result = new CombinedContext(element, removed);
					} else {
						CoroutineContext left = removed.minusKey(markerKey);
						if (left == empty) {
							result = new CombinedContext(marker, result);
						} else {
							// Example: acc holds A and marker M, and B is added. removed still has
							// A and M, left is A, and the result puts M outside a pair of B and A.
							result = new CombinedContext(marker, new CombinedContext(element, left));
						}
					}
				}
				return result;
			}
		}
	}
}
