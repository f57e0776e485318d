/*
 * Holds the remote service binder that callers transact on directly.
 */
package printer;

import android.os.IBinder;

public final class PrinterServiceProxy implements IPosPrinterService {
   public IBinder remote;

   @Override
   public final IBinder asBinder() {
      return this.remote;
   }
}
