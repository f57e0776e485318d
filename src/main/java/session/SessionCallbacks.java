/*
 * Routes per-item calls from the remote side. handleRequest, handleEvent and handleState look up
 * the SessionController that SessionController.connect stored for the item and forward to that
 * controller's matching listener. registerCallbacks sends five callback wrappers, each holding
 * this object, to the target's remote delegate under separate transaction codes. transmit sends
 * transaction 1 on an item's delegate. Each RemoteException is rethrown as a RuntimeException.
 */
package session;

import binder.BaseProxy;
import delegate.ItemDelegateProxy;
import delegate.ParcelUtils;
import events.CardexRow;
import events.CustomerListState;
import events.EventCallback;
import events.EventListener;
import events.ItemCallback;
import events.ItemListener;
import events.MenuItemListener;
import events.StateCallback;
import events.StateListener;
import model.RemoteItem;
import registry.ObjectRegistry;
import remote.DelegateProxy;
import app.ui.SyncManager;

import android.os.Parcel;
import android.os.RemoteException;


import java.util.Map;

/**
 * entries is used as a Map from RemoteItem to SessionController, and target as the SyncManager.
 */
public final class SessionCallbacks extends ObjectRegistry implements StateListener, CardexRow, ItemListener, EventListener {
   @Override
   public final boolean handleRequest(RemoteItem item) {
      SessionController controller = (SessionController) ((Map) this.entries).get(item);
      if (controller != null) {
         CardexRow listener = controller.requestListener;
         if (listener != null) {
            return listener.handleRequest(item);
         }
      }

      // This returns false when the item has no controller or the controller has no
      // requestListener.
      return false;
   }

   @Override
   public final void handleEvent(RemoteItem item) {
      SessionController controller = (SessionController) ((Map) this.entries).get(item);
      if (controller != null) {
         EventListener listener = controller.eventListener;
         if (listener != null) {
            listener.handleEvent(item);
         }
      }
   }

   @Override
   public final void handleState(RemoteItem item) {
      SessionController controller = (SessionController) ((Map) this.entries).get(item);
      if (controller != null) {
         StateListener listener = controller.stateListener;
         if (listener != null) {
            listener.handleState(item);
         }
      }
   }

   @Override
   public final void transmit(Object object) {
      RemoteItem item = (RemoteItem) object;

      try {
         BaseProxy proxy = (ItemDelegateProxy) item.delegate;
         // Transaction 1 carries only what obtainData writes.
         proxy.transact(proxy.obtainData(), 1);
      } catch (RemoteException e) {
         throw new RuntimeException(e);
      }
   }

   @Override
   public final void registerCallbacks() {
      SyncManager manager = (SyncManager) this.target;
      // With a null target, no callbacks are registered.
      if (manager != null) {
         try {
            BaseProxy proxy = (DelegateProxy) manager.remote;
            // Every wrapper is built around this object, so remote calls on it come back to this
            // registry.
            ItemCallback callback = new ItemCallback(this);
            Parcel data = proxy.obtainData();
            ParcelUtils.writeInterface(data, callback);
            // The codes go out in a fixed order (32, 84, 30, 31, 33). A failure throws, which
            // stops all later registrations.
            proxy.transact(data, 32);
         } catch (RemoteException e) {
            throw new RuntimeException(e);
         }

         manager = (SyncManager) this.target;
         try {
            BaseProxy proxy = (DelegateProxy) manager.remote;
            EventCallback callback = new EventCallback(this);
            Parcel data = proxy.obtainData();
            ParcelUtils.writeInterface(data, callback);
            proxy.transact(data, 84);
         } catch (RemoteException e) {
            throw new RuntimeException(e);
         }

         manager = (SyncManager) this.target;
         try {
            BaseProxy proxy = (DelegateProxy) manager.remote;
            CustomerListState callback = new CustomerListState(this);
            Parcel data = proxy.obtainData();
            ParcelUtils.writeInterface(data, callback);
            proxy.transact(data, 30);
         } catch (RemoteException e) {
            throw new RuntimeException(e);
         }

         manager = (SyncManager) this.target;
         try {
            BaseProxy proxy = (DelegateProxy) manager.remote;
            MenuItemListener callback = new MenuItemListener(this);
            Parcel data = proxy.obtainData();
            ParcelUtils.writeInterface(data, callback);
            proxy.transact(data, 31);
         } catch (RemoteException e) {
            throw new RuntimeException(e);
         }

         manager = (SyncManager) this.target;
         try {
            BaseProxy proxy = (DelegateProxy) manager.remote;
            StateCallback callback = new StateCallback(this);
            Parcel data = proxy.obtainData();
            ParcelUtils.writeInterface(data, callback);
            proxy.transact(data, 33);
         } catch (RemoteException e) {
            throw new RuntimeException(e);
         }
      }
   }
}
