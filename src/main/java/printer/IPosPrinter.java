package printer;

import android.os.IInterface;

/**
 * The terminal's printer ("com.pos.sdk.printer.IPosPrinter"), reached through its binder.
 */
public interface IPosPrinter extends IInterface {
}
