/*
 * Wraps a printer connection so that calling run disconnects it; either constructor just stores
 * the connection it is given.
 */
package app.listeners;

import printer.PrinterConnection;

public final class ActionWrapper {
    public final PrinterConnection action;

    public ActionWrapper(PrinterConnection action) {
        this.action = action;
    }

    public final void run() {
        action.disconnect();
    }

    public ActionWrapper(PrinterConnection action, int kind) {
        this.action = action;
    }
}
