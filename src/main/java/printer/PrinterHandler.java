/*
 * Handles, on the looper chosen in PrinterManager.create, the messages that PrinterListenerStub
 * posts. A what-1 message queries printer status with transaction 6 and, when the state read back
 * is 1, disconnects through taskB's connection. A what-2 message picks taskA, taskB or taskC by
 * arg1 and runs it. A what-3 message reads four ints from a 16-byte array. Every branch does
 * nothing while owner.callbacks is null.
 */
package printer;

import app.listeners.ActionWrapper;
import util.ByteUtils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;

public final class PrinterHandler extends Handler {
   public final PrinterManager other;
   public final PrinterManager owner;

   /**
    * create passes the same manager as both arguments: owner supplies callbacks and other supplies
    * the printer.
    */
   public PrinterHandler(PrinterManager owner, PrinterManager other, Looper looper) {
      super(looper);
      this.owner = owner;
      this.other = other;
   }

   @Override
   public final void handleMessage(Message message) {
      int what = message.what;
      // The state stays 0 when the reply's presence flag is 0 or the call throws, so neither
      // branch below acts.
      int state = 0;
      PrinterManager owner = this.owner;
      if (what != 1) {
         if (what != 2) {
            if (what == 3 && owner.callbacks != null) {
               byte[] values = (byte[]) message.obj;
               ByteUtils.readInt(values, 0);
               ByteUtils.readInt(values, 4);
               ByteUtils.readInt(values, 8);
               ByteUtils.readInt(values, 12);
               owner.callbacks.getClass();
            }
         } else {
            ActionWrapper wrapper = owner.callbacks;
            if (wrapper != null) {
               int status = message.arg1;
               PrinterConnection connection = wrapper.action;
               ActionWrapper task;
               // An arg1 of 1 selects taskA, 2 selects taskB and any other value taskC. Buffer
               // messages from listener code 3 carry arg1 0, so they reach taskC. A null task
               // drops the message.
               if (status != 1) {
                  if (status != 2) {
                     task = connection.taskC;
                     if (task == null) {
                        return;
                     }
                  } else {
                     task = connection.taskB;
                     if (task == null) {
                        return;
                     }
                  }
               } else {
                  task = connection.taskA;
                  if (task == null) {
                     return;
                  }
               }

               task.run();
            }
         }
      } else {
         ActionWrapper wrapper = owner.callbacks;
         if (wrapper != null) {
            // Returns early if a queued message runs after disconnect has cleared the printer.
            IPosPrinter printer = this.other.printer;
            if (printer == null) {
               return;
            }

            try {
               PrinterProxy proxy = (PrinterProxy) printer;
               Parcel data = Parcel.obtain();
               Parcel reply = Parcel.obtain();

               try {
                  data.writeInterfaceToken("com.pos.sdk.printer.IPosPrinter");
                  // Transaction 6 sends only the token. Its reply is read as the exception header,
                  // then a presence int, then five ints.
                  proxy.remote.transact(6, data, reply, 0);
                  reply.readException();
                  // a presence flag, then five status values of which the first is the printer state
                  if (reply.readInt() != 0) {
                     state = reply.readInt();
                     reply.readInt();
                     reply.readInt();
                     reply.readInt();
                     reply.readInt();
                  }
               } finally {
                  reply.recycle();
                  data.recycle();
               }
            } catch (RemoteException e) {
               e.printStackTrace();
            }

            PrinterConnection connection = wrapper.action;
            // Only state 1 leads to a disconnect.
            if (state != 1) {
               if (state == 3) {
                  ActionWrapper task = connection.taskB;
               }
            } else {
               ActionWrapper task = connection.taskB;
               if (task != null) {
                  // disconnect nulls other.printer, so any what-1 message still queued returns at
                  // the null check above.
                  task.action.disconnect();
               }
            }
         }
      }
   }
}
