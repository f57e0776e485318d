package base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pritator.zarinapp.ActivityPrint;

import app.listeners.UiActionRunnable;
import bluetooth.BluetoothPort;

/**
 * Receives the Bluetooth port's state messages for the print screen: a connected port marks the
 * screen ready to print, a port back at rest marks it not connected.
 */
public final class PrintHandler extends Handler {
    public final ActivityPrint activity;

    public PrintHandler(ActivityPrint activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == BluetoothPort.STATE_CONNECTED) {
            new UiActionRunnable(0, activity).run();
        } else if (message.what == BluetoothPort.STATE_NONE) {
            activity.isConnected = false;
            activity.invalidateOptionsMenu();
        }
    }
}
