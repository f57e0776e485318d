// Stand-in for PinLockListener (com.andrognito.pinlockview:pinlockview, not served here): hears the pin being entered.
package com.andrognito.pinlockview;

public interface PinLockListener {
    void onComplete(String pin);

    void onPinChange(int pinLength, String intermediatePin);
}
