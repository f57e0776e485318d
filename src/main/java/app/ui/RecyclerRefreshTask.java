/*
 * For id 0, makes CatalogTabsFragment's menu item visible. Any other id returns without doing
 * anything. ChequeSimpleFragment posts id 0 to run 300 ms after creating its view.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.CatalogTabsFragment;

public final class RecyclerRefreshTask implements Runnable {

   public final int taskId;

   public RecyclerRefreshTask(int taskId) {
      this.taskId = taskId;
   }

   @Override
   public final void run() {
      switch(this.taskId) {
      case 0: {
          RecyclerView recycler = ChequeSimpleFragment.chequeRecycler;
          CatalogTabsFragment.setMenuItemVisible(true);
          return;
      }
      default:
          return;
      }
   }
}
