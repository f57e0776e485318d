package app.ui2;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import de.hdodenhof.circleimageview.CircleImageView;

import app.recycler.ViewHolderBase;

/**
 * Views for one item_transaction2 row, filled by TransactionAdapter2, or one variant_add_sheet row,
 * filled by TransactionListAdapter. rate and computedValue cache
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
    public double enteredAmount, limitedAmount;

    public SwipeLayout swipeLayout;
    public LinearLayout rowLayout, detailLayout;
    public TextView nameText, codeText, countText, secondCountText, firstPriceText, secondPriceText;
    public Button actionButton;
    public TextView percentText, flagText, noteText, dateText;

    public TransactionViewHolder(View view) {
        super(view);
    }
}
