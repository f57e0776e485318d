/*
 * asInterface turns a service binder into an IPosPrinterService. A null binder stays null, an
 * in-process object with the service descriptor is returned as it is, and any other binder is
 * wrapped in a new PrinterServiceProxy.
 */
package printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class PrinterServiceStub extends Binder implements IPosPrinterService {
   public static final int transactionBase = 0;

   public static IPosPrinterService asInterface(IBinder binder) {
      if (binder == null) {
         return null;
      } else {
         IInterface local = binder.queryLocalInterface("com.pos.sdk.printer.IPosPrinterService");
         if (local != null && local instanceof IPosPrinterService) {
            return (IPosPrinterService) local;
         } else {
            PrinterServiceProxy proxy = new PrinterServiceProxy();
            proxy.remote = binder;
            return proxy;
         }
      }
   }
}
