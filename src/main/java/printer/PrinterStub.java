/*
 * An abstract Binder base for IPosPrinter that declares only a transaction constant.
 */
package printer;

import android.os.Binder;

public abstract class PrinterStub extends Binder implements IPosPrinter {
   public static final int transactionBase = 0;
}
