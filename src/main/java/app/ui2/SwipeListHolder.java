/*
 * Holds the text views and swipe layout of a swipeable list row; only the root view is set here,
 * so each field stays null until assigned.
 */
package app.ui2;

import android.view.View;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import app.recycler.ViewHolderBase;

public final class SwipeListHolder extends ViewHolderBase {
   public TextView codeText;
   public TextView dateText;
   public TextView nameText;
   public TextView priceText;
   public TextView quantityText;
   public TextView numberText;
   public TextView plainQuantityText;
   public SwipeLayout swipeLayout;

   public SwipeListHolder(View view) {
      super(view);
   }
}
