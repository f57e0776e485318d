package coroutine;

/**
 * An element that plus() keeps as the outermost element of a combined context.
 */
public interface MarkerElement extends Element {
    int DEFAULT = 0;
}
