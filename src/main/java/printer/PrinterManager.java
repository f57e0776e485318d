/*
 * Opens a printer session. create gets the printer service from ServiceManager and asks it for a
 * printer with transaction 4, passing a fresh local Binder token. It wraps the returned binder,
 * builds a PrinterHandler on a chosen looper, and registers a PrinterListenerStub on the printer
 * with transaction 1. The printer, listener and token fields hold what
 * PrinterConnection.disconnect needs to undo these steps, and the handler reads callbacks.
 */
package printer;

import config.DebugSettings;
import app.listeners.ActionWrapper;
import util.ByteUtils;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ServiceManager;

public final class PrinterManager {
   public ActionWrapper callbacks;
   public PrinterHandler handler;
   public IPosPrinter printer;
   public PrinterListenerStub listener;
   public Binder localBinder;

   static {
      boolean enabled = DebugSettings.enabled;
   }

   public static IPosPrinterService getService() {
      IBinder binder = ServiceManager.getService("com.pos.service.printer");
      IPosPrinterService service = PrinterServiceStub.asInterface(binder);
      return service;
   }

   public static PrinterManager create() {
      PrinterManager manager = new PrinterManager();

      try {
         // The token is kept so that transaction 5 in disconnect names the same client.
         Binder token = manager.localBinder = new Binder();
         PrinterServiceProxy service = (PrinterServiceProxy) getService();
         Parcel data = Parcel.obtain();
         Parcel reply = Parcel.obtain();
         IPosPrinter printer;
         IBinder printerBinder;
         try {
            data.writeInterfaceToken("com.pos.sdk.printer.IPosPrinterService");
            data.writeInt(0);
            data.writeStrongBinder(token);
            service.remote.transact(4, data, reply, 0);
            reply.readException();
            IBinder binder = reply.readStrongBinder();
            printerBinder = binder;
            if (binder == null) {
               printer = null;
            } else {
               // An in-process printer is used directly; a remote one is wrapped in a PrinterProxy
               // that holds the binder.
               IInterface local = binder.queryLocalInterface("com.pos.sdk.printer.IPosPrinter");
               if (local != null && local instanceof IPosPrinter) {
                  printer = (IPosPrinter) local;
               } else {
                  PrinterProxy proxy = new PrinterProxy();
                  proxy.remote = binder;
                  printer = proxy;
               }
            }
         } finally {
            reply.recycle();
            data.recycle();
         }

         manager.printer = printer;
         // The handler uses the calling thread's looper, else the main looper. With neither,
         // handler stays null and the listener drops every callback.
         Looper looper = Looper.myLooper();
         if (looper != null) {
            manager.handler = new PrinterHandler(manager, manager, looper);
         } else {
            Looper mainLooper = Looper.getMainLooper();
            if (mainLooper == null) {
               manager.handler = null;
            } else {
               manager.handler = new PrinterHandler(manager, manager, mainLooper);
            }
         }

         PrinterListenerStub listener = manager.listener = new PrinterListenerStub(manager);
         IBinder printerRemote = printerBinder;
         Parcel listenerData = Parcel.obtain();
         Parcel listenerReply = Parcel.obtain();
         try {
            listenerData.writeInterfaceToken("com.pos.sdk.printer.IPosPrinter");
            listenerData.writeStrongBinder(listener);
            // This goes on the raw binder, so it works whether printer ended up local or a proxy.
            printerRemote.transact(1, listenerData, listenerReply, 0);
            listenerReply.readException();
         } finally {
            listenerReply.recycle();
            listenerData.recycle();
         }
      } catch (RemoteException e) {
         // Any RemoteException leaves printer null, so the check below turns it into a
         // NullPointerException.
         manager.printer = null;
      }

      if (manager.printer == null) {
         throw new NullPointerException("mPosPrinter is null!!");
      }

      // ByteUtils.initialize runs only once a printer was obtained.
      ByteUtils.initialize();
      return manager;
   }
}
