package app.ui2;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import app.recycler.ViewHolderBase;

/**
 * Views for one item_transaction2 row, filled by TransactionAdapter2. rate and computedValue cache
 * the row's rate and its total divided by quantity.
 */
public final class TransactionViewHolder extends ViewHolderBase {
    public LinearLayout container;
    public TextView titleText, detailText;
    public TextView labelOne, labelTwo;
    public ImageView statusIcon;
    public CircleImageView avatarImage;
    public TextView editButton;
    public TextView deleteButton;
    public EditText amountEdit;

    public double rate, computedValue;

    public TransactionViewHolder(View view) {
        super(view);
    }
}
