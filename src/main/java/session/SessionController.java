/*
 * Opens remote items for one set of listeners. connect asks the SyncManager's delegate for a new
 * item with transaction 11 and wraps the returned delegate, as AdvancedItem when options.type is 1
 * and as RemoteItem otherwise. It then records the item in pending and in the shared registry, so
 * SessionCallbacks routes that item's calls to this controller's listeners.
 */
package session;

import binder.BaseProxy;
import delegate.ItemDelegate;
import delegate.ItemDelegateStub;
import delegate.ParcelUtils;
import events.CardexRow;
import events.EventListener;
import events.StateListener;
import model.AdvancedItem;
import model.ItemOptions;
import model.RemoteItem;
import registry.ObjectRegistry;
import remote.DelegateProxy;
import app.ui.SyncManager;

import android.os.Parcel;
import android.os.RemoteException;


import java.util.HashSet;
import java.util.Map;

public final class SessionController {
   public final ObjectRegistry registry;
   public final SessionCallbacks service;
   public final HashSet pending;
   public StateListener stateListener;
   public EventListener eventListener;
   public CardexRow requestListener;

   public SessionController(SessionCallbacks service) {
      this.service = service;
      // registry and service are the same object, so the entries written in connect are the ones
      // SessionCallbacks reads.
      this.registry = service;
      this.pending = new HashSet();
   }

   public final RemoteItem connect(ItemOptions options) {
      SyncManager manager = (SyncManager) this.service.target;

      RemoteItem item;
      try {
         BaseProxy proxy = (DelegateProxy) manager.remote;
         Parcel data = proxy.obtainData();
         ParcelUtils.writeParcelable(data, options);
         Parcel reply = proxy.transactAndRead(data, 11);
         ItemDelegate itemDelegate = ItemDelegateStub.asInterface(reply.readStrongBinder());
         // The reply is recycled only after the binder has been read from it.
         reply.recycle();
         if (itemDelegate != null) {
            if (options.type == 1) {
               item = new AdvancedItem(itemDelegate);
            } else {
               item = new RemoteItem(itemDelegate);
            }
         } else {
            // A null delegate yields null, and nothing is recorded.
            item = null;
         }
      } catch (RemoteException e) {
         throw new RuntimeException(e);
      }

      if (item != null) {
         this.pending.add(item);
         ((Map) this.registry.entries).put(item, this);
      }
      return item;
   }
}
