/*
 * Keeps one sale row's views: text views for the product, list total, stock, unit price, quantity,
 * demand and discount rate, plus sell and offer buttons, an extra layout and a selected image. The
 * swipe layout wraps them, and nothing is looked up here.
 */
package app.ui2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.recycler.ViewHolderBase;
import com.daimajia.swipe.SwipeLayout;

/**
 * Row holder of SellItemAdapter; fields are null until assigned after construction.
 */
public final class SellItemViewHolder extends ViewHolderBase {
    public SwipeLayout swipe;
    public LinearLayout showExtraLayout;
    public TextView product;
    public TextView listTotal;
    public TextView stock;
    public TextView unitPrice;
    public TextView quantity;
    public TextView demand;
    public Button sellBtn;
    public Button offerBtn;
    public TextView discountRate;
    public ImageView selected;

    public SellItemViewHolder(View view) {
        super(view);
    }
}
