/*
 * Implements IntCallback with a handler that takes the absolute value of the number and keeps no
 * result.
 */
package app.listeners;

import callbacks.IntCallback;

public final class IntValueListener implements IntCallback {
    @Override
    public final void onIntValue(int number) {
        Math.abs(number);
    }
}
