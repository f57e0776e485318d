/*
 * Routes a dialog button press to the visit adapter using the code fixed at construction, and
 * ignores the clicked button index. Codes 0 and 1 open the rating dialog, 2 resets the active
 * delivery and then dismisses the primary dialog, and any other code only dismisses it.
 */
package app.ui2;

import android.content.DialogInterface;

public final class DialogButtonListener2 implements DialogInterface.OnClickListener {
   public final CustomerVisitAdapter owner;
   public final int which;

   public DialogButtonListener2(CustomerVisitAdapter owner, int which) {
      this.which = which;
      this.owner = owner;
   }

   @Override
   public void onClick(DialogInterface dialogInterface, int i) {
      switch(this.which) {
      case 0:
         this.owner.showRatingDialog();
         break;
      case 1:
         this.owner.showRatingDialog();
         break;
      case 2:
         this.owner.resetActiveDelivery();
         this.owner.primaryDialog.dismiss();
         break;
      default:
         this.owner.primaryDialog.dismiss();
         break;
      }
   }
}
