/*
 * Holds the remote printer binder that callers transact on directly.
 */
package printer;

import android.os.IBinder;

public final class PrinterProxy implements IPosPrinter {
   public IBinder remote;

   @Override
   public final IBinder asBinder() {
      return this.remote;
   }
}
