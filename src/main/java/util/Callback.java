package util;

/**
 * Told the index of an item that DelayedAction (mode 1) runs for.
 */
public interface Callback {
    void notifyIndex(int index);
}
