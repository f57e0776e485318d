package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import printer.PrinterConnection;
import printer.PrinterManager;

/**
 * Registered for "com.pos.action.RECONNECT_POS_SERVICE": when the printer service restarts, the
 * connection claims the printer again (state 0), or is left disconnected (state 4).
 */
public final class PrinterReceiver extends BroadcastReceiver {
    public final int action;
    public final PrinterConnection connection;

    public PrinterReceiver(int action, PrinterConnection connection) {
        this.action = action;
        this.connection = connection;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            connection.printerManager = PrinterManager.create();
            connection.state = 0;
        } catch (NullPointerException e) {
            connection.printerManager = null;
            connection.state = 4;
        }
    }
}
