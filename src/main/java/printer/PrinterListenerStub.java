/*
 * The Binder callback object the printer service calls into. PrinterManager.create registers it
 * with transaction 1, and PrinterConnection.disconnect detaches it with transaction 2. Codes 1 and
 * 2 each carry two ints, which are posted to the manager's handler as what 1 or what 2 with arg1
 * and arg2. Code 3 carries four ints, which are packed into a 16-byte array and posted as what 2.
 * Each handled code writes a no-exception reply even when there is no handler, so the caller's
 * readException succeeds.
 */
package printer;

import util.ByteUtils;

import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class PrinterListenerStub extends Binder implements IInterface {
   public final PrinterManager manager;

   public PrinterListenerStub(PrinterManager manager) {
      this.manager = manager;
      // With the interface attached, queryLocalInterface returns this object to in-process
      // callers.
      this.attachInterface(this, "com.pos.sdk.printer.IPosPrinterListener");
   }

   @Override
   public final IBinder asBinder() {
      return this;
   }

   public final boolean dispatch(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      PrinterManager manager = this.manager;
      if (code != 1) {
         if (code != 2) {
            if (code != 3) {
               // 1598968902 is IBinder.INTERFACE_TRANSACTION, which is answered with the
               // descriptor.
               if (code != 1598968902) {
                  return super.onTransact(code, data, reply, flags);
               } else {
                  reply.writeString("com.pos.sdk.printer.IPosPrinterListener");
                  return true;
               }
            } else {
               // enforceInterface throws SecurityException when the caller's interface token
               // differs.
               data.enforceInterface("com.pos.sdk.printer.IPosPrinterListener");
               int first = data.readInt();
               int second = data.readInt();
               int third = data.readInt();
               int fourth = data.readInt();
               if (manager.handler != null) {
                  // pack the four values into one buffer
                  byte[] values = new byte[16];
                  // The offsets 0, 4, 8 and 12 match the readInt offsets the handler uses for
                  // what-3 messages.
                  System.arraycopy(ByteUtils.toBytes(first), 0, values, 0, 4);
                  System.arraycopy(ByteUtils.toBytes(second), 0, values, 4, 4);
                  System.arraycopy(ByteUtils.toBytes(third), 0, values, 8, 4);
                  System.arraycopy(ByteUtils.toBytes(fourth), 0, values, 12, 4);
                  Handler handler = manager.handler;
                  // This is posted as what 2 with arg1 0, so the handler runs taskC, not the
                  // buffer branch.
                  handler.sendMessage(handler.obtainMessage(2, values));
               }

               reply.writeNoException();
               return true;
            }
         } else {
            data.enforceInterface("com.pos.sdk.printer.IPosPrinterListener");
            int first = data.readInt();
            int second = data.readInt();
            Handler handler = manager.handler;
            if (handler != null) {
               handler.sendMessage(handler.obtainMessage(2, first, second));
            }

            reply.writeNoException();
            return true;
         }
      } else {
         data.enforceInterface("com.pos.sdk.printer.IPosPrinterListener");
         int first = data.readInt();
         int second = data.readInt();
         Handler handler = manager.handler;
         if (handler != null) {
            handler.sendMessage(handler.obtainMessage(1, first, second));
         }

         reply.writeNoException();
         return true;
      }
   }

   @Override
   public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      return this.dispatch(code, data, reply, flags);
   }
}
