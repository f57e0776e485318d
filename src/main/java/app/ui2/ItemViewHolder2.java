/*
 * Holds one list row's text views, buttons and actions layout so an adapter can fill them. The
 * constructor only passes the row view to ViewHolderBase, leaving every field null.
 */
package app.ui2;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.recycler.ViewHolderBase;

public final class ItemViewHolder2 extends ViewHolderBase {

   public TextView codeView;
   public TextView dateView;
   public TextView titleView;
   public LinearLayout actionsLayout;
   public Button deleteButton;
   public Button editButton;
   public TextView priceView;
   public TextView amountView;
   public TextView statusView;
   public TextView totalView;

   public ItemViewHolder2(View view) {
      super(view);
   }
}
