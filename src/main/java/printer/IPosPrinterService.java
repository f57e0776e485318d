package printer;

import android.os.IInterface;

/**
 * The terminal's printer service ("com.pos.sdk.printer.IPosPrinterService"), which hands out the
 * printer.
 */
public interface IPosPrinterService extends IInterface {
}
