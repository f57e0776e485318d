package callbacks;

/**
 * Receives an int value.
 */
public interface IntCallback {
    void onIntValue(int number);
}
