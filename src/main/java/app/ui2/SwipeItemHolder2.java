/*
 * Holds the views of one ItemSwipeAdapter row. onCreateViewHolder fills the public fields through
 * findViewById, while contentLayout is fixed to the root view passed in, which the adapter
 * recolors for selection and hands to its item manager.
 */
package app.ui2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import app.recycler.ViewHolderBase;

public final class SwipeItemHolder2 extends ViewHolderBase {
   public ImageButton favoriteButton;
   public ImageView firstFlagIcon;
   public TextView nameText;
   public Button primaryButton;
   public LinearLayout rowLayout;
   public ImageView secondFlagIcon;
   public Button secondaryButton;
   public ImageView thirdFlagIcon;
   public TextView codeText;
   public TextView dateText;
   public TextView quantityText;
   public TextView priceText;
   public SwipeLayout swipeLayout;
   public final View contentLayout;

   public SwipeItemHolder2(View view) {
      super(view);
      contentLayout = view;
   }
}
