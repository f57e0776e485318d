/*
 * Ends a printer session. It unregisters the receiver if one is registered. Then, over raw Binder
 * transactions, it detaches the listener from the printer, sends a close call, and hands the
 * printer back to the printer service under the manager's local token. Finally it drops the
 * references and sets state to 4. PrinterHandler reads taskA, taskB and taskC through the
 * ActionWrapper's action when status messages arrive.
 */
package printer;

import printview.ReceiptView;
import app.listeners.ActionWrapper;
import receivers.PrinterReceiver;

import android.content.Context;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public final class PrinterConnection {
   public PrinterReceiver receiver;
   public PrinterManager printerManager;
   public Context context;
   public boolean bound;
   public ReceiptView helper;
   public ActionWrapper taskA;
   public ActionWrapper taskB;
   public ActionWrapper taskC;
   public volatile int state;

   public final void disconnect() {
      // The bound flag keeps unregisterReceiver from running twice, since Android throws
      // IllegalArgumentException for a receiver that is not registered.
      if (this.bound) {
         this.context.unregisterReceiver(this.receiver);
         this.bound = false;
      }

      PrinterManager manager = this.printerManager;
      if (manager != null) {
         IPosPrinter printer = manager.printer;
         // A manager whose printer is already null fails here, before any transaction is sent.
         if (printer == null) {
            throw new NullPointerException("mPosPrinter is null!!");
         }

         try {
            // detach the listener from the printer
            PrinterListenerStub listener = manager.listener;
            PrinterProxy proxy = (PrinterProxy) printer;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken("com.pos.sdk.printer.IPosPrinter");
               // Transaction 2 carries the same listener binder that PrinterManager.create
               // registered with transaction 1, or null if there is none.
               data.writeStrongBinder(listener != null ? listener.asBinder() : null);
               proxy.remote.transact(2, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

            PrinterProxy current = (PrinterProxy) manager.printer;
            Parcel closeData = Parcel.obtain();
            Parcel closeReply = Parcel.obtain();
            try {
               closeData.writeInterfaceToken("com.pos.sdk.printer.IPosPrinter");
               // Transaction 3 sends only the interface token.
               current.remote.transact(3, closeData, closeReply, 0);
               closeReply.readException();
            } finally {
               closeReply.recycle();
               closeData.recycle();
            }

            // hand the printer back to the service
            PrinterServiceProxy service = (PrinterServiceProxy) PrinterManager.getService();
            IPosPrinter released = manager.printer;
            Binder token = manager.localBinder;
            Parcel releaseData = Parcel.obtain();
            Parcel releaseReply = Parcel.obtain();
            try {
               releaseData.writeInterfaceToken("com.pos.sdk.printer.IPosPrinterService");
               releaseData.writeStrongBinder(released != null ? ((PrinterProxy) released).remote : null);
               // This is the same localBinder token that create passed with transaction 4, so the
               // service can match the release to that request.
               releaseData.writeStrongBinder(token);
               service.remote.transact(5, releaseData, releaseReply, 0);
               releaseReply.readException();
            } finally {
               releaseReply.recycle();
               releaseData.recycle();
            }

            // This is cleared only when all three calls succeed; a RemoteException skips it, yet
            // the manager is still dropped below.
            manager.printer = null;
         } catch (RemoteException e) {
            e.printStackTrace();
         }

         this.printerManager = null;
      }

      this.helper = null;
      // The state is set even when there was no manager to close.
      this.state = 4;
   }
}
