/*
 * Holds fourteen TextViews for a detail row; the constructor only passes the root view on, so each
 * field stays null until an adapter assigns it.
 */
package app.ui2;

import android.view.View;
import android.widget.TextView;

import app.recycler.ViewHolderBase;

public final class DetailTextHolder extends ViewHolderBase {
   public TextView dateText;
   public TextView labelText;
   public TextView nameText;
   public TextView priceText;
   public TextView quantityText;
   public TextView totalText;
   public TextView valueText;
   public TextView idText, titleText, statusText, descriptionText, amountText, rangeText, balanceText;

   public DetailTextHolder(View view) {
      super(view);
   }
}
