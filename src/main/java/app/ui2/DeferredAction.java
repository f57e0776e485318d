package app.ui2;

public final class DeferredAction implements Runnable {

   public final FactorRow owner;
   public final int mode;


   public DeferredAction(FactorRow owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final void run() {
      // Mode 0 opens the row's swipe layout, and any other mode closes it again.
      if(this.mode != 0) {
         this.owner.swipeLayout.close(true, true);
      } else {
         this.owner.swipeLayout.open();
      }
   }
}
