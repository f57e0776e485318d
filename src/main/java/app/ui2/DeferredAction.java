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
      // Mode 0 refreshes the owner's container, and any other mode calls update(true, true).
      if(this.mode != 0) {
         this.owner.container.update(true, true);
      } else {
         this.owner.container.refresh();
      }
   }
}
