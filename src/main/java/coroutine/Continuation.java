/*
 * Callback interface exposing a context and accepting the result that resumes it.
 */
package coroutine;

public interface Continuation {
    CoroutineContext getContext();

    void resumeWith(Object result);
}
