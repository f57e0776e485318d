// Stand-in for the Bluetooth printer port the print screen uses (a device link, not served here): no radio is used;
// the bytes sent through it are appended to a file per device under java.io.tmpdir/printed. Each change of its state
// is posted to the handler it was given, as the print screen waits for it.
package bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BluetoothPort {
    public static final int STATE_NONE = 103;
    public static final int STATE_CONNECTED = 104;

    public final BluetoothDevice device;
    public int state = STATE_NONE;
    private final Handler callback;

    public BluetoothPort(Context context, BluetoothDevice device, Handler callback) {
        this.device = device;
        this.callback = callback;
    }

    public void stop() {
        state = STATE_NONE;
        callback.sendEmptyMessage(state);
    }

    public void connect(boolean bond) {
        state = STATE_CONNECTED;
        callback.sendEmptyMessage(state);
    }

    public boolean write(byte[] data) {
        if (state != STATE_CONNECTED) {
            return false;
        }
        File dir = new File(System.getProperty("java.io.tmpdir"), "printed");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        String name = "bluetooth-" + device.getAddress().replace(':', '-') + ".bin";
        try (OutputStream out = new FileOutputStream(new File(dir, name), true)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
