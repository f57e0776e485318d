/*
 * Holds a title and a detail TextView, both null until a caller assigns them.
 */
package app.ui2;

import android.view.View;
import android.widget.TextView;

import app.recycler.ViewHolderBase;

public final class SimpleTextHolder extends ViewHolderBase {
   public TextView detailText;
   public TextView titleText;

   public SimpleTextHolder(View view) {
      super(view);
   }
}
