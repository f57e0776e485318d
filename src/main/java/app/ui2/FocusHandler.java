/*
 * Sets the owning FormState's focusGained flag when a watched view gains focus. All three modes
 * act the same, and losing focus never clears the flag.
 */
package app.ui2;

import android.view.View;

public final class FocusHandler implements View.OnFocusChangeListener {

   public final int mode;
   public final FormState owner;

   public FocusHandler(FormState owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      switch(this.mode) {
      case 0: {
         FormState form = this.owner;
         if(hasFocus) {
            form.focusGained = true;
         }
         break;
      }
      case 1: {
         FormState form = this.owner;
         if(hasFocus) {
            form.focusGained = true;
         }
         break;
      }
      default: {
         FormState form = this.owner;
         if(hasFocus) {
            form.focusGained = true;
         }
      }
      }

   }
}
