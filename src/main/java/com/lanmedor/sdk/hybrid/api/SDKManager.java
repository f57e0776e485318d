package com.lanmedor.sdk.hybrid.api;

import com.szzt.sdk.device.printer.Printer;

/**
 * Entry to the terminal's devices; the printer is made once and shared.
 */
public class SDKManager {
    private static Printer printer;

    public static synchronized Printer getPrinter() {
        if (printer == null) {
            printer = new Printer();
        }
        return printer;
    }
}
