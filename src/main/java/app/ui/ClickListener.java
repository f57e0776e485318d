/*
 * With click id 0, shows a message built from a string of ChequeSimpleFragment's host activity.
 * Any other id does nothing. The fragment's onCreateView must have set hostActivity before the
 * first click.
 */
package app.ui;

import android.view.View;

import app.db.AppUtils;

public final class ClickListener implements View.OnClickListener {

   public final int clickId;

   public ClickListener(int clickId) {
      this.clickId = clickId;
   }

   @Override
   public final void onClick(View view) {
      if(this.clickId != 0) {
      } else {
         String msg = ChequeSimpleFragment.hostActivity.getString(2131886635);
         AppUtils.showMessage(msg, 2, true, ChequeSimpleFragment.hostActivity);
      }

   }
}
