/*
 * The views and the row's working values share one object. RecyclerView reuses holders, so a
 * holder keeps the last item's values until they are overwritten. The three TextWatcher fields
 * hold the listeners attached to the amount fields, and setText on a field fires any watcher still
 * attached to it.
 */
package app.ui2;

import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;

/**
 * One row of the goods list on the sale screen (SearchKalaAdapter): its views, and the amounts
 * being entered in it: the cash (naghd) and extra (bazari) quantities and their total amount,
 * packed packSize to a pack, checked against stockAmount.
 */
public final class FormState extends RecyclerView.ViewHolder {
    public SwipeLayout swipeLayout;
    public LinearLayout sellRowLayout;
    public TextView kalaRowView;
    public TextView codeView;
    public TextView nameView;
    public TextView totalDiscountView;
    public TextView offView;
    public TextView cumulativeDiscountView;
    public TextView priceView;
    public TextView availabilityView;
    public Button favoriteButton;
    public LinearLayout totalDiscountLayout;
    public LinearLayout cumulativeDiscountLayout;
    public LinearLayout infoLayout;
    public TextView increaseEzafeView;
    public TextView decreaseEzafeView;
    public TextView increaseNaghdView;
    public TextView decreaseNaghdView;
    public TextView discountTitleView;
    public TextView serialsView;
    public EditText bazariAmountText;
    public EditText naghdAmountText;
    public EditText amountText;
    public TextWatcher amountWatcher, naghdWatcher, bazariWatcher;
    public ImageView favIcon;
    public ImageView priceLevelTooltip;
    public ImageView priceTooltip;
    public EditText priceInput;
    public TextView priceLevelLabel;
    public TextView levelView;

    public int kalaId;
    public String code;
    public String description;
    public double price;
    public double discount;
    /**
     * Nothing in this class keeps amount equal to the two quantities or within stockAmount;
     * whoever edits these fields must keep them consistent.
     */
    public double naghdAmount;
    public double bazariAmount;
    public double amount;
    /**
     * packSize starts at 0 and stays there until it is set.
     */
    public double packSize;
    public double stockAmount;
    public double totalPrice;
    /**
     * active starts true; every other flag starts false and every number starts at 0.
     */
    public boolean active = true;
    public boolean editing;
    public boolean changed;
    public boolean focusGained;

    /**
     * The constructor only passes the row view to RecyclerView.ViewHolder; every view field stays
     * null until it is assigned.
     */
    public FormState(View itemView) {
        super(itemView);
    }
}
