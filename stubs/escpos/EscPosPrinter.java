// Stand-in for the ESC/POS printer the print screen uses (a device, not served here): sends its commands through
// its port, which records them.
package escpos;

import bluetooth.BluetoothPort;

public class EscPosPrinter {
    public BluetoothPort port;

    public boolean write(byte[] command) {
        return port != null && port.write(command);
    }
}
