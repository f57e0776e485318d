/*
 * Opens the phone dialer for one review row: mode 0 prefills phone1 and any other mode prefills
 * phone2, using the row index captured at construction. ACTION_DIAL only shows the number in the
 * dialer and places no call. If no activity handles the intent, the ActivityNotFoundException is
 * logged and the click does nothing else.
 */
package app.ui2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import app.model.Review;

public final class PhoneCallListener implements View.OnClickListener {
   public final int mode;
   public final MultiTypeAdapter fragment;
   public final int index;

   public PhoneCallListener(MultiTypeAdapter fragment, int index, int mode) {
      this.mode = mode;
      this.fragment = fragment;
      this.index = index;
   }

   @Override
   public final void onClick(View view) {
      switch (this.mode) {
         case 0:
            try {
               Intent intent = new Intent("android.intent.action.DIAL");
               // The row is read from fragment.items at click time, so the list must still hold
               // that index.
               intent.setData(Uri.parse("tel:" + ((Review)this.fragment.items.get(this.index)).phone1));
               this.fragment.context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
               Log.e("Calling a Phone Number", "Call failed", e);
            }
            break;
         default:
            try {
               Intent intent = new Intent("android.intent.action.DIAL");
               intent.setData(Uri.parse("tel:" + ((Review)this.fragment.items.get(this.index)).phone2));
               this.fragment.context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
               Log.e("Calling a Phone Number", "Call failed", e);
            }
      }

   }
}
